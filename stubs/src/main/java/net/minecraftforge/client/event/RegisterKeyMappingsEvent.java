// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public static final Map<String, KeyMapping> REGISTERED = new LinkedHashMap<>();

    public RegisterKeyMappingsEvent() {}

    public void register(KeyMapping key) { REGISTERED.put(key.name(), key); }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation m_7981_(T value);
    Optional<T> m_6612_(ResourceLocation id);
    T m_7745_(ResourceLocation id);
    void register(ResourceLocation id, T value);
    Set<ResourceLocation> keys();
}

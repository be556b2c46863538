// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (registered) throw new IllegalStateException("Cannot register " + name + " after its RegisterEvent");
        ResourceLocation id = new ResourceLocation(modid, name);
        for (RegistryObject<? extends T> known : entries.keySet())
            if (known.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + id);
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.put(object, supplier);
        return object;
    }

    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("DeferredRegister for " + registry.getRegistryName() + " is already on an event bus");
        attached = true;
        bus.register(new Object() {
            @SubscribeEvent
            public void onRegister(RegisterEvent event) {
                if (event.getForgeRegistry() == registry) addEntries();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void addEntries() {
        registered = true;
        // Each object is bound to the value its supplier made; Forge's registry objects instead
        // look their value up in the registry.
        entries.forEach((object, supplier) -> {
            T value = supplier.get();
            registry.register(object.getId(), value);
            ((RegistryObject<T>) object).bind(value);
        });
    }
}

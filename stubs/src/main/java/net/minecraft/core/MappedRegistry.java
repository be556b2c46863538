// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }

    // A later registration under the same id replaces the earlier value (a host started twice in one JVM).
    @Override public void register(ResourceLocation id, T value) {
        // Minecraft's registry throws on a duplicate id or value and refuses any registration once
        // frozen; this stub accepts both and never freezes.
        T old = byId.put(Objects.requireNonNull(id), Objects.requireNonNull(value));
        if (old != null && old != value) byValue.remove(old);
        ResourceLocation prev = byValue.put(value, id);
        if (prev != null && !prev.equals(id)) byId.remove(prev);
    }

    @Override public ResourceLocation m_7981_(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultKey;
    }

    @Override public Optional<T> m_6612_(ResourceLocation id) { return id == null ? Optional.empty() : Optional.ofNullable(byId.get(id)); }

    @Override public T m_7745_(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultKey == null ? value : byId.get(defaultKey);
    }

    @Override public Set<ResourceLocation> keys() { return Collections.unmodifiableSet(byId.keySet()); }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name;
        this.valueClass = valueClass;
        this.values = List.copyOf(values);
    }

    public String name() { return name; }
    public Class<T> valueClass() { return valueClass; }
    public List<T> values() { return values; }
    public String valueName(T value) { return value.toString(); }
    public List<String> valueNames() { return values.stream().map(this::valueName).toList(); }

    @Override public boolean equals(Object o) {
        return o == this || o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name) && p.values.equals(values);
    }
    @Override public int hashCode() { return 31 * name.hashCode() + values.hashCode(); }
    @Override public String toString() { return name; }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private static final Pattern NAME = Pattern.compile("^[a-z0-9_]+$");

    /**
     * The factory gets the owner, this definition and a state's index, unlike Minecraft's factory,
     * which gets that state's map of property values and a codec.
     */
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, int index);
    }

    private final O owner;
    private final List<Property<?>> properties;
    /**
     * States are held as mixed-radix numbers instead of Minecraft's per-state value maps and
     * neighbour tables: a property's value is state / stride % size. For example, properties with
     * 2 and 7 values get strides 7 and 1 and give 14 states.
     */
    private final int[] strides;
    private final List<S> states;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        strides = new int[properties.size()];
        int total = 1;
        for (int i = properties.size() - 1; i >= 0; i--) {
            strides[i] = total;
            total *= properties.get(i).values().size();
        }
        List<S> list = new ArrayList<>(total);
        for (int i = 0; i < total; i++) list.add(factory.create(owner, this, i));
        states = List.copyOf(list);
    }

    public O owner() { return owner; }
    public S any() { return states.get(0); }
    public List<S> possibleStates() { return states; }
    public List<Property<?>> properties() { return properties; }
    public int indexOf(Property<?> property) { return properties.indexOf(property); }

    public Object value(int state, int property) {
        List<?> values = properties.get(property).values();
        return values.get(state / strides[property] % values.size());
    }

    public S with(int state, int property, Object value) {
        List<?> values = properties.get(property).values();
        int v = values.indexOf(value);
        if (v < 0) throw new IllegalArgumentException("Cannot set property " + properties.get(property) + " to " + value + " on " + owner + ", it is not an allowed value");
        return states.get(state + (v - state / strides[property] % values.size()) * strides[property]);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> p : added) {
                if (!NAME.matcher(p.name()).matches()) throw new IllegalArgumentException(owner + " has invalidly named property: " + p.name());
                if (p.values().size() <= 1) throw new IllegalArgumentException(owner + " attempted use property " + p.name() + " with <= 1 possible values");
                for (String v : p.valueNames())
                    if (!NAME.matcher(v).matches()) throw new IllegalArgumentException(owner + " has property: " + p.name() + " with invalidly named value: " + v);
                if (properties.containsKey(p.name())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.name());
                properties.put(p.name(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory); }
    }
}

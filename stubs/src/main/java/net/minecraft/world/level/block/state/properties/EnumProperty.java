// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.block.state.properties;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private EnumProperty(String name, Class<T> clazz, List<T> values) {
        super(name, clazz, values);
        Set<String> names = new HashSet<>();
        for (T v : values)
            if (!names.add(v.m_7912_())) throw new IllegalArgumentException("Multiple values have the same name '" + v.m_7912_() + "'");
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, List.of(clazz.getEnumConstants()));
    }

    @Override public String valueName(T value) { return value.m_7912_(); }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of()) {};
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1))) {};

    private Shapes() {}

    public static VoxelShape m_83040_() { return EMPTY; }
    public static VoxelShape m_83144_() { return BLOCK; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Inverted bounds give EMPTY here, where Minecraft throws IllegalArgumentException.
        return x1 >= x2 || y1 >= y2 || z1 >= z2 ? EMPTY : new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2))) {};
    }
}

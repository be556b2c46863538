// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int stepX() { return dx; }
    public int stepY() { return dy; }
    public int stepZ() { return dz; }
    public Direction opposite() { return values()[ordinal() ^ 1]; }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        @Override public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
    }
}

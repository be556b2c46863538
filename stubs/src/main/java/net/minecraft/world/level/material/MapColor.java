// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);
    public static final MapColor f_283913_ = new MapColor(28, 0x993333);

    public final int id, col;

    private MapColor(int id, int col) { this.id = id; this.col = col; }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56740_ = new SoundType("grass");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");

    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}

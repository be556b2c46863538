// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}

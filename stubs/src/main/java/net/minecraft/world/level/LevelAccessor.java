// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader {
    void m_186469_(BlockPos pos, Fluid fluid, int delay);
    void m_186460_(BlockPos pos, Block block, int delay);
}

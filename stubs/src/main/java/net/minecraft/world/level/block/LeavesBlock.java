// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Random ticks here only recompute distance from the nearest log and store it, so leaves never
 * decay, unlike Minecraft, which removes non-persistent leaves at distance 7 on random tick and
 * updates distance on scheduled ticks.
 */
public class LeavesBlock extends Block implements SimpleWaterloggedBlock {
    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(BlockStateProperties.f_61414_, 7).m_61124_(BlockStateProperties.f_61447_, false)
                .m_61124_(BlockStateProperties.f_61362_, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61414_, BlockStateProperties.f_61447_, BlockStateProperties.f_61362_);
    }

    private static int distanceAt(BlockState neighbour) {
        if (neighbour.m_204336_(BlockTags.f_13106_)) return 0;
        return neighbour.m_61138_(BlockStateProperties.f_61414_) ? neighbour.m_61143_(BlockStateProperties.f_61414_) : 7;
    }

    @Override public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int distance = 7;
        for (Direction d : Direction.values()) distance = Math.min(distance, distanceAt(level.m_8055_(pos.m_121945_(d))) + 1);
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61414_, distance), 3);
    }

    @Override public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        if (state.m_61143_(BlockStateProperties.f_61362_)) level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        int distance = distanceAt(facingState) + 1;
        if (distance != 1 || state.m_61143_(BlockStateProperties.f_61414_) != distance) level.m_186460_(pos, this, 1);
        return state;
    }

    @Override public FluidState m_5888_(BlockState state) {
        return state.m_61143_(BlockStateProperties.f_61362_) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }
}

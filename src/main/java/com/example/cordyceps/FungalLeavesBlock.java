package com.example.cordyceps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

/**
 * Leaves that update their distance and infect one neighboring tree block on each scheduled tick
 * and then schedule their next tick.
 */
public final class FungalLeavesBlock extends LeavesBlock {
    public FungalLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos,
                        BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        // Schedules the first tick only on the server, and only when the block is newly placed. A
        // state change of the same block does not schedule, so ticks do not stack.
        if (!level.f_46443_ && !state.m_60713_(oldState.m_60734_())) {
            level.m_186460_(pos, this, FungalSpread.SPREAD_DELAY);
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState,
                              LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        // Keeps the leaves' water tick but not their one-tick block tick, which would run a spread
        // ahead of the SPREAD_DELAY schedule on every neighbor change.
        if (state.m_61143_(BlockStateProperties.f_61362_)) {
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return state;
    }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A queued tick can arrive after the block has been replaced.
        if (!level.m_8055_(pos).m_60713_(this)) {
            return;
        }
        super.m_213897_(state, level, pos, random);
        FungalSpread.infectOneNeighbor(level, pos, random, true);
        // Reschedules whether or not infection succeeded, so spreading repeats every SPREAD_DELAY
        // while the block stays.
        level.m_186460_(pos, this, FungalSpread.SPREAD_DELAY);
    }
}

/*
 * Defines a pillar-style wood block that keeps rescheduling its own tick so it repeatedly tries to
 * infect a neighbour through FungalSpread. The placement hook schedules the first tick, and each
 * tick infects once and schedules the next, so the chain runs until the block is replaced.
 */
package com.example.cordyceps;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Mushroom wood whose scheduled tick tries to infect one neighbouring block every 200 ticks. */
public final class ShroomWoodBlock extends RotatedPillarBlock {
    public ShroomWoodBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(
            BlockState state,
            Level level,
            BlockPos pos,
            BlockState oldState,
            boolean movedByPiston
    ) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        // Schedules only when f_46443_ is false and the previous block differs, so state-only
        // changes don't stack extra ticks.
        if (!level.f_46443_ && !state.m_60713_(oldState.m_60734_())) {
            level.m_186460_(pos, this, FungalSpread.SPREAD_DELAY);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Ends the chain if this block is no longer at pos.
        if (!level.m_8055_(pos).m_60713_(this)) return;
        FungalSpread.infectOneNeighbor(level, pos, random, true);
        level.m_186460_(pos, this, FungalSpread.SPREAD_DELAY);
    }
}

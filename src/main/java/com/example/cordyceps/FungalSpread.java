/*
 * Tries to turn one neighboring block into an infected block, visiting the six directions in
 * random order and stopping at the first successful placement. infectionState builds the infected
 * state and carries axis, distance and persistence over from the replaced block. SPREAD_DELAY sets
 * the number of ticks between spreads for the fungal leaves.
 */
package com.example.cordyceps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Spreads fungal infection to one randomly chosen neighboring block. */
public final class FungalSpread {
    /**
     * At 20 ticks per second, 200 ticks is ten seconds between a leaves block's spread attempts.
     */
    public static final int SPREAD_DELAY = 200;

    private FungalSpread() {}

    public static boolean infectOneNeighbor(
            ServerLevel level, BlockPos source, RandomSource random, boolean treeOnly
    ) {
        Direction[] directions = Direction.values().clone();
        // Fisher-Yates shuffle: each position i swaps with a random index from 0 to i. No
        // direction is favoured, even though the first success ends the loop.
        for (int i = directions.length - 1; i > 0; --i) {
            int j = random.m_188503_(i + 1);
            Direction swap = directions[i];
            directions[i] = directions[j];
            directions[j] = swap;
        }

        for (Direction direction : directions) {
            BlockPos neighbor = source.m_121945_(direction);
            if (!level.m_46805_(neighbor)) {
                continue;
            }
            BlockState target = level.m_8055_(neighbor);
            // Blocks that already belong to the fungus are skipped, so the spread never replaces
            // its own blocks.
            if (target.m_60713_(CordycepsMod.MYCELIUM.get())
                    || target.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
                    || target.m_60713_(CordycepsMod.SHROOM_WOOD.get())
                    || target.m_60713_(CordycepsMod.FUNGAL_LEAVES.get())) {
                continue;
            }

            MyceliumSurface surface = MyceliumSurface.fromSubstrate(target);
            // A target with no matching surface, or one where m_155947_ is true, is skipped. With
            // treeOnly set, only WOOD and LEAVES pass.
            if (surface == null || target.m_155947_()
                    || treeOnly && surface != MyceliumSurface.WOOD
                    && surface != MyceliumSurface.LEAVES) {
                continue;
            }

            BlockPos placement = neighbor;
            if (surface == MyceliumSurface.WATER) {
                // Water is infected only outside treeOnly mode, and only for one Blocks entry. The
                // infected block goes at neighbor.m_7494_(), which must pass the same m_46805_
                // check and m_247087_.
                if (treeOnly || !target.m_60713_(Blocks.f_49990_)) {
                    continue;
                }
                placement = neighbor.m_7494_();
                if (!level.m_46805_(placement) || !level.m_8055_(placement).m_247087_()) {
                    continue;
                }
            }

            // Returns on the first successful placement, so at most one block changes per call.
            // False means every direction was skipped or failed.
            if (level.m_7731_(placement, infectionState(target, surface), 3)) {
                return true;
            }
        }
        return false;
    }

    public static BlockState infectionState(BlockState target, MyceliumSurface surface) {
        BlockState state = CordycepsMod.INFECTED_BLOCK.get().m_49966_()
                .m_61124_(InfectedBlock.SURFACE, surface)
                .m_61124_(InfectedBlock.AGE, 0);
        // Properties are copied only when the target has them, so m_61143_ is never called for a
        // missing property.
        if (surface == MyceliumSurface.WOOD && target.m_61138_(BlockStateProperties.f_61365_)) {
            state = state.m_61124_(InfectedBlock.AXIS, target.m_61143_(BlockStateProperties.f_61365_));
        }
        if (surface == MyceliumSurface.LEAVES) {
            if (target.m_61138_(BlockStateProperties.f_61414_)) {
                state = state.m_61124_(InfectedBlock.DISTANCE, target.m_61143_(BlockStateProperties.f_61414_));
            }
            if (target.m_61138_(BlockStateProperties.f_61447_)) {
                state = state.m_61124_(InfectedBlock.PERSISTENT, target.m_61143_(BlockStateProperties.f_61447_));
            }
        }
        return state;
    }
}

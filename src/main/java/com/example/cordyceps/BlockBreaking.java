/*
 * Turns a host mob into a strength tier from 0 to 4, then uses that tier to decide which block
 * states the host may break and at what speed. strengthTier produces the tier, and canHostBreak
 * and canSporeBreak decide whether a block may be broken. miningSpeed combines them and returns 0
 * for any block the host or spore may not break.
 */
package com.example.cordyceps;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Maps a host's strength, judged by its maximum health, to the blocks it may break and how fast. */
public final class BlockBreaking {
    private BlockBreaking() {}

    /**
     * One entity type gets tier 4 outright. Every other mob is ranked by the value in health, with
     * inclusive lower bounds, so 25 gives tier 2 and exactly 10 gives tier 1.
     */
    public static int strengthTier(Mob host) {
        if (host.m_6095_() == EntityType.f_20460_) {
            return 4;
        }
        float health = host.m_21233_();
        if (health >= 80) {
            return 4;
        }
        if (health >= 40) {
            return 3;
        }
        if (health >= 20) {
            return 2;
        }
        if (health >= 10) {
            return 1;
        }
        return 0;
    }

    public static boolean canSporeBreak(BlockState state) {
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50359_) || state.m_60713_(Blocks.f_50035_)
                || state.m_60713_(Blocks.f_50360_) || state.m_60713_(Blocks.f_50036_);
    }

    public static boolean canHostBreak(BlockState state, Level level, BlockPos pos, int tier) {
        // A negative tier, or a negative m_60800_ result for the block at this position, rules the
        // block out before any tag is checked.
        if (tier < 0 || state.m_60800_(level, pos) < 0) {
            return false;
        }
        if (tier == 0) {
            return state.m_204336_(BlockTags.f_144274_) || state.m_60713_(Blocks.f_49994_)
                    || state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_49993_)
                    || state.m_60713_(Blocks.f_50125_) || state.m_60713_(Blocks.f_50127_)
                    || state.m_60713_(Blocks.f_152499_) || canSporeBreak(state);
        }
        // The three tier-gated tags are checked before the general list, so a block in one of them
        // is decided by that tag alone. A tier 3 host is refused by the first tag even if the
        // block also matches a later one.
        if (state.m_204336_(BlockTags.f_144284_)) {
            return tier >= 4;
        }
        if (state.m_204336_(BlockTags.f_144285_)) {
            return tier >= 3;
        }
        if (state.m_204336_(BlockTags.f_144286_)) {
            return tier >= 2;
        }
        return state.m_204336_(BlockTags.f_144274_) || state.m_60713_(Blocks.f_49994_)
                || state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_49993_)
                || state.m_60713_(Blocks.f_50125_) || state.m_60713_(Blocks.f_50127_)
                || state.m_60713_(Blocks.f_152499_) || state.m_204336_(BlockTags.f_144283_)
                || state.m_204336_(BlockTags.f_144280_)
                || state.m_204336_(BlockTags.f_13035_)
                || state.m_204336_(BlockTags.f_13089_)
                || tier >= 2 && state.m_204336_(BlockTags.f_144282_);
    }

    public static float miningSpeed(
            BlockState state, Level level, BlockPos pos, float currentSpeed,
            int tier, boolean spore
    ) {
        if (spore) {
            // Spore breaking ignores tier. An allowed block mines at a speed of at least 1.0, or
            // at the current speed if that is already higher.
            return canSporeBreak(state) ? Math.max(currentSpeed, 1.0F) : 0.0F;
        }
        if (!canHostBreak(state, level, pos, tier)) {
            return 0.0F;
        }
        // Tiers above 4 fall to the default of 4.8. With tier 2 and a current speed of 1.0 the
        // result is 2.6, while a current speed of 3.0 stays 3.0.
        float strengthSpeed = switch (tier) {
            case 0 -> 0.8F;
            case 1 -> 1.6F;
            case 2 -> 2.6F;
            case 3 -> 3.6F;
            default -> 4.8F;
        };
        return Math.max(currentSpeed, strengthSpeed);
    }
}

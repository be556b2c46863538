/*
 * Maps a player's stored spore point total to one of six stages through fixed ascending
 * thresholds, and gives each stage a display name and a next-unlock text. award reads and writes
 * the sporePoints value inside the player's cordyceps persistent tag. It compares the stage before
 * and after the capped addition, then sends either one chat message per newly reached stage or a
 * single progress line, and always ends with PossessionService.sync.
 */
package com.example.cordyceps;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Converts accumulated spore points into spore stages and unlocks. */
public final class Progression {
    /**
     * Entry i is the minimum points for stage i+1; stageFor reads entries 1 to 5, and
     * nextThreshold indexes by stage number.
     */
    private static final int[] THRESHOLDS = {0, 20, 60, 140, 280, 500};

    private Progression() {}

    public static int points(ServerPlayer player) {
        return player.getPersistentData().m_128469_("cordyceps").m_128451_("sporePoints");
    }

    public static int stage(ServerPlayer player) {
        return stageFor(points(player));
    }

    /**
     * Stage is one plus the highest index whose threshold is reached; e.g. 75 points passes 20 and
     * 60 but not 140, giving stage 3, while zero or negative points stay at stage 1.
     */
    public static int stageFor(int points) {
        int stage = 1;
        for (int i = 1; i < THRESHOLDS.length; i++) {
            if (points >= THRESHOLDS[i]) {
                stage = i + 1;
            }
        }
        return stage;
    }

    /**
     * THRESHOLDS[stage] is where the following stage starts, so stage 2 returns 60; stage 6 or
     * above returns 500, and a negative stage is clamped to index 0.
     */
    public static int nextThreshold(int stage) {
        return stage >= 6 ? THRESHOLDS[5] : THRESHOLDS[Math.max(0, stage)];
    }

    public static String stageName(int stage) {
        return switch (stage) {
            case 1 -> "Sporeling";
            case 2 -> "Host Caller";
            case 3 -> "Waterborne Colony";
            case 4 -> "Bloom";
            case 5 -> "Elder Network";
            default -> "Hive Mind";
        };
    }

    public static String nextUnlock(int stage) {
        return switch (stage) {
            case 1 -> "host abilities";
            case 2 -> "water spread";
            case 3 -> "a longer mushroom dash and stronger spore burst";
            case 4 -> "faster, wider spread";
            case 5 -> "the Hive ability";
            default -> "all abilities unlocked";
        };
    }

    public static void award(ServerPlayer player, int amount) {
        // Zero or negative amounts return at once, so no message or sync is sent.
        if (amount <= 0) return;
        CompoundTag root = player.getPersistentData();
        // Creates the cordyceps tag when it is absent, so the points written below are stored in
        // the player's data.
        if (!root.m_128441_("cordyceps")) root.m_128365_("cordyceps", new CompoundTag());
        CompoundTag data = root.m_128469_("cordyceps");
        int oldPoints = data.m_128451_("sporePoints");
        int oldStage = stageFor(oldPoints);
        // Caps the total at one million; e.g. 999,990 plus 50 stores 1,000,000.
        int newPoints = Math.min(1_000_000, oldPoints + amount);
        data.m_128405_("sporePoints", newPoints);
        int newStage = stageFor(newPoints);
        if (newStage > oldStage) {
            // One award can cross several thresholds; e.g. going from 10 to 150 points moves stage
            // 1 to 4 and sends the II, III and IV messages in order.
            for (int unlocked = oldStage + 1; unlocked <= newStage; unlocked++) {
                String message = switch (unlocked) {
                    case 2 -> "Stage II — Host Caller: unique host abilities unlocked. Press V while possessed.";
                    case 3 -> "Stage III — Waterborne Colony: mycelium can now spread across water.";
                    case 4 -> "Stage IV — Bloom: your mushroom dash reaches up to six blocks and your spore burst is stronger.";
                    case 5 -> "Stage V — Elder Network: mycelium spreads faster and farther.";
                    default -> "Stage VI — Hive Mind: press H in spore form to place a Hive (40-minute cooldown).";
                };
                player.m_5661_(Component.m_237113_(message), false);
            }
        } else {
            player.m_5661_(Component.m_237113_("Colony +" + amount + " · " + newPoints + " points"), true);
        }
        PossessionService.sync(player);
    }
}

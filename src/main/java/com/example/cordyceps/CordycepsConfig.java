/*
 * Declares the mod's server-side settings in a single gameplay section and exposes each one as a
 * static handle whose get() returns the loaded value. The static block builds every entry on one
 * shared builder and then freezes them into SPEC, which the mod registers as its server config.
 * lifespan maps an entity id to its per-type lifespan setting.
 */
package com.example.cordyceps;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** Server-side gameplay settings. */
public final class CordycepsConfig {
    /**
     * Shared by all entries. It must exist before the static block runs, and Java guarantees that
     * because this initializer appears earlier in the class.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue START_AS_FUNGUS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_HOSTS;
    public static final ForgeConfigSpec.IntValue POSSESSION_RANGE;
    public static final ForgeConfigSpec.IntValue DEFAULT_HOST_LIFESPAN;
    public static final ForgeConfigSpec.IntValue ZOMBIE_LIFESPAN;
    public static final ForgeConfigSpec.IntValue SKELETON_LIFESPAN;
    public static final ForgeConfigSpec.IntValue COW_LIFESPAN;
    public static final ForgeConfigSpec.IntValue PIG_LIFESPAN;
    public static final ForgeConfigSpec.IntValue SHEEP_LIFESPAN;
    public static final ForgeConfigSpec.IntValue CHICKEN_LIFESPAN;
    public static final ForgeConfigSpec.IntValue SPIDER_LIFESPAN;
    public static final ForgeConfigSpec.IntValue CREEPER_LIFESPAN;
    public static final ForgeConfigSpec.IntValue DECAY_RATE;
    public static final ForgeConfigSpec.BooleanValue VOLUNTARY_RELEASE;
    public static final ForgeConfigSpec.IntValue CORPSE_DESPAWN_TICKS;
    public static final ForgeConfigSpec.BooleanValue SPREAD_ENABLED;
    public static final ForgeConfigSpec.IntValue SPREAD_RADIUS;
    public static final ForgeConfigSpec.IntValue SPREAD_INTERVAL;
    public static final ForgeConfigSpec.IntValue SPORE_RADIUS;
    public static final ForgeConfigSpec.IntValue SPORE_CLOUD_TICKS;
    public static final ForgeConfigSpec.IntValue SPORE_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue MUSHROOM_HOP_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue SPORE_DAMAGE;
    public static final ForgeConfigSpec.IntValue CREEPER_BLAST_RADIUS;

    public static final ForgeConfigSpec SPEC;

    /**
     * Only the eight listed ids have their own setting, and any other id, such as one from another
     * mod, falls back to the default lifespan. A null id throws from the string switch.
     */
    public static int lifespan(String entityId) {
        return switch (entityId) {
            case "minecraft:zombie" -> ZOMBIE_LIFESPAN.get();
            case "minecraft:skeleton" -> SKELETON_LIFESPAN.get();
            case "minecraft:cow" -> COW_LIFESPAN.get();
            case "minecraft:pig" -> PIG_LIFESPAN.get();
            case "minecraft:sheep" -> SHEEP_LIFESPAN.get();
            case "minecraft:chicken" -> CHICKEN_LIFESPAN.get();
            case "minecraft:spider" -> SPIDER_LIFESPAN.get();
            case "minecraft:creeper" -> CREEPER_LIFESPAN.get();
            default -> DEFAULT_HOST_LIFESPAN.get();
        };
    }

    private CordycepsConfig() {}

    static {
        // Every key defined until pop() lands under the gameplay section.
        BUILDER.push("gameplay");
        START_AS_FUNGUS = BUILDER.define("startAsFungus", true);
        // Each list entry must be a lowercase string of the form namespace:path, so
        // minecraft:zombie passes while Zombie or minecraft:Zombie fails the check.
        EXCLUDED_HOSTS = BUILDER.defineList("excludedHosts", List.of(),
                value -> value instanceof String id && id.matches("[a-z0-9_.-]+:[a-z0-9_/.-]+"));
        POSSESSION_RANGE = BUILDER.defineInRange("possessionRange", 6, 1, 16);
        // Lifespans are in ticks, within a range of 200 to 240000. At 20 ticks per second the
        // 12000 default is ten minutes, and the creeper's 8000 is under seven minutes.
        DEFAULT_HOST_LIFESPAN = BUILDER.defineInRange("defaultHostLifespanTicks", 12000, 200, 240000);
        ZOMBIE_LIFESPAN = BUILDER.defineInRange("zombieLifespanTicks", 24000, 200, 240000);
        SKELETON_LIFESPAN = BUILDER.defineInRange("skeletonLifespanTicks", 18000, 200, 240000);
        COW_LIFESPAN = BUILDER.defineInRange("cowLifespanTicks", 18000, 200, 240000);
        PIG_LIFESPAN = BUILDER.defineInRange("pigLifespanTicks", 16000, 200, 240000);
        SHEEP_LIFESPAN = BUILDER.defineInRange("sheepLifespanTicks", 18000, 200, 240000);
        CHICKEN_LIFESPAN = BUILDER.defineInRange("chickenLifespanTicks", 12000, 200, 240000);
        SPIDER_LIFESPAN = BUILDER.defineInRange("spiderLifespanTicks", 14000, 200, 240000);
        CREEPER_LIFESPAN = BUILDER.defineInRange("creeperLifespanTicks", 8000, 200, 240000);
        DECAY_RATE = BUILDER.defineInRange("decayTicksPerTick", 1, 1, 20);
        VOLUNTARY_RELEASE = BUILDER.define("allowVoluntaryRelease", true);
        // The default equals the upper bound, so this setting can only be lowered from 6000.
        CORPSE_DESPAWN_TICKS = BUILDER.defineInRange("corpseDespawnTicks", 6000, 200, 6000);
        SPREAD_ENABLED = BUILDER.define("myceliumSpreadEnabled", true);
        // This radius is the only integer setting whose lower bound is 0.
        SPREAD_RADIUS = BUILDER.defineInRange("myceliumSpreadRadius", 5, 0, 16);
        SPREAD_INTERVAL = BUILDER.defineInRange("myceliumSpreadIntervalTicks", 100, 20, 24000);
        SPORE_RADIUS = BUILDER.defineInRange("sporeRadius", 4, 1, 16);
        SPORE_CLOUD_TICKS = BUILDER.defineInRange("sporeCloudTicks", 120, 20, 1200);
        SPORE_COOLDOWN_TICKS = BUILDER.defineInRange("sporeCooldownTicks", 60, 20, 2400);
        MUSHROOM_HOP_COOLDOWN_TICKS = BUILDER.defineInRange("mushroomHopCooldownTicks", 60, 20, 2400);
        // This is the only floating-point setting, bounded from 0.1 to 10.0.
        SPORE_DAMAGE = BUILDER.defineInRange("sporeDamagePerSecond", 1.0, 0.1, 10.0);
        CREEPER_BLAST_RADIUS = BUILDER.defineInRange("creeperBlastRadius", 3, 1, 8);
        BUILDER.pop();
        // SPEC is built only after pop() closes the section, so it covers every entry defined
        // above.
        SPEC = BUILDER.build();
    }
}

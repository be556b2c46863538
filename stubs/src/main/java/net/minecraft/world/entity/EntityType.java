// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private static final int AGEABLE = 1, FIRE = 2;
    private static final float S = 0.6F;

    private final EntityFactory<T> factory;
    public final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String name;
    private final float stepHeight;
    private final Map<Attribute, Double> attributes;
    public final int trackingRange, updateInterval;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, String name,
                       float stepHeight, Map<Attribute, Double> attributes, int trackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.dimensions = EntityDimensions.m_20398_(width, height);
        this.fireImmune = fireImmune;
        this.name = name;
        this.stepHeight = stepHeight;
        this.attributes = attributes;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
    }

    public static final EntityType<Player> PLAYER = register("player", new EntityType<Player>(null, MobCategory.MISC, 0.6F, 1.8F, false, "Player", S, stats(20, 0.1, 1), 32, 2));
    public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<ItemEntity>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, false, "Item", 0, null, 6, 20));
    public static final EntityType<Arrow> ARROW = register("arrow", new EntityType<Arrow>(Arrow::new, MobCategory.MISC, 0.5F, 0.5F, false, "Arrow", 0, null, 4, 20));
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", new EntityType<SmallFireball>(SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F, false, "Small Fireball", 0, null, 4, 10));
    public static final EntityType<?> f_20460_;

    // Vanilla mob table: id, width, height, max health, movement speed, attack damage (-1: none), step height, flags.
    static {
        mob("zombie", .6F, 1.95F, 20, .23, 3, S, 0);
        mob("husk", .6F, 1.95F, 20, .23, 3, S, 0);
        mob("drowned", .6F, 1.95F, 20, .23, 3, S, 0);
        mob("zombie_villager", .6F, 1.95F, 20, .23, 3, S, 0);
        mob("zombified_piglin", .6F, 1.95F, 20, .23, 5, S, FIRE);
        mob("skeleton", .6F, 1.99F, 20, .25, 2, S, 0);
        mob("stray", .6F, 1.99F, 20, .25, 2, S, 0);
        mob("wither_skeleton", .7F, 2.4F, 20, .25, 2, S, FIRE);
        mob("creeper", .6F, 1.7F, 20, .25, 2, S, 0);
        mob("spider", 1.4F, .9F, 16, .3, 2, S, 0);
        mob("cave_spider", .7F, .5F, 12, .3, 2, S, 0);
        mob("enderman", .6F, 2.9F, 40, .3, 7, 1, 0);
        mob("endermite", .4F, .3F, 8, .25, 2, S, 0);
        mob("silverfish", .4F, .3F, 8, .25, 1, S, 0);
        mob("witch", .6F, 1.95F, 26, .25, 2, S, 0);
        mob("blaze", .6F, 1.8F, 20, .23, 6, S, FIRE);
        mob("ghast", 4F, 4F, 10, .7, -1, S, FIRE);
        mob("slime", 1.04F, 1.04F, 4, .4, 2, S, 0);
        mob("magma_cube", 1.04F, 1.04F, 4, .4, 2, S, FIRE);
        mob("phantom", .9F, .5F, 20, .7, 2, S, 0);
        mob("vex", .4F, .8F, 14, .7, 4, S, 0);
        mob("guardian", .85F, .85F, 30, .5, 6, S, 0);
        mob("elder_guardian", 1.9975F, 1.9975F, 80, .3, 8, S, 0);
        mob("shulker", 1F, 1F, 30, .7, -1, S, 0);
        mob("evoker", .6F, 1.95F, 24, .5, 2, S, 0);
        mob("vindicator", .6F, 1.95F, 24, .35, 5, S, 0);
        mob("pillager", .6F, 1.95F, 24, .35, 5, S, 0);
        mob("illusioner", .6F, 1.95F, 32, .5, 2, S, 0);
        mob("ravager", 1.95F, 2.2F, 100, .3, 12, 1, 0);
        mob("piglin", .6F, 1.95F, 16, .35, 5, S, 0);
        mob("piglin_brute", .6F, 1.95F, 50, .35, 7, S, 0);
        mob("hoglin", 1.3965F, 1.4F, 40, .3, 6, S, AGEABLE);
        mob("zoglin", 1.3965F, 1.4F, 40, .3, 6, S, 0);
        mob("warden", .9F, 2.9F, 500, .3, 30, S, 0);
        mob("wither", .9F, 3.5F, 300, .6, 2, S, FIRE);
        mob("ender_dragon", 16F, 8F, 200, .7, -1, S, FIRE);
        mob("giant", 3.6F, 12F, 100, .5, 50, S, 0);
        f_20460_ = mob("iron_golem", 1.4F, 2.7F, 100, .25, 15, 1, 0);
        mob("snow_golem", .7F, 1.9F, 4, .2, -1, S, 0);
        mob("cow", .9F, 1.4F, 10, .2, -1, S, AGEABLE);
        mob("mooshroom", .9F, 1.4F, 10, .2, -1, S, AGEABLE);
        mob("pig", .9F, .9F, 10, .25, -1, S, AGEABLE);
        mob("sheep", .9F, 1.3F, 8, .23, -1, S, AGEABLE);
        mob("chicken", .4F, .7F, 4, .25, -1, S, AGEABLE);
        mob("wolf", .6F, .85F, 8, .3, 2, S, AGEABLE);
        mob("cat", .6F, .7F, 10, .3, 3, S, AGEABLE);
        mob("ocelot", .6F, .7F, 10, .3, 3, S, AGEABLE);
        mob("fox", .6F, .7F, 10, .3, 2, S, AGEABLE);
        mob("rabbit", .4F, .5F, 3, .3, -1, S, AGEABLE);
        mob("panda", 1.3F, 1.25F, 20, .15, 6, S, AGEABLE);
        mob("polar_bear", 1.4F, 1.4F, 30, .25, 6, S, AGEABLE);
        mob("goat", .9F, 1.3F, 10, .2, 2, S, AGEABLE);
        mob("horse", 1.3965F, 1.6F, 22, .225, -1, 1, AGEABLE);
        mob("donkey", 1.3965F, 1.5F, 22, .175, -1, 1, AGEABLE);
        mob("mule", 1.3965F, 1.6F, 22, .175, -1, 1, AGEABLE);
        mob("llama", .9F, 1.87F, 22, .175, -1, 1, AGEABLE);
        mob("trader_llama", .9F, 1.87F, 22, .175, -1, 1, AGEABLE);
        mob("skeleton_horse", 1.3965F, 1.6F, 15, .2, -1, 1, AGEABLE);
        mob("zombie_horse", 1.3965F, 1.6F, 15, .2, -1, 1, AGEABLE);
        mob("camel", 1.7F, 2.375F, 32, .09, -1, 1.5F, AGEABLE);
        mob("sniffer", 1.9F, 1.75F, 14, .1, -1, S, AGEABLE);
        mob("turtle", 1.2F, .4F, 30, .25, -1, S, AGEABLE);
        mob("axolotl", .75F, .42F, 14, 1, 2, S, AGEABLE);
        mob("bee", .7F, .6F, 10, .3, 2, S, AGEABLE);
        mob("frog", .5F, .5F, 10, 1, 10, S, AGEABLE);
        mob("strider", .9F, 1.7F, 20, .175, -1, S, AGEABLE | FIRE);
        mob("villager", .6F, 1.95F, 20, .5, -1, S, AGEABLE);
        mob("wandering_trader", .6F, 1.95F, 20, .5, -1, S, AGEABLE);
        mob("parrot", .5F, .9F, 6, .2, -1, S, AGEABLE);
        mob("allay", .35F, .6F, 20, .1, -1, S, 0);
        mob("bat", .5F, .9F, 6, .7, -1, S, 0);
        mob("dolphin", .9F, .6F, 10, 1.2, 3, S, 0);
        mob("squid", .8F, .8F, 10, .7, -1, S, 0);
        mob("glow_squid", .8F, .8F, 10, .7, -1, S, 0);
        mob("cod", .5F, .3F, 3, .7, -1, S, 0);
        mob("salmon", .7F, .4F, 3, .7, -1, S, 0);
        mob("pufferfish", .7F, .7F, 3, .7, -1, S, 0);
        mob("tropical_fish", .5F, .4F, 3, .7, -1, S, 0);
        mob("tadpole", .4F, .3F, 6, 1, -1, S, 0);
    }

    private static EntityType<?> mob(String id, float width, float height, double health, double speed, double attack, float step, int flags) {
        boolean ageable = (flags & AGEABLE) != 0, fire = (flags & FIRE) != 0;
        // The category comes from attack and the ageable flag alone, so some ids differ from
        // Minecraft: ghast and hoglin become CREATURE instead of MONSTER, iron_golem becomes
        // MONSTER instead of MISC, and bat becomes CREATURE instead of AMBIENT.
        MobCategory category = attack < 0 || ageable ? MobCategory.CREATURE : MobCategory.MONSTER;
        Map<Attribute, Double> stats = stats(health, speed, attack);
        String name = englishName(id);
        // Every id except sheep gets a plain AgeableMob or Mob factory, so entities created from
        // this table have none of the behaviour of Minecraft's own class for that mob.
        if (id.equals("sheep")) return register(id, new EntityType<Sheep>(Sheep::new, category, width, height, fire, name, step, stats, 10, 3));
        if (ageable) return register(id, new EntityType<AgeableMob>(AgeableMob::new, category, width, height, fire, name, step, stats, 10, 3));
        return register(id, new EntityType<Mob>(Mob::new, category, width, height, fire, name, step, stats, 8, 3));
    }

    private static Map<Attribute, Double> stats(double health, double speed, double attack) {
        Map<Attribute, Double> stats = new LinkedHashMap<>();
        stats.put(Attributes.f_22276_, health);
        stats.put(Attributes.f_22279_, speed);
        if (attack >= 0) stats.put(Attributes.f_22281_, attack);
        return stats;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
        BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    private static String englishName(String id) {
        String path = id.substring(id.indexOf(':') + 1);
        return Arrays.stream(path.split("_")).map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" "));
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    public boolean m_20672_() { return fireImmune; }
    /**
     * Literal English text made from the id, where Minecraft returns a translatable component for
     * the type.
     */
    public Component m_20676_() { return Component.m_237113_(name); }
    public EntityDimensions dimensions() { return dimensions; }
    public float stepHeight() { return stepHeight; }
    public Map<Attribute, Double> attributes() { return attributes; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_256780_.m_7981_(this)); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }

        public EntityType<T> m_20712_(String id) {
            // Fire immunity, step height and attributes cannot be set and always come out false, 0
            // and null, unlike Minecraft's builder, which offers a fire-immune option; the id only
            // feeds the English display name.
            return new EntityType<>(factory, category, width, height, false, englishName(id), 0, null, trackingRange, updateInterval);
        }
    }
}

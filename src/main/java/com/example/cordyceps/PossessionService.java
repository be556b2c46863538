/*
 * Keeps a player's fungal-colony state in one compound stored under KEY in the player's persistent
 * data, and runs three modes from it: rooted fungal form, possession of a corpse's host type, and
 * ordinary play. possess moves a fungal player into a host, returnToFungus moves it back, and
 * setSporeHost switches between spore host and normal player. tick must run once per server tick;
 * it initializes lazily, counts down the shared cooldowns, then runs either the fungal branch
 * (anchor hold, hunger drain, spore cloud, spreading) or the host branch (decay, fuse, grazing,
 * climbing, per-host abilities). Most block colonization goes through trySpreadAt, where each
 * placement costs one spore hunger and awards one progression point. Client state is pushed
 * through sync, which most mutating paths call at their end or every 20 ticks.
 */
package com.example.cordyceps;

import com.example.cordyceps.entity.CorpseEntity;
import com.example.cordyceps.entity.HiveEntity;
import com.example.cordyceps.entity.ModEntities;
import com.example.cordyceps.entity.ModParticles;
import com.example.cordyceps.network.ModNetwork;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class PossessionService {
    /**
     * All state this class keeps for a player lives in the sub-compound under this key; the
     * getters read it through data and every write goes through mutable.
     */
    private static final String KEY = "cordyceps";
    /**
     * Upper bound of the spore hunger meter: sporeHunger clamps reads into 0..100, feedSporeHunger
     * caps additions here, and initialize seeds a new player at this full value.
     */
    public static final int MAX_SPORE_HUNGER = 100;
    /**
     * Ticks between one-point hunger drains in fungal form. At 20 ticks a second that is one point
     * a minute, so a full meter of 100 lasts 120000 ticks, about 100 minutes, if nothing else
     * spends it.
     */
    private static final int SPORE_HUNGER_DRAIN_INTERVAL = 1200;
    /**
     * Fixed ids, one per attribute, let removeHostAttributes strip exactly what
     * applyHostAttributes added; because applyHostAttributes removes them first, each id is
     * present on the player at most once.
     */
    private static final UUID SPEED_MODIFIER = UUID.fromString("c0dce0c0-0000-4000-8000-000000000001");
    private static final UUID ATTACK_MODIFIER = UUID.fromString("c0dce0c0-0000-4000-8000-000000000002");
    private static final UUID HEALTH_MODIFIER = UUID.fromString("c0dce0c0-0000-4000-8000-000000000003");

    private PossessionService() {
    }

    /**
     * Read path for the getters. Unlike mutable it does not insert the sub-compound first, so for
     * a player with no stored state every key reads as the compound defaults of zero, false or
     * empty, which the getters treat as not fungal and not possessed.
     */
    private static CompoundTag data(Player player) {
        return player.getPersistentData().m_128469_(KEY);
    }

    /**
     * Write path: inserts an empty sub-compound when the key is missing, so the tag handed back is
     * the one stored in the player's data and values written to it are kept.
     */
    private static CompoundTag mutable(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }

    /**
     * possess, returnToFungus and setSporeHost each write both this flag and possessed together,
     * so no more than one of them is left true.
     */
    public static boolean isFungal(Player player) {
        return data(player).m_128471_("fungal");
    }

    public static boolean isPossessed(Player player) {
        return data(player).m_128471_("possessed");
    }

    /**
     * Namespaced entity type id of the current host, cleared by returnToFungus and setSporeHost;
     * applyHostAbilities and the per-host branches of tick compare against it every tick.
     */
    public static String hostId(Player player) {
        return data(player).m_128461_("host");
    }

    /**
     * Host lifespan left in ticks; tick subtracts the configured decay rate each tick and ends the
     * possession at 0, while total keeps the starting value written by possess.
     */
    public static int remaining(Player player) {
        return data(player).m_128451_("remaining");
    }

    public static int total(Player player) {
        return data(player).m_128451_("total");
    }

    /**
     * Variant byte copied from the corpse; possess also passes it to DyeColor for sheep hosts.
     */
    public static byte hostVariant(Player player) {
        return data(player).m_128445_("variant");
    }

    public static boolean hostBaby(Player player) {
        return data(player).m_128471_("baby");
    }

    /**
     * Strength tier from BlockBreaking.strengthTier, stored at possession, recomputed by
     * restoreHostAttributes and reset to 0 whenever a host is left.
     */
    public static int hostBreakTier(Player player) {
        return data(player).m_128451_("hostBreakTier");
    }

    /**
     * Clamped read: a stored 130 reads as 100 and a stored -5 as 0, so callers never see a value
     * outside the meter even if the raw key was written out of range.
     */
    public static int sporeHunger(Player player) {
        return Math.max(0, Math.min(MAX_SPORE_HUNGER, data(player).m_128451_("sporeHunger")));
    }

    /**
     * Non-positive amounts are ignored. The sum is capped, e.g. 95 plus 10 stores 100, and the
     * client is synced only if the stored value moved, so feeding an already full meter sends
     * nothing.
     */
    public static void feedSporeHunger(ServerPlayer player, int amount) {
        if (amount <= 0) return;
        CompoundTag tag = mutable(player);
        int old = sporeHunger(player);
        int updated = Math.min(MAX_SPORE_HUNGER, old + amount);
        tag.m_128405_("sporeHunger", updated);
        if (updated != old) sync(player);
    }

    /**
     * All-or-nothing charge: with hunger 5 and a cost of 8 it messages the player, deducts nothing
     * and returns false; otherwise it deducts the full amount. It does not sync, leaving that to
     * the caller's later sync.
     */
    private static boolean consumeSporeHunger(ServerPlayer player, int amount) {
        CompoundTag tag = mutable(player);
        int hunger = sporeHunger(player);
        if (hunger < amount) {
            player.m_5661_(Component.m_237113_("Your mycelium is hungry (" + hunger + "/" + MAX_SPORE_HUNGER + "). Kill mobs to feed the colony."), true);
            return false;
        }
        tag.m_128405_("sporeHunger", hunger - amount);
        return true;
    }

    // ---------------------------------------------------------------- enter host

    public static boolean possess(ServerPlayer player, CorpseEntity corpse) {
        // Checks run from the player's own state to the corpse, distance, mycelium network and
        // host type; each failure sends its message through fail and returns false before any key
        // or entity is changed.
        if (!player.m_6084_() || player.m_5833_()) {
            return fail(player, "You cannot possess a corpse in your current state.");
        }
        if (!isFungal(player) || isPossessed(player)) {
            return fail(player, "You must be in fungal form to possess a corpse.");
        }
        if (!corpse.m_6084_() || corpse.m_9236_() != player.m_9236_()) {
            return fail(player, "That corpse is no longer available.");
        }
        // One block of slack over the configured range, compared as squares to avoid a square
        // root: a range of 3 gives 4, allowing a squared distance up to 16.
        double range = CordycepsConfig.POSSESSION_RANGE.get() + 1.0D;
        if (player.m_20280_(corpse) > range * range) {
            return fail(player, "Move closer to the corpse.");
        }
        // Only mycelium or infected blocks near the corpse count, as tested by hasMyceliumNetwork,
        // so a corpse lying on bare ground is refused even within range.
        if (!(player.m_9236_() instanceof ServerLevel level) || !hasMyceliumNetwork(level, corpse.m_20183_())) {
            return fail(player, "That corpse is outside the mycelium network. Grow mycelium closer first.");
        }

        // The exclusion list is matched against the raw id string before it is parsed.
        String id = corpse.hostId();
        if (CordycepsConfig.EXCLUDED_HOSTS.get().contains(id)) {
            return fail(player, "This host type is disabled by the server.");
        }
        // An unparsable id gives null and an unregistered one an empty lookup; both stop here, so
        // the registry read below always finds the type.
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null || BuiltInRegistries.f_256780_.m_6612_(key).isEmpty()) {
            return fail(player, "This creature cannot be possessed.");
        }
        EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(key);
        // A template created only to read size, attributes and strength tier from; this method
        // never adds it to the level. A type whose instance is not a Mob is refused.
        Entity template = type.m_20615_(player.m_9236_());
        if (!(template instanceof Mob hostMob)) {
            return fail(player, "This creature cannot be controlled as a host.");
        }
        // The corpse's baby flag and, for sheep, its variant are copied onto the template before
        // its dimensions are read below.
        if (hostMob instanceof AgeableMob ageable) {
            ageable.m_6863_(corpse.baby());
        }
        if (hostMob instanceof Sheep sheep) {
            sheep.m_29855_(DyeColor.m_41053_(corpse.variant()));
        }
        // Lifespan in ticks for this host id; it becomes both total and remaining, and the message
        // divides it by 20 for seconds.
        int lifespan = CordycepsConfig.lifespan(id);

        CompoundTag tag = mutable(player);
        // The player's own flight flags and step height are saved before the host changes them,
        // for returnToFungus and setSporeHost to put back.
        tag.m_128379_("savedMayfly", player.m_150110_().f_35936_);
        tag.m_128379_("savedFlying", player.m_150110_().f_35935_);
        tag.m_128350_("savedMaxUpStep", player.m_274421_());
        // fungal and possessed flip together here; from the next tick on, tick takes the host
        // branch.
        tag.m_128379_("fungal", false);
        tag.m_128379_("possessed", true);
        tag.m_128379_("sporeHost", true);
        tag.m_128359_("host", id);
        tag.m_128344_("variant", corpse.variant());
        tag.m_128379_("baby", corpse.baby());
        tag.m_128405_("total", lifespan);
        tag.m_128405_("remaining", lifespan);
        // The shared ability cooldown and the dash cooldown start at zero in a fresh host.
        tag.m_128405_("cooldown", 0);
        tag.m_128405_("dashCooldown", 0);
        // Creeper hosts count this down to an explosion.
        tag.m_128405_("fuse", 0);
        // Health fraction of the fungal body, with the divisor floored at 1. applyHostAttributes
        // reads it back after the health modifier is added, so 10 of 20 health in a host with max
        // 40 becomes 20.
        float healthRatio = player.m_21223_() / Math.max(1.0F, player.m_21233_());
        // Width and height come from the template's current pose; dimensions returns them for as
        // long as the player stays possessed.
        tag.m_128350_("hostWidth", hostMob.m_6972_(hostMob.m_20089_()).f_20377_);
        tag.m_128350_("hostHeight", hostMob.m_6972_(hostMob.m_20089_()).f_20378_);
        tag.m_128405_("hostBreakTier", BlockBreaking.strengthTier(hostMob));
        tag.m_128350_("hostHealthRatio", healthRatio);

        // The corpse is consumed only after every check has passed, so a refused possession always
        // leaves it in place.
        corpse.m_146870_();
        // Order matters: attributes first, since they read the hostHealthRatio just stored, then
        // step height, then per-host abilities such as flight, then m_6210_ so the new stored size
        // is picked up, as initialize does at login.
        applyHostAttributes(player, hostMob);
        applyHostStepHeight(player, hostMob);
        applyHostAbilities(player);
        player.m_6210_();
        // The namespace is dropped from the shown name: minecraft:zombie shows as zombie, and an
        // id without a colon shows whole because indexOf gives -1 and substring starts at 0. A
        // lifespan of 2400 ticks shows as 120s.
        player.m_5661_(Component.m_237113_(
            "Possessed " + id.substring(id.indexOf(':') + 1) + ". Host lifespan: " + (lifespan / 20) + "s."), true);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215740_, SoundSource.PLAYERS, 0.8F, 1.2F);
        sync(player);
        return true;
    }

    /**
     * Can run more than once: missing hunger keys are seeded, but the one-time block runs only
     * while initialized is false, and tick calls this lazily for a player never initialized. After
     * setup it refreshes size, anchors a fungal player that has no anchor, rebuilds host modifiers
     * for a possessed player, and syncs.
     */
    public static void initialize(ServerPlayer player) {
        CompoundTag tag = mutable(player);
        // Seeded only when absent, so a stored hunger of 0 survives a re-run instead of being
        // refilled to 100.
        if (!tag.m_128441_("sporeHunger")) tag.m_128405_("sporeHunger", MAX_SPORE_HUNGER);
        if (!tag.m_128441_("sporeHungerDrainTicks")) {
            tag.m_128405_("sporeHungerDrainTicks", SPORE_HUNGER_DRAIN_INTERVAL);
        }
        // First-time setup takes the starting form from config; a player that starts as fungus
        // gets mycelium planted within radius 2 of where it stands.
        if (!tag.m_128471_("initialized")) {
            tag.m_128379_("initialized", true);
            tag.m_128379_("fungal", CordycepsConfig.START_AS_FUNGUS.get());
            if (isFungal(player) && player.m_9236_() instanceof ServerLevel level) {
                plantMyceliumNear(level, player.m_20183_(), 2, player);
            }
        }
        // The size is refreshed on every login: a returning player's was computed before it joined
        // the world.
        player.m_6210_();
        // A fungal player is anchored where it stands if no anchor is stored yet;
        // holdFungalPosition would otherwise do the same on its first tick.
        if (isFungal(player) && !tag.m_128471_("hasFungalAnchor")) {
            setFungalAnchor(player);
        }
        // A possessed player's modifiers, step height and break tier are rebuilt from the stored
        // host id, which also reapplies the stored hostHealthRatio.
        if (isPossessed(player)) {
            restoreHostAttributes(player);
        } else if (isFungal(player)) {
            player.m_5661_(Component.m_237113_(
                    "Spore form is rooted. V releases a spore burst; B dashes and seeds mycelium under your landing spot. Right-click a mushroom to relocate or a corpse to possess it."), false);
        }
        sync(player);
    }

    // ---------------------------------------------------------------- in host

    public static void tick(ServerPlayer player) {
        // Order each tick: lazy initialize, a one-tick countdown of both cooldowns in every form,
        // then either the fungal branch, which returns early, or the possessed branch; a player in
        // neither form stops after the countdowns.
        if (!data(player).m_128471_("initialized")) initialize(player);

        CompoundTag tag = mutable(player);
        // Both cooldowns fall by one per tick and stop at 0, so a cooldown of 60 ends after 3
        // seconds whatever form the player is in.
        int cooldown = Math.max(0, tag.m_128451_("cooldown") - 1);
        tag.m_128405_("cooldown", cooldown);
        tag.m_128405_("dashCooldown", Math.max(0, tag.m_128451_("dashCooldown") - 1));

        if (isFungal(player)) {
            // A stored 0 or missing counter is treated as 1, so it drains at once; otherwise e.g.
            // 1200 becomes 1199. On reaching 0 one hunger point is taken, if any is left, and the
            // counter restarts at SPORE_HUNGER_DRAIN_INTERVAL.
            int drainTicks = Math.max(1, tag.m_128451_("sporeHungerDrainTicks")) - 1;
            if (drainTicks <= 0) {
                if (sporeHunger(player) > 0) {
                    tag.m_128405_("sporeHunger", sporeHunger(player) - 1);
                }
                drainTicks = SPORE_HUNGER_DRAIN_INTERVAL;
            }
            tag.m_128405_("sporeHungerDrainTicks", drainTicks);
            // The anchor hold comes first so the cloud and spreading run at the pinned position;
            // sync runs every 20 ticks, and the early return keeps every host step from running in
            // fungal form.
            holdFungalPosition(player, tag);
            tickSporeCloud(player, tag);
            if (CordycepsConfig.SPREAD_ENABLED.get()) spread(player);
            if (player.f_19797_ % 20 == 0) sync(player);
            return;
        }
        if (!isPossessed(player)) return;

        // Decays by the configured rate per tick, floored at 0: 2400 remaining at a rate of 1 ends
        // the host after 2400 ticks, at a rate of 2 after 1200.
        int remaining = Math.max(0, tag.m_128451_("remaining") - CordycepsConfig.DECAY_RATE.get());
        tag.m_128405_("remaining", remaining);
        // The health fraction is stored once a second, so a later restoreHostAttributes puts the
        // player back at about the same fraction.
        if (player.f_19797_ % 20 == 0) {
            tag.m_128350_("hostHealthRatio", player.m_21223_() / Math.max(1.0F, player.m_21233_()));
        }

        // A positive fuse counts down one per tick. Every 10 ticks a sound and particles play,
        // with pitch rising as the fuse shortens: 1.0 at 30, about 1.17 at 20 and 1.5 at 0.
        int fuse = tag.m_128451_("fuse");
        if (fuse > 0) {
            --fuse;
            tag.m_128405_("fuse", fuse);
            if (player.f_19797_ % 10 == 0) {
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11837_, SoundSource.HOSTILE,
                    0.8F, 1.0F + (30 - fuse) / 60.0F);
                if (player.m_9236_() instanceof ServerLevel server) {
                    server.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), 5,
                        0.25D, 0.25D, 0.25D, 0.01D);
                }
            }
            // At zero an explosion of the configured radius goes off at the player's position, and
            // the host is left only if the player is still possessed after it.
            if (fuse == 0) {
                player.m_9236_().m_254849_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    CordycepsConfig.CREEPER_BLAST_RADIUS.get(), Level.ExplosionInteraction.MOB);
                if (isPossessed(player)) returnToFungus(player, true);
            }
        }
        // Uses the remaining value computed this tick; a decayed host goes back through
        // returnToFungus with the moveToSafeSpot search.
        if (remaining == 0) {
            player.m_5661_(Component.m_237113_("The host has decayed. You return to fungal form."), true);
            returnToFungus(player, true);
            return;
        }

        // While grazing, the sheep host is frozen and climbing, abilities and spreading are all
        // skipped; sync runs every 5 ticks instead of 20 during that time.
        if (tickSheepGraze(player, tag)) {
            if (player.f_19797_ % 5 == 0) sync(player);
            return;
        }

        // Spider hosts climb: while f_19862_ is set and the forward input f_20902_ is non-trivial,
        // vertical speed is forced into 0.08..0.2, so a fall at -0.3 becomes a climb at 0.08 and a
        // rise at 0.5 is held to 0.2. f_19789_ and f_19812_ are set as in the other movement code
        // here.
        if ("minecraft:spider".equals(hostId(player)) && player.f_19862_
                && Math.abs(player.f_20902_) > 0.01F) {
            Vec3 velocity = player.m_20184_();
            player.m_20334_(velocity.f_82479_, Math.min(0.2D, Math.max(velocity.f_82480_, 0.08D)), velocity.f_82481_);
            player.f_19789_ = 0.0F;
            player.f_19812_ = true;
        }
        // Climbing assist and applyHostAbilities run every tick, so the flags and effects it
        // grants are reasserted continuously rather than only at possession.
        assistHostClimbing(player);

        applyHostAbilities(player);

        if (CordycepsConfig.SPREAD_ENABLED.get()) spread(player);

        // Witch hosts regain 2 health every 100 ticks while below 60% of max, e.g. under 15.6 of
        // 26.
        if ("minecraft:witch".equals(hostId(player)) && player.f_19797_ % 100 == 0
            && player.m_21223_() < player.m_21233_() * 0.6F) {
            player.m_5634_(2.0F);
        }
        if (player.f_19797_ % 20 == 0) sync(player);
    }

    /**
     * Does nothing unless possessed. Clears the host keys, strips modifiers and restores the saved
     * step height and flight flags, optionally runs moveToSafeSpot, plants mycelium and anchors
     * there, then rescales health and syncs. Origin and health fraction are captured first because
     * later steps move the player and shrink its max health.
     */
    public static void returnToFungus(ServerPlayer player, boolean safePosition) {
        if (!isPossessed(player)) return;
        BlockPos origin = player.m_20183_();
        // Taken before removeHostAttributes drops the host's max health; e.g. 30 of a host's 60
        // gives 0.5.
        float hostHealthRatio = player.m_21223_() / Math.max(1.0F, player.m_21233_());
        CompoundTag tag = mutable(player);
        tag.m_128379_("possessed", false);
        tag.m_128379_("fungal", true);
        tag.m_128359_("host", "");
        tag.m_128405_("remaining", 0);
        tag.m_128405_("total", 0);
        tag.m_128405_("fuse", 0);
        tag.m_128405_("cooldown", 0);
        tag.m_128405_("dashCooldown", 0);
        tag.m_128405_("sporeCloudTicks", 0);
        tag.m_128405_("sheepGrazeTicks", 0);
        tag.m_128405_("hostBreakTier", 0);
        removeHostAttributes(player);
        // 0.6 is used when no step height was ever saved.
        player.m_274367_(tag.m_128441_("savedMaxUpStep") ? tag.m_128457_("savedMaxUpStep") : 0.6F);
        // Flight permission comes back as the saved value or f_35937_, and flying stays on only if
        // it was saved on and is now permitted; m_6885_ follows, as in applyHostAbilities after a
        // flag change.
        player.m_150110_().f_35936_ = tag.m_128471_("savedMayfly") || player.m_150110_().f_35937_;
        player.m_150110_().f_35935_ = tag.m_128471_("savedFlying") && player.m_150110_().f_35936_;
        player.m_6885_();
        player.m_6210_();

        // The search starts from where the host stood, while mycelium and the anchor use the final
        // position, so the fungal body roots where it ends up.
        if (safePosition && player.m_9236_() instanceof ServerLevel level) {
            moveToSafeSpot(player, level, origin);
        }

        if (player.m_9236_() instanceof ServerLevel level) {
            plantMyceliumNear(level, player.m_20183_(), 2, player);
        }
        setFungalAnchor(player);
        // Health keeps the host's fraction, capped at 75% of the restored max and never below 1: a
        // ratio of 0.5 on max 20 gives 10, a ratio of 1.0 gives 15.
        if (player.m_6084_()) {
            player.m_21153_(Math.max(1.0F, Math.min(hostHealthRatio * player.m_21233_(), player.m_21233_() * 0.75F)));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_144190_, SoundSource.PLAYERS, 0.8F, 0.8F);
        sync(player);
    }

    /**
     * Scans square rings of radius 0 to 3 at the origin's height only and takes the first cell
     * that is loaded, passes the block tests on the cell below and on its feet and head cells, is
     * not burning, and fits the player's current box. Radius 0 comes first so the origin wins when
     * usable; each larger radius scans its full square, so inner cells are checked again. If
     * nothing passes, the player is not moved.
     */
    private static void moveToSafeSpot(ServerPlayer player, ServerLevel level, BlockPos origin) {
        for (int radius = 0; radius <= 3; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos feet = origin.m_7918_(dx, 0, dz);
                    if (!level.m_46805_(feet) || !level.m_8055_(feet.m_7495_()).m_60804_(level, feet.m_7495_())) continue;
                    if (!level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                        || !level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()) continue;
                    if (!level.m_6425_(feet).m_76178_() || !level.m_6425_(feet.m_7494_()).m_76178_()) continue;
                    if (level.m_8055_(feet).isBurning(level, feet)) continue;
                    double x = feet.m_123341_() + 0.5D;
                    double y = feet.m_123342_();
                    double z = feet.m_123343_() + 0.5D;
                    // The current box is shifted so its base sits at the candidate; x and z get
                    // 0.5 to center on the block.
                    AABB box = player.m_20191_().m_82386_(x - player.m_20185_(), y - player.m_20186_(), z - player.m_20189_());
                    if (!level.m_45756_(player, box)) continue;
                    player.m_6034_(x, y, z);
                    return;
                }
            }
        }
    }

    // ---------------------------------------------------------------- host attrs

    private static void applyHostAttributes(ServerPlayer player, Mob host) {
        // Strips the old modifiers first so each fixed id is added at most once, then copies
        // speed, attack and max health from the host. Health is then set from the stored fraction,
        // between 1 and the new max, e.g. 0.5 of 40 is 20; both possess and restoreHostAttributes
        // rely on hostHealthRatio already being in the tag.
        removeHostAttributes(player);
        copyHostMovementSpeed(player, host);
        copyBaseAttribute(player, host, Attributes.f_22281_, ATTACK_MODIFIER, "Cordyceps host attack");
        copyBaseAttribute(player, host, Attributes.f_22276_, HEALTH_MODIFIER, "Cordyceps host vitality");
        float hostHealthRatio = data(player).m_128457_("hostHealthRatio");
        player.m_21153_(Math.max(1.0F, Math.min(player.m_21233_(), player.m_21233_() * hostHealthRatio)));
    }

    /**
     * Step height grows with the host's longest side: up to 1 it stays 0.6; beyond 1 it is 0.6
     * plus 0.8 per extra block, at least 1.0. A side of 1.4 gives 0.92, raised to 1.0; a side of
     * 2.9 gives 2.12. The host's own step height wins if larger, and the result is capped at 2.0
     * and also stored as hostStepHeight.
     */
    private static void applyHostStepHeight(ServerPlayer player, Mob host) {
        EntityDimensions dimensions = host.m_6972_(host.m_20089_());
        float longestSide = Math.max(dimensions.f_20377_, dimensions.f_20378_);
        float scaledHeight = longestSide > 1.0F ? Math.max(1.0F, 0.6F + (longestSide - 1.0F) * 0.8F) : 0.6F;
        float stepHeight = Math.max(host.m_274421_(), scaledHeight);
        stepHeight = Math.min(2.0F, stepHeight);
        mutable(player).m_128350_("hostStepHeight", stepHeight);
        player.m_274367_(stepHeight);
    }

    /**
     * Lets enlarged hosts climb ledges: only when f_19862_ is set, step height is above 0.6 and
     * m_20159_ is false. It turns the movement input into a world direction, probes 0.3 blocks
     * that way, and tries lifts of 0.5, 1.0 and so on up to the step height; the first lift whose
     * box is free and whose raised spot has something beneath it raises the player by that much.
     */
    private static void assistHostClimbing(ServerPlayer player) {
        if (!player.f_19862_ || player.m_274421_() <= 0.6F || player.m_20159_()
            || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        double forward = player.f_20902_;
        double strafe = player.f_20900_;
        double inputLength = Math.abs(forward) + Math.abs(strafe);
        // Combined input under 0.05 does not trigger a climb.
        if (inputLength < 0.05D) return;

        // Rotates the local input by the yaw in radians: at yaw 0, pure forward input of 1 gives
        // worldX 0 and worldZ 1, so forward points toward +Z.
        float yaw = player.m_146908_() * ((float) Math.PI / 180.0F);
        double worldX = -Mth.m_14031_(yaw) * forward + Mth.m_14089_(yaw) * strafe;
        double worldZ = Mth.m_14089_(yaw) * forward + Mth.m_14031_(yaw) * strafe;
        double length = Math.sqrt(worldX * worldX + worldZ * worldZ);
        if (length < 1.0E-4D) return;
        // The direction is normalised to a fixed 0.3-block probe, so diagonal input does not reach
        // further than straight input.
        double probeX = worldX / length * 0.3D;
        double probeZ = worldZ / length * 0.3D;

        AABB currentBox = player.m_20191_();
        // With a step height of 1.5 the lifts tried are 0.5, 1.0 and 1.5, and the smallest that
        // works is used.
        for (float step = 0.5F; step <= player.m_274421_(); step += 0.5F) {
            AABB movedBox = currentBox.m_82386_(probeX, step, probeZ);
            if (!level.m_45756_(player, movedBox)) continue;
            // Only lift the host if there is something solid to stand on at the raised spot.
            BlockPos wall = BlockPos.m_274561_(player.m_20185_() + probeX, player.m_20186_() + step - 0.01D, player.m_20189_() + probeZ);
            if (level.m_8055_(wall).m_60812_(level, wall).m_83281_()) continue;

            // Rotation is kept, and downward speed is cleared to 0 while any upward speed stays.
            player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_() + step, player.m_20189_(),
                player.m_146908_(), player.m_146909_());
            Vec3 v = player.m_20184_();
            player.m_20334_(v.f_82479_, Math.max(0.0D, v.f_82480_), v.f_82481_);
            player.f_19789_ = 0.0F;
            player.f_19812_ = true;
            break;
        }
    }

    /**
     * The host's speed is scaled by 1/2.3 (0.43478...) and clamped to 0.045..0.14, then the
     * difference from the player's value is added as one modifier. A host at 0.23 maps to 0.1; one
     * at 0.5 maps to 0.217 and is capped at 0.14. A missing or non-positive host speed, or a
     * difference under 0.0001, adds nothing.
     */
    private static void copyHostMovementSpeed(ServerPlayer player, Mob host) {
        AttributeInstance playerSpeed = player.m_21051_(Attributes.f_22279_);
        AttributeInstance hostSpeed = host.m_21051_(Attributes.f_22279_);
        if (playerSpeed == null || hostSpeed == null || hostSpeed.m_22115_() <= 0.0D) return;
        double value = hostSpeed.m_22115_() * 0.43478260869565216D;
        value = Math.max(0.045D, Math.min(0.140D, value));
        double delta = value - playerSpeed.m_22115_();
        if (Math.abs(delta) > 1.0E-4D) {
            playerSpeed.m_22118_(new AttributeModifier(SPEED_MODIFIER, "Cordyceps host movement", delta, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Adds the host-minus-player difference so the player's value ends equal to the host's: a
     * player at 20 max health in a host with 40 gets +20, in a host with 10 gets -10. Missing or
     * non-positive host values and differences under 0.0001 add nothing.
     */
    private static void copyBaseAttribute(ServerPlayer player, Mob host, Attribute attribute, UUID id, String name) {
        AttributeInstance playerAttribute = player.m_21051_(attribute);
        AttributeInstance hostAttribute = host.m_21051_(attribute);
        if (playerAttribute == null || hostAttribute == null || hostAttribute.m_22115_() <= 0.0D) return;
        double delta = hostAttribute.m_22115_() - playerAttribute.m_22115_();
        if (Math.abs(delta) > 1.0E-4D) {
            playerAttribute.m_22118_(new AttributeModifier(id, name, delta, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Removes all three host modifiers by id; an attribute the player does not have is skipped.
     */
    private static void removeHostAttributes(ServerPlayer player) {
        removeModifier(player, Attributes.f_22279_, SPEED_MODIFIER);
        removeModifier(player, Attributes.f_22281_, ATTACK_MODIFIER);
        removeModifier(player, Attributes.f_22276_, HEALTH_MODIFIER);
    }

    private static void removeModifier(ServerPlayer player, Attribute attribute, UUID id) {
        AttributeInstance value = player.m_21051_(attribute);
        if (value != null) value.m_22120_(id);
    }

    /**
     * Called from initialize for a possessed player: rebuilds modifiers, step height and break
     * tier from a new template of the stored host id. An unparsable id or an unregistered or
     * non-Mob type leaves the player unchanged.
     */
    private static void restoreHostAttributes(ServerPlayer player) {
        ResourceLocation key = ResourceLocation.m_135820_(hostId(player));
        if (key == null) return;
        Entity entity = BuiltInRegistries.f_256780_.m_6612_(key)
            .map(type -> type.m_20615_(player.m_9236_()))
            .orElse(null);
        if (entity instanceof Mob mob) {
            applyHostAttributes(player, mob);
            applyHostStepHeight(player, mob);
            mutable(player).m_128405_("hostBreakTier", BlockBreaking.strengthTier(mob));
        }
    }

    // ---------------------------------------------------------------- spreading

    private static void spread(ServerPlayer player) {
        // Passive spreading, called from both branches of tick: at most one block per call, and
        // only on ticks that are a multiple of the interval. It tries the player's own spot first,
        // then square rings of growing distance, each cell at the same height, one below and one
        // above, stopping at the first placement.
        int stage = Progression.stage(player);
        // Stage 5+: spread twice as often.
        int interval = stage >= 5
            ? Math.max(10, CordycepsConfig.SPREAD_INTERVAL.get() / 2)
            : CordycepsConfig.SPREAD_INTERVAL.get();
        // With a configured interval of 40, stage 5 spreads every 20 ticks; 15 would become 10
        // because of the floor. The enabled flag is checked here as well as in tick.
        if (!CordycepsConfig.SPREAD_ENABLED.get() || player.f_19797_ % interval != 0) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        // Radius is at least 1 and grows by 2 from stage 5, so a configured 3 becomes 5.
        int radius = Math.max(1, CordycepsConfig.SPREAD_RADIUS.get()) + (stage >= 5 ? 2 : 0);
        BlockPos origin = player.m_20183_();
        if (trySpreadAt(level, origin, player)) return;
        for (int distance = 1; distance <= radius; distance++) {
            for (int dx = -distance; dx <= distance; dx++) {
                for (int dz = -distance; dz <= distance; dz++) {
                    // Keeps only cells on the ring's edge, where the larger of |dx| and |dz|
                    // equals distance, so each cell is tried once and nearer rings first.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != distance) continue;
                    for (int dy : new int[] {0, -1, 1}) {
                        if (trySpreadAt(level, origin.m_7918_(dx, dy, dz), player)) return;
                    }
                }
            }
        }
    }

    /**
     * Colonizes at most one block for a player standing at feet: normally the block below, the
     * snow block itself when snow is at the feet, or a water surface. It returns false without
     * change when hunger is empty, the target is unloaded, the surface is not colonizable, water
     * is tried before stage 3, or the target is already mycelium or shroom wood. A placement costs
     * one hunger point and awards one progression point; it does not sync.
     */
    private static boolean trySpreadAt(ServerLevel level, BlockPos feet, ServerPlayer player) {
        BlockState atFeet = level.m_8055_(feet);
        // With snow at the feet, colonize the snow block itself instead of the block below.
        boolean snowAtFeet = atFeet.m_60713_(Blocks.f_50125_) || atFeet.m_60713_(Blocks.f_50127_)
            || atFeet.m_60713_(Blocks.f_152499_);
        BlockPos pos = snowAtFeet ? feet : feet.m_7495_();
        // An empty meter stops every spreading path that goes through here.
        if (sporeHunger(player) <= 0) return false;
        if (!level.m_46805_(pos)) return false;
        // Water at the feet overrides the substrate reading and selects the water surface.
        boolean feetInWater = level.m_8055_(feet).m_60713_(Blocks.f_49990_);
        MyceliumSurface surface = feetInWater ? MyceliumSurface.WATER
            : MyceliumSurface.fromSubstrate(level.m_8055_(pos));
        if (surface == null) return false;
        if (surface == MyceliumSurface.WATER && Progression.stage(player) < 3) return false;
        if (surface == MyceliumSurface.WATER) {
            // With water at the feet the target climbs the water column, up to 16 blocks, to the
            // cell above its top: water at 60, 61 and 62 targets 63. Otherwise the substrate below
            // is water and the target is the feet cell above it.
            if (level.m_8055_(feet).m_60713_(Blocks.f_49990_)) {
                BlockPos top = feet;
                for (int i = 0; i < 16 && level.m_46805_(top.m_7494_())
                    && level.m_8055_(top.m_7494_()).m_60713_(Blocks.f_49990_); i++) top = top.m_7494_();
                pos = top.m_7494_();
            } else pos = feet;
        }
        // A target that is already mycelium or shroom wood counts as a failure, so the ring search
        // keeps looking.
        if (!level.m_46805_(pos) || level.m_8055_(pos).m_60713_(CordycepsMod.MYCELIUM.get())
            || level.m_8055_(pos).m_60713_(CordycepsMod.SHROOM_WOOD.get())) {
            return false;
        }
        // A water target must also pass the two state tests on the chosen cell before anything is
        // placed.
        if (surface == MyceliumSurface.WATER && !level.m_8055_(pos).m_60795_()
            && !level.m_8055_(pos).m_247087_()) return false;
        // Wood and leaves take FungalSpread's infected state; every other surface gets a dry
        // mycelium block carrying that surface.
        BlockState colonyState = (surface == MyceliumSurface.WOOD || surface == MyceliumSurface.LEAVES)
            ? FungalSpread.infectionState(level.m_8055_(pos), surface)
            : CordycepsMod.MYCELIUM.get().m_49966_()
                .m_61124_(MyceliumBlock.SURFACE, surface)
                .m_61124_(MyceliumBlock.WATERLOGGED, false);
        // The boolean result of the set call decides whether the hunger cost and the progression
        // point apply.
        boolean placed = level.m_7731_(pos, colonyState, 3);
        if (placed) {
            mutable(player).m_128405_("sporeHunger", Math.max(0, sporeHunger(player) - 1));
            level.m_8767_(ModParticles.SPORE.get(),
                pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D,
                6, 0.3D, 0.1D, 0.3D, 0.01D);
            Progression.award(player, 1);
        }
        return placed;
    }

    // ---------------------------------------------------------------- ability

    public static void useAbility(ServerPlayer player) {
        // Fungal players always get the spore burst. A host ability needs possession, a zero
        // cooldown (otherwise nothing happens, without a message) and stage 2; the ability is then
        // looked up by host id in HostAbilityRegistry.
        if (isFungal(player)) {
            releaseSpores(player);
            return;
        }
        if (!isPossessed(player)) return;
        if (data(player).m_128451_("cooldown") > 0) return;
        if (Progression.stage(player) < 2) {
            player.m_5661_(Component.m_237113_(
                "Host abilities unlock at Stage II (20 colony points). Kill mobs or spread mycelium to progress."), true);
            return;
        }
        HostAbilityRegistry.use(player, hostId(player));
    }

    public static void useSporeDash(ServerPlayer player) {
        if (!isFungal(player) || isPossessed(player)) return;
        sporeHop(player);
    }

    /**
     * Switches between spore host and normal player. A possessed player is first returned to
     * fungus with the moveToSafeSpot search, then every host and timer key is overwritten,
     * modifiers removed and the saved step height restored. Becoming normal restores saved flight
     * flags, if any were saved, and drops the anchor; becoming a host anchors the player where it
     * stands. Setting initialized keeps initialize from later resetting the form from config.
     */
    public static void setSporeHost(ServerPlayer player, boolean host) {
        if (isPossessed(player)) returnToFungus(player, true);
        CompoundTag tag = mutable(player);
        tag.m_128379_("initialized", true);
        tag.m_128379_("sporeHost", host);
        tag.m_128379_("fungal", host);
        tag.m_128379_("possessed", false);
        tag.m_128359_("host", "");
        tag.m_128405_("remaining", 0);
        tag.m_128405_("total", 0);
        tag.m_128405_("fuse", 0);
        tag.m_128405_("cooldown", 0);
        tag.m_128405_("dashCooldown", 0);
        tag.m_128405_("sporeCloudTicks", 0);
        tag.m_128405_("sheepGrazeTicks", 0);
        tag.m_128405_("hostBreakTier", 0);
        removeHostAttributes(player);
        player.m_274367_(tag.m_128441_("savedMaxUpStep") ? tag.m_128457_("savedMaxUpStep") : 0.6F);
        if (!host) {
            if (tag.m_128441_("savedMayfly")) {
                player.m_150110_().f_35936_ = tag.m_128471_("savedMayfly") || player.m_150110_().f_35937_;
                player.m_150110_().f_35935_ = tag.m_128471_("savedFlying") && player.m_150110_().f_35936_;
            }
            tag.m_128379_("hasFungalAnchor", false);
        }
        player.m_6210_();
        player.m_6885_();
        if (host) setFungalAnchor(player);
        player.m_5661_(Component.m_237113_(host
            ? "You are now a spore host. Mycelium hunger: " + sporeHunger(player) + "/" + MAX_SPORE_HUNGER + "."
            : "You are now a normal player. Sporebound creatures will hunt you."), false);
        sync(player);
    }

    /**
     * Spore burst: refused during the cooldown, then 8 hunger is charged before the level check;
     * it starts a cloud that tickSporeCloud runs each fungal tick, sets the cooldown, and tries to
     * root a mushroom ahead.
     */
    private static void releaseSpores(ServerPlayer player) {
        CompoundTag tag = mutable(player);
        if (tag.m_128451_("cooldown") > 0) {
            // Remaining cooldown is shown in whole seconds rounded down: 59 ticks shows as 2s, 19
            // ticks as 0s.
            player.m_5661_(Component.m_237113_("Your spore burst is recovering: "
                + (tag.m_128451_("cooldown") / 20) + "s."), true);
            return;
        }
        if (!consumeSporeHunger(player, 8)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        int stage = Progression.stage(player);
        // Stage 4 widens the cloud by 2 and lengthens it by half, multiplying by 3/2 instead of
        // 2/2, so 100 configured ticks become 150.
        int radius = CordycepsConfig.SPORE_RADIUS.get() + (stage >= 4 ? 2 : 0);
        int duration = CordycepsConfig.SPORE_CLOUD_TICKS.get() * (stage >= 4 ? 3 : 2) / 2;
        tag.m_128405_("sporeCloudTicks", duration);
        tag.m_128405_("cooldown", CordycepsConfig.SPORE_COOLDOWN_TICKS.get());

        boolean mushroomGrown = plantSporeMushroom(player);
        level.m_8767_(ModParticles.SPORE.get(), player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(),
            28, radius * 0.3D, 0.5D, radius * 0.3D, 0.03D);
        player.m_5661_(Component.m_237113_(mushroomGrown
            ? "Spore burst released. A random mushroom rooted ahead; right-click it to relocate."
            : "Spore burst released. The cloud will infect nearby mobs; find colonizable ground to plant a mushroom."), true);
        sync(player);
    }

    /**
     * Runs while sporeCloudTicks is positive, counting it down by one. Every tick it marks each
     * mob the filtered query returns inside the player's box grown by the radius (a box, not a
     * sphere) with this player as owner; exposure is kept at least 80 and credit ticks at least
     * 60, so a longer value already on the mob is not shortened. Particles appear only every 5
     * ticks.
     */
    private static void tickSporeCloud(ServerPlayer player, CompoundTag tag) {
        int ticks = tag.m_128451_("sporeCloudTicks");
        if (ticks <= 0 || !(player.m_9236_() instanceof ServerLevel level)) return;
        tag.m_128405_("sporeCloudTicks", ticks - 1);
        int stage = Progression.stage(player);
        int radius = CordycepsConfig.SPORE_RADIUS.get() + (stage >= 4 ? 2 : 0);
        if (player.f_19797_ % 5 == 0) {
            level.m_8767_(ModParticles.SPORE.get(), player.m_20185_(), player.m_20186_() + 0.45D, player.m_20189_(),
                4, radius * 0.45D, 0.45D, radius * 0.45D, 0.01D);
        }
        // Mark every living mob in the cloud as exposed and credited to this player.
        int exposure = 80;
        for (Mob mob : level.m_6443_(Mob.class, player.m_20191_().m_82400_(radius), LivingEntity::m_6084_)) {
            CompoundTag creditData = mob.getPersistentData();
            creditData.m_128405_("cordycepsSporeExposure",
                Math.max(creditData.m_128451_("cordycepsSporeExposure"), exposure));
            creditData.m_128362_("cordycepsSporeOwner", player.m_20148_());
            creditData.m_128405_("cordycepsSporeOwnerStage", Progression.stage(player));
            creditData.m_128405_("cordycepsSporeCreditTicks",
                Math.max(60, creditData.m_128451_("cordycepsSporeCreditTicks")));
            // Infection is handed to GameplayEvents.infectWithSpores on every tick the mob stays
            // in the cloud.
            GameplayEvents.infectWithSpores(mob, player.m_20148_());
        }
    }

    /**
     * Ticks left in a graze; a positive value means tickSheepGraze is pinning the host.
     */
    public static int sheepGrazeTicks(Player player) {
        return data(player).m_128451_("sheepGrazeTicks");
    }

    /**
     * Starts a 40-tick graze, about 2 seconds, and stores the position and rotation tickSheepGraze
     * holds the host to. The shared cooldown is set to 180 ticks, so the next ability waits 9
     * seconds.
     */
    public static void startSheepGraze(ServerPlayer player) {
        CompoundTag tag = mutable(player);
        tag.m_128405_("sheepGrazeTicks", 40);
        tag.m_128347_("sheepGrazeX", player.m_20185_());
        tag.m_128347_("sheepGrazeY", player.m_20186_());
        tag.m_128347_("sheepGrazeZ", player.m_20189_());
        tag.m_128350_("sheepGrazeYaw", player.m_146908_());
        tag.m_128350_("sheepGrazePitch", player.m_146909_());
        tag.m_128405_("cooldown", 180);
        player.m_20256_(Vec3.f_82478_);
        player.m_6858_(false);
        player.m_5661_(Component.m_237113_("You stop to graze. The sheep host is rooted until the animation ends."), true);
        sync(player);
    }

    /**
     * While ticks remain it pins the host to the stored spot and rotation, teleporting back only
     * when moved more than 0.01 blocks (squared 0.0001) or turned, zeroes velocity and the input
     * fields, and counts down. The tick that starts at 1 heals 3 and adds a 60-tick effect.
     * Returning true makes tick skip the rest of the host logic.
     */
    private static boolean tickSheepGraze(ServerPlayer player, CompoundTag tag) {
        int ticks = tag.m_128451_("sheepGrazeTicks");
        if (ticks <= 0) return false;

        double x = tag.m_128459_("sheepGrazeX");
        double y = tag.m_128459_("sheepGrazeY");
        double z = tag.m_128459_("sheepGrazeZ");
        float yaw = tag.m_128457_("sheepGrazeYaw");
        float pitch = tag.m_128457_("sheepGrazePitch");
        if (player.m_20275_(x, y, z) > 1.0E-4D
            || player.m_146908_() != yaw || player.m_146909_() != pitch) {
            player.f_8906_.m_9774_(x, y, z, yaw, pitch);
        }
        player.m_20256_(Vec3.f_82478_);
        player.m_6858_(false);
        player.f_20900_ = 0.0F;
        player.f_20902_ = 0.0F;
        tag.m_128405_("sheepGrazeTicks", ticks - 1);
        if (ticks == 1) {
            player.m_5634_(3.0F);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 0, true, false));
            player.m_5661_(Component.m_237113_("The sheep finishes grazing and recovers."), true);
        }
        return true;
    }

    /** While possessed, leaves the host if the server allows it; in fungal form, seeds mycelium. */
    public static void useReleaseKey(ServerPlayer player) {
        // Leaving a host always runs the moveToSafeSpot search; with the server option off the
        // player only gets a message.
        if (isPossessed(player)) {
            if (CordycepsConfig.VOLUNTARY_RELEASE.get()) {
                returnToFungus(player, true);
            } else {
                player.m_5661_(Component.m_237113_("This server does not allow leaving a host."), true);
            }
            return;
        }
        if (isFungal(player)) seedMycelium(player);
    }

    /** Delay between Hive placements: two in-game days. */
    private static final long HIVE_COOLDOWN_TICKS = 48_000L;

    /**
     * Ticks until another Hive may be placed: hiveReadyAt minus the time read through the server,
     * the same value placeHive stores from, clamped to 0..HIVE_COOLDOWN_CAP. A player who never
     * placed one reads hiveReadyAt as 0 and gets 0; ready at 150000 with the time at 120000 gives
     * 30000, shown as 25m 0s. The clamp keeps the cast to int in range.
     */
    public static int hiveCooldownTicks(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return 0;
        long now = level.m_7654_().m_129783_().m_46467_();
        long remaining = mutable(player).m_128454_("hiveReadyAt") - now;
        return (int) Math.max(0L, Math.min(HIVE_COOLDOWN_CAP, remaining));
    }

    /**
     * Upper clamp for hiveCooldownTicks, equal to the full cooldown.
     */
    private static final long HIVE_COOLDOWN_CAP = 48_000L;

    /** Stage VI: roots a Hive entity on colonizable ground just ahead of the player. */
    public static void placeHive(ServerPlayer player) {
        // Needs fungal form, stage 6 and an expired cooldown. After findHiveSite it reads the
        // support's surface, spawns the Hive facing the player's yaw, converts the support to
        // mycelium if it is not already, and only then starts the cooldown. Any failure after the
        // site check returns without a message and without starting the cooldown.
        if (!isFungal(player) || isPossessed(player)) return;
        if (Progression.stage(player) < 6) {
            player.m_5661_(Component.m_237113_(
                "The Hive unlocks at Stage VI (500 colony points)."), true);
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        int remaining = hiveCooldownTicks(player);
        if (remaining > 0) {
            player.m_5661_(Component.m_237113_(
                "The Hive is recovering: " + formatHiveCooldown(remaining) + " remaining."), true);
            return;
        }
        BlockPos site = findHiveSite(player, level);
        if (site == null) {
            player.m_5661_(Component.m_237113_("There is no safe place for the Hive nearby."), true);
            return;
        }
        BlockPos supportPos = site.m_7495_();
        BlockState support = level.m_8055_(supportPos);
        // Surface comes from the SURFACE property when the support is mycelium or an infected
        // block, otherwise from the substrate itself; null ends the placement.
        MyceliumSurface surface = support.m_60713_(CordycepsMod.MYCELIUM.get())
            ? support.m_61143_(MyceliumBlock.SURFACE)
            : support.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
                ? support.m_61143_(InfectedBlock.SURFACE)
                : MyceliumSurface.fromSubstrate(support);
        if (surface == null) return;

        HiveEntity hive = ModEntities.HIVE.get().m_20615_(level);
        if (hive == null) return;
        hive.configure(surface, player.m_20148_());
        hive.m_7678_(site.m_123341_() + 0.5D, site.m_123342_(), site.m_123343_() + 0.5D, player.m_146908_(), 0.0F);
        if (!level.m_7967_(hive)) return;
        // An infected support is also replaced by mycelium here, keeping the surface read above.
        if (!support.m_60713_(CordycepsMod.MYCELIUM.get())) {
            level.m_7731_(supportPos, CordycepsMod.MYCELIUM.get().m_49966_()
                .m_61124_(MyceliumBlock.SURFACE, surface)
                .m_61124_(MyceliumBlock.WATERLOGGED, false), 3);
        }
        long now = level.m_7654_().m_129783_().m_46467_();
        mutable(player).m_128356_("hiveReadyAt", now + HIVE_COOLDOWN_TICKS);
        player.m_5661_(Component.m_237113_(
            "The Hive has taken root. It will spread and turn nearby mobs into hunters."), true);
        level.m_5594_(null, site, SoundEvents.f_215740_, SoundSource.PLAYERS, 1.0F, 0.65F);
        sync(player);
    }

    /** Formats a tick count as minutes and seconds. */
    private static String formatHiveCooldown(int ticks) {
        // Rounds down to whole seconds first: 48000 ticks is 2400 s, shown as 40m 0s; 1219 ticks
        // is 60 s, shown as 1m 0s.
        int seconds = ticks / 20;
        return (seconds / 60) + "m " + (seconds % 60) + "s";
    }

    /**
     * Looks for a spot 2 to 4 blocks ahead, within half a radian either side of the horizontal
     * look direction, over up to 40 random tries. Each try picks a base height of -1, 0 or +1
     * around the player and checks offsets 0, -1, 1, -2, 2 from it. A spot is accepted when its
     * support has a colonizable surface (water only if already colonized) and both the feet and
     * head cells pass the empty-shape test; otherwise null.
     */
    private static BlockPos findHiveSite(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.m_20154_();
        double horizontal = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        double baseAngle;
        // Looking straight up or down leaves no horizontal part, so the angle comes from yaw:
        // atan2(cos yaw, -sin yaw) points the same way as the x = -sin, z = cos direction used in
        // findSporeHopTarget.
        if (horizontal < 1.0E-4D) {
            baseAngle = Math.atan2(Mth.m_14089_(player.m_146908_() * ((float) Math.PI / 180.0F)),
                -Mth.m_14031_(player.m_146908_() * ((float) Math.PI / 180.0F)));
        } else {
            baseAngle = Math.atan2(look.f_82481_ / horizontal, look.f_82479_ / horizontal);
        }
        for (int attempt = 0; attempt < 40; attempt++) {
            // Angle offset in [-0.5, 0.5) radians and distance in [2, 4), both drawn from the
            // player's random source.
            double angle = baseAngle + (player.m_217043_().m_188500_() - 0.5D) * 1.0D;
            double distance = 2.0D + player.m_217043_().m_188500_() * 2.0D;
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            int baseY = player.m_20183_().m_123342_() + player.m_217043_().m_188503_(3) - 1;
            for (int dy : new int[] {0, -1, 1, -2, 2}) {
                BlockPos feet = new BlockPos(x, baseY + dy, z);
                BlockPos below = feet.m_7495_();
                if (!level.m_46805_(feet) || !level.m_46805_(below)) continue;
                BlockState support = level.m_8055_(below);
                boolean colonizedSupport = support.m_60713_(CordycepsMod.MYCELIUM.get())
                    || support.m_60713_(CordycepsMod.INFECTED_BLOCK.get());
                MyceliumSurface supportSurface = support.m_60713_(CordycepsMod.MYCELIUM.get())
                    ? support.m_61143_(MyceliumBlock.SURFACE)
                    : support.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
                        ? support.m_61143_(InfectedBlock.SURFACE)
                        : MyceliumSurface.fromSubstrate(support);
                if (supportSurface != null
                    && (supportSurface != MyceliumSurface.WATER || colonizedSupport)
                    && level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                    && level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()) {
                    return feet;
                }
            }
        }
        return null;
    }

    /** Dashes a few blocks ahead to a safe landing, leaving a mushroom behind and seeding mycelium. */
    private static void sporeHop(ServerPlayer player) {
        // Refused during the dash cooldown or when no target is found, both without cost. The
        // hunger cost, 2 onto already fungal ground and 3 otherwise, is charged before anything
        // moves. A mushroom is tried from the starting spot, then the player is teleported,
        // re-anchored so holdFungalPosition keeps it at the landing, and the dash cooldown starts.
        CompoundTag tag = mutable(player);
        if (tag.m_128451_("dashCooldown") > 0) {
            player.m_5661_(Component.m_237113_("Your spore dash is recovering: "
                + (tag.m_128451_("dashCooldown") / 20) + "s."), true);
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        Vec3 destination = findSporeHopTarget(player, level);
        if (destination == null) {
            player.m_5661_(Component.m_237113_(
                "The spore dash needs a clear path and a safe landing a few blocks ahead."), true);
            return;
        }

        BlockPos landingSupport = BlockPos.m_274561_(destination.f_82479_, destination.f_82480_, destination.f_82481_).m_7495_();
        BlockState landingState = level.m_8055_(landingSupport);
        boolean alreadyColonized = landingState.m_60713_(CordycepsMod.MYCELIUM.get())
            || landingState.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
            || landingState.m_60713_(CordycepsMod.SHROOM_WOOD.get())
            || landingState.m_60713_(CordycepsMod.FUNGAL_LEAVES.get());
        if (!consumeSporeHunger(player, alreadyColonized ? 2 : 3)) return;

        double startX = player.m_20185_(); double startY = player.m_20186_() + 0.35D; double startZ = player.m_20189_();
        level.m_8767_(ModParticles.SPORE.get(), startX, startY, startZ,
            24, 0.35D, 0.25D, 0.35D, 0.02D);
        boolean mushroomGrown = plantSporeMushroom(player);
        player.f_8906_.m_9774_(destination.f_82479_, destination.f_82480_, destination.f_82481_, player.m_146908_(), player.m_146909_());
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.f_19812_ = true;
        setFungalAnchor(player);
        tag.m_128405_("dashCooldown", CordycepsConfig.MUSHROOM_HOP_COOLDOWN_TICKS.get());
        // A dash onto ground that is not yet fungal also seeds colony ground under the landing spot.
        boolean myceliumSeeded = !alreadyColonized && seedMyceliumUnderPlayer(level, player);
        level.m_8767_(ModParticles.SPORE.get(), destination.f_82479_, destination.f_82480_ + 0.35D, destination.f_82481_,
                30, 0.45D, 0.30D, 0.45D, 0.025D);
        level.m_5594_(null, BlockPos.m_274561_(startX, startY, startZ), SoundEvents.f_144190_, SoundSource.PLAYERS, 0.75F, 0.75F);
        level.m_5594_(null, BlockPos.m_274446_(destination), SoundEvents.f_144190_, SoundSource.PLAYERS, 0.85F, 1.35F);
        // Both effects give the first text and mycelium alone the second; every other case,
        // including a mushroom over ground that was already fungal, gives the third.
        player.m_5661_(Component.m_237113_(mushroomGrown && myceliumSeeded
            ? "Spore dash! A purple mushroom bud remains behind, and mycelium grows under your landing spot."
            : myceliumSeeded
                ? "Spore dash! Mycelium grows under your landing spot."
                : "Spore dash! You land on an existing fungal surface."), true);
        sync(player);
    }

    /** Colonize the surface directly under the player (spore-dash trail).
     *  Returns true whenever the ground is already fungal or was converted. */
    private static boolean seedMyceliumUnderPlayer(ServerLevel level, ServerPlayer player) {
        // Runs after the teleport, so the block under the player's block position is the landing's
        // support. Unlike trySpreadAt it costs no hunger, but a conversion still awards one point.
        BlockPos supportPos = BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_()).m_7495_();
        if (!level.m_46805_(supportPos)) return false;
        BlockState support = level.m_8055_(supportPos);
        if (support.m_60713_(CordycepsMod.MYCELIUM.get()) || support.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
            || support.m_60713_(CordycepsMod.SHROOM_WOOD.get()) || support.m_60713_(CordycepsMod.FUNGAL_LEAVES.get())) {
            return true;
        }
        MyceliumSurface surface = MyceliumSurface.fromSubstrate(support);
        if (surface == null) return false;
        BlockState colonyState = (surface == MyceliumSurface.WOOD || surface == MyceliumSurface.LEAVES)
            ? FungalSpread.infectionState(support, surface)
            : CordycepsMod.MYCELIUM.get().m_49966_()
                .m_61124_(MyceliumBlock.SURFACE, surface)
                .m_61124_(MyceliumBlock.WATERLOGGED, false);
        if (!level.m_7731_(supportPos, colonyState, 3)) return false;
        level.m_8767_(ModParticles.SPORE.get(),
            supportPos.m_123341_() + 0.5D, supportPos.m_123342_() + 1.0D, supportPos.m_123343_() + 0.5D,
            8, 0.3D, 0.15D, 0.3D, 0.01D);
        Progression.award(player, 1);
        return true;
    }

    /**
     * Aims along the yaw only, ignoring pitch, and tries the longest dash first: 4 blocks, or 6
     * from stage 4, down to 0.75 in steps of 0.25, which is 14 candidates below stage 4. A
     * candidate needs every 0.25-block step of the path clear for the player's box at the same
     * height, and a support with a shape that is fungal or colonizable. The landing keeps the
     * player's y, so only level landings are found.
     */
    private static Vec3 findSporeHopTarget(ServerPlayer player, ServerLevel level) {
        double x = -Mth.m_14031_(player.m_146908_() * ((float) Math.PI / 180.0F));
        double z = Mth.m_14089_(player.m_146908_() * ((float) Math.PI / 180.0F));
        AABB startBox = player.m_20191_();
        double maxDistance = Progression.stage(player) >= 4 ? 6.0D : 4.0D;
        for (double distance = maxDistance; distance >= 0.75D; distance -= 0.25D) {
            boolean clear = true;
            // The extra 0.0001 lets the final step at exactly distance count despite
            // floating-point drift.
            for (double step = 0.25D; step <= distance + 0.0001D; step += 0.25D) {
                AABB moved = startBox.m_82386_(x * step, 0.0D, z * step);
                if (!level.m_45756_(player, moved)) {
                    clear = false;
                    break;
                }
            }
            if (!clear) continue;
            double targetX = player.m_20185_() + x * distance;
            double targetZ = player.m_20189_() + z * distance;
            BlockPos feet = BlockPos.m_274561_(targetX, player.m_20186_(), targetZ);
            BlockPos support = feet.m_7495_();
            if (!level.m_46805_(feet) || !level.m_46805_(support)) continue;
            BlockState supportState = level.m_8055_(support);
            if (!supportState.m_60742_(level, support, CollisionContext.m_82749_()).m_83281_()) {
                boolean fungus = supportState.m_60713_(CordycepsMod.MYCELIUM.get()) || supportState.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
                    || supportState.m_60713_(CordycepsMod.FUNGAL_LEAVES.get()) || supportState.m_60713_(CordycepsMod.SHROOM_WOOD.get());
                if (fungus || MyceliumSurface.fromSubstrate(supportState) != null) {
                    return new Vec3(targetX, player.m_20186_(), targetZ);
                }
            }
        }
        return null;
    }

    /** Fungal form: plants mycelium around the player. */
    private static void seedMycelium(ServerPlayer player) {
        // Release key in fungal form: blocked by the cooldown or an empty meter, then tries one
        // placement through plantMyceliumNear within a radius of at least 2, grown by 2 from stage
        // 5. Only a success starts the 60-tick cooldown and syncs; a failure just messages.
        if (mutable(player).m_128451_("cooldown") > 0) {
            player.m_5661_(Component.m_237113_("The fungal network is recovering: "
                + (mutable(player).m_128451_("cooldown") / 20) + "s."), true);
            return;
        }
        if (sporeHunger(player) <= 0) {
            player.m_5661_(Component.m_237113_("Your mycelium is hungry. Kill mobs to feed the colony before spreading."), true);
            return;
        }
        int stage = Progression.stage(player);
        int radius = Math.max(2, CordycepsConfig.SPREAD_RADIUS.get()
            + (stage >= 5 ? 2 : 0));
        if (player.m_9236_() instanceof ServerLevel level
            && plantMyceliumNear(level, player.m_20183_(), radius, player)) {
            mutable(player).m_128405_("cooldown", 60);
            player.m_5661_(Component.m_237113_(Progression.stage(player) >= 3
                ? "The mycelium network spreads across nearby ground and water."
                : "The mycelium network spreads across nearby ground."), true);
            sync(player);
        } else {
            player.m_5661_(Component.m_237113_("No suitable soil nearby for mycelium."), true);
        }
    }

    /**
     * Places at most one block. From stage 3, water spots anywhere in the radius are tried first;
     * then the origin, then rings at the origin's height only, unlike spread, which also tries one
     * up and one down.
     */
    private static boolean plantMyceliumNear(ServerLevel level, BlockPos origin,
                                             int radius, ServerPlayer owner) {
        if (Progression.stage(owner) >= 3
            && plantWaterMyceliumNear(level, origin, radius, owner)) return true;
        if (trySpreadAt(level, origin, owner)) return true;
        for (int distance = 1; distance <= radius; distance++) {
            for (int dx = -distance; dx <= distance; dx++) {
                for (int dz = -distance; dz <= distance; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != distance) continue;
                    if (trySpreadAt(level, origin.m_7918_(dx, 0, dz), owner)) return true;
                }
            }
        }
        return false;
    }

    /** Stage III+: tries spots where the feet or floor block is water, nearest ring first. */
    private static boolean plantWaterMyceliumNear(ServerLevel level, BlockPos origin,
                                                  int radius, ServerPlayer owner) {
        // Ring 0 is included, so the origin is tried first; the feet cell goes to trySpreadAt,
        // which climbs the water column itself.
        for (int distance = 0; distance <= radius; distance++) {
            for (int dx = -distance; dx <= distance; dx++) {
                for (int dz = -distance; dz <= distance; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != distance) continue;
                    BlockPos feet = origin.m_7918_(dx, 0, dz);
                    BlockPos floor = feet.m_7495_();
                    if (!level.m_46805_(feet) || !level.m_46805_(floor)) continue;
                    if (!level.m_8055_(floor).m_60713_(Blocks.f_49990_)
                        && !level.m_8055_(feet).m_60713_(Blocks.f_49990_)) continue;
                    if (trySpreadAt(level, feet, owner)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries up to 48 random spots 2 to 3.8 blocks ahead within 0.45 radians of the look direction,
     * with the same height search as findHiveSite. The spot needs a colonizable support (water
     * only if colonized) and a mushroom cell passing its state test. The first mushroom placed,
     * with a random variety, also colonizes an uncolonized support for a point and ends the
     * search; no hunger is spent.
     */
    private static boolean plantSporeMushroom(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return false;
        BlockPos origin = player.m_20183_();
        Vec3 look = player.m_20154_();
        double horizontal = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        double baseAngle;
        if (horizontal < 1.0E-4D) {
            baseAngle = Math.atan2(Mth.m_14089_(player.m_146908_() * ((float) Math.PI / 180.0F)),
                -Mth.m_14031_(player.m_146908_() * ((float) Math.PI / 180.0F)));
        } else {
            baseAngle = Math.atan2(look.f_82481_ / horizontal, look.f_82479_ / horizontal);
        }
        for (int attempt = 0; attempt < 48; attempt++) {
            double angle = baseAngle + (player.m_217043_().m_188500_() - 0.5D) * 0.9D;
            double distance = 2.0D + player.m_217043_().m_188500_() * 1.8D;
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            int baseY = origin.m_123342_() + player.m_217043_().m_188503_(3) - 1;
            for (int dy : new int[] {0, -1, 1, -2, 2}) {
                BlockPos feet = new BlockPos(x, baseY + dy, z);
                BlockPos support = level.m_8055_(feet).m_60713_(Blocks.f_50125_) ? feet : feet.m_7495_();
                // When the support is snow at the feet, the mushroom goes one block above it; only
                // one of the snow blocks trySpreadAt checks is handled this way.
                BlockPos mushroomPos = support.equals(feet) ? feet.m_7494_() : feet;
                if (!level.m_46805_(mushroomPos) || !level.m_46805_(support)) continue;
                BlockState supportState = level.m_8055_(support);
                boolean colonizedSupport = supportState.m_60713_(CordycepsMod.MYCELIUM.get())
                    || supportState.m_60713_(CordycepsMod.INFECTED_BLOCK.get());
                MyceliumSurface supportSurface = supportState.m_60713_(CordycepsMod.MYCELIUM.get())
                    ? supportState.m_61143_(MyceliumBlock.SURFACE)
                    : supportState.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
                        ? supportState.m_61143_(InfectedBlock.SURFACE)
                        : MyceliumSurface.fromSubstrate(supportState);
                if (supportSurface == null
                    || (supportSurface == MyceliumSurface.WATER && !colonizedSupport)
                    || !level.m_8055_(mushroomPos).m_60795_()) continue;
                if (level.m_7731_(mushroomPos, CordycepsMod.SPORE_MUSHROOM.get().m_49966_()
                    .m_61124_(SporeMushroomBlock.SURFACE, supportSurface)
                    .m_61124_(SporeMushroomBlock.VARIETY, MushroomVariety.random(player.m_217043_())), 3)) {
                    if (!colonizedSupport) {
                        BlockState colonyState = supportSurface == MyceliumSurface.WOOD
                                || supportSurface == MyceliumSurface.LEAVES
                            ? FungalSpread.infectionState(supportState, supportSurface)
                            : CordycepsMod.MYCELIUM.get().m_49966_()
                                .m_61124_(MyceliumBlock.SURFACE, supportSurface)
                                .m_61124_(MyceliumBlock.WATERLOGGED, false);
                        if (level.m_7731_(support, colonyState, 3)) {
                            Progression.award(player, 1);
                        }
                    }
                    level.m_8767_(ModParticles.SPORE.get(),
                        mushroomPos.m_123341_() + 0.5D, mushroomPos.m_123342_() + 0.3D, mushroomPos.m_123343_() + 0.5D,
                        10, 0.25D, 0.2D, 0.25D, 0.01D);
                    return true;
                }
            }
        }
        return false;
    }

    /** Right-clicking a supported spore mushroom moves the fungal body onto it. */
    public static boolean moveToSporeMushroom(ServerPlayer player, BlockPos mushroomPos) {
        // Needs fungal, non-possessed form, the mushroom within 5 blocks (squared 25) of its
        // center, the block still in place, a support that is part of the network, a tree surface
        // or solid non-water colonizable ground, and room for the player's box. It then teleports
        // onto the mushroom and re-anchors, without syncing.
        if (!isFungal(player) || isPossessed(player)
            || !(player.m_9236_() instanceof ServerLevel level)) return false;
        double targetX = mushroomPos.m_123341_() + 0.5D;
        double targetY = mushroomPos.m_123342_();
        double targetZ = mushroomPos.m_123343_() + 0.5D;
        if (player.m_20275_(targetX, targetY, targetZ) > 25.0D) {
            return fail(player, "Move closer to the spore mushroom.");
        }
        if (!level.m_46805_(mushroomPos)
            || !level.m_8055_(mushroomPos).m_60713_(CordycepsMod.SPORE_MUSHROOM.get())) {
            return fail(player, "That spore mushroom is no longer there.");
        }
        BlockPos supportPos = mushroomPos.m_7495_();
        BlockState support = level.m_8055_(supportPos);
        boolean networkSupport = support.m_60713_(CordycepsMod.MYCELIUM.get()) || support.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
            || support.m_60713_(CordycepsMod.FUNGAL_LEAVES.get()) || support.m_60713_(CordycepsMod.SHROOM_WOOD.get());
        MyceliumSurface surface = MyceliumSurface.fromSubstrate(support);
        boolean treeSupport = surface == MyceliumSurface.WOOD || surface == MyceliumSurface.LEAVES;
        boolean groundSupport = surface != null && surface != MyceliumSurface.WATER
            && support.m_60804_(level, supportPos);
        if (!networkSupport && !treeSupport && !groundSupport) {
            return fail(player, "That mushroom has no colonized tree or solid mycelium beneath it.");
        }
        AABB destination = player.m_20191_()
            .m_82386_(targetX - player.m_20185_(), targetY - player.m_20186_(), targetZ - player.m_20189_());
        if (!level.m_45756_(player, destination)) {
            return fail(player, "There is not enough room to grow there.");
        }
        player.f_8906_.m_9774_(targetX, targetY, targetZ, player.m_146908_(), player.m_146909_());
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.f_19812_ = true;
        setFungalAnchor(player);
        level.m_5594_(null, mushroomPos, SoundEvents.f_144190_, SoundSource.PLAYERS, 0.7F, 1.1F);
        player.m_5661_(Component.m_237113_("You move to the spore mushroom. It remains rooted in the network."), true);
        return true;
    }

    /**
     * Public entry that re-anchors only a fungal, non-possessed player; a possessed player is
     * never held to an anchor.
     */
    public static void resetFungalAnchor(ServerPlayer player) {
        if (isFungal(player) && !isPossessed(player)) setFungalAnchor(player);
    }

    /**
     * Records the position holdFungalPosition pins a fungal player to each tick. Code that moves a
     * fungal player calls this afterwards, as sporeHop, moveToSporeMushroom, returnToFungus and
     * setSporeHost do, or the next tick would pull it back.
     */
    private static void setFungalAnchor(ServerPlayer player) {
        CompoundTag tag = mutable(player);
        tag.m_128347_("fungalAnchorX", player.m_20185_());
        tag.m_128347_("fungalAnchorY", player.m_20186_());
        tag.m_128347_("fungalAnchorZ", player.m_20189_());
        tag.m_128379_("hasFungalAnchor", true);
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
    }

    /**
     * Creates an anchor if none exists, then teleports back when the player has drifted more than
     * 0.05 blocks (squared 0.0025). The player's yaw and pitch are kept, so it can look around
     * while rooted; velocity is zeroed each tick.
     */
    private static void holdFungalPosition(ServerPlayer player, CompoundTag tag) {
        if (!tag.m_128471_("hasFungalAnchor")) setFungalAnchor(player);
        double x = tag.m_128459_("fungalAnchorX");
        double y = tag.m_128459_("fungalAnchorY");
        double z = tag.m_128459_("fungalAnchorZ");
        if (player.m_20275_(x, y, z) > 0.0025D) {
            player.f_8906_.m_9774_(x, y, z, player.m_146908_(), player.m_146909_());
        }
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.m_6858_(false);
    }

    /** True if mycelium or infected blocks lie near the corpse. */
    private static boolean hasMyceliumNetwork(ServerLevel level, BlockPos corpse) {
        // Scans a box of radius SPREAD_RADIUS + 1 (at least 1) horizontally and one block up and
        // down, returning on the first hit; a radius of 4 means up to 9 by 9 by 3, 243 cells.
        // Shroom wood and fungal leaves do not count.
        int radius = Math.max(1, CordycepsConfig.SPREAD_RADIUS.get() + 1);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.m_122154_(corpse, dx, dy, dz);
                    if (level.m_46805_(cursor)
                        && (level.m_8055_(cursor).m_60713_(CordycepsMod.MYCELIUM.get())
                            || level.m_8055_(cursor).m_60713_(CordycepsMod.INFECTED_BLOCK.get()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs at possession and every host tick. Flying hosts get both flight flags, with m_6885_
     * sent only when a flag changed, and f_19789_ zeroed. Water hosts get a 40-tick effect
     * re-added while the m_20069_ check holds and the current one has under 20 ticks left, so it
     * does not lapse during that time. Fire-immune host types call m_20095_ every tick.
     * returnToFungus and setSporeHost put the saved flight flags back.
     */
    private static void applyHostAbilities(ServerPlayer player) {
        String host = hostId(player);
        boolean flyingHost = switch (host) {
            case "minecraft:parrot", "minecraft:bee", "minecraft:vex", "minecraft:ghast", "minecraft:blaze",
                 "minecraft:phantom", "minecraft:bat", "minecraft:allay", "minecraft:ender_dragon",
                 "minecraft:wither" -> true;
            default -> false;
        };
        if (flyingHost) {
            boolean changed = !player.m_150110_().f_35936_ || !player.m_150110_().f_35935_;
            player.m_150110_().f_35936_ = true;
            player.m_150110_().f_35935_ = true;
            if (changed) player.m_6885_();
            player.f_19789_ = 0.0F;
        }
        if (host.equals("minecraft:drowned") || host.equals("minecraft:guardian")
            || host.equals("minecraft:elder_guardian") || host.equals("minecraft:turtle")
            || host.equals("minecraft:axolotl") || host.equals("minecraft:dolphin")
            || host.equals("minecraft:cod") || host.equals("minecraft:salmon")
            || host.equals("minecraft:pufferfish") || host.equals("minecraft:tropical_fish")) {
            MobEffectInstance breathing = player.m_21124_(MobEffects.f_19608_);
            if (player.m_20069_()
                && (breathing == null || breathing.m_19557_() < 20)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 40, 0, true, false));
            }
        }
        if (isFireImmuneHost(player)) player.m_20095_();
    }

    /**
     * True only while possessed by a registered type whose m_20672_ returns true; every other case
     * gives false.
     */
    public static boolean isFireImmuneHost(Player player) {
        ResourceLocation key = ResourceLocation.m_135820_(hostId(player));
        return isPossessed(player) && key != null && BuiltInRegistries.f_256780_.m_6612_(key)
            .map(type -> type.m_20672_()).orElse(false);
    }

    /**
     * Enderman hosts only. Up to 16 tries land 4 to 12 blocks along the full look vector, pitch
     * included, plus up to 2 blocks of jitter on each axis; y is clamped inside the level's height
     * bounds with margins of 1 and 2. The first position whose box is free is used; if all fail
     * the player stays. It neither syncs nor sets a cooldown.
     */
    public static void teleportHost(ServerPlayer player) {
        if (!"minecraft:enderman".equals(hostId(player))) return;
        Vec3 look = player.m_20154_();
        for (int attempt = 0; attempt < 16; attempt++) {
            double distance = 4.0D + player.m_217043_().m_188500_() * 8.0D;
            double x = player.m_20185_() + look.f_82479_ * distance + (player.m_217043_().m_188500_() - 0.5D) * 4.0D;
            double y = Math.max(player.m_9236_().m_141937_() + 1,
                Math.min(player.m_9236_().m_151558_() - 2,
                    player.m_20186_() + look.f_82480_ * distance + (player.m_217043_().m_188500_() - 0.5D) * 4.0D));
            double z = player.m_20189_() + look.f_82481_ * distance + (player.m_217043_().m_188500_() - 0.5D) * 4.0D;
            AABB box = player.m_20191_().m_82386_(x - player.m_20185_(), y - player.m_20186_(), z - player.m_20189_());
            if (player.m_9236_().m_45756_(player, box)) {
                player.f_8906_.m_9774_(x, y, z, player.m_146908_(), player.m_146909_());
                player.m_20256_(Vec3.f_82478_);
                player.f_19789_ = 0.0F;
                return;
            }
        }
    }

    /**
     * Searches the player's box grown by range in every direction and stretched by range along the
     * look vector, skipping the player, every other player and entities failing the m_6084_ check,
     * and returns the closest by squared distance, or null when none is found.
     */
    private static LivingEntity nearestTarget(ServerPlayer player, double range) {
        AABB box = player.m_20191_()
            .m_82400_(range).m_82369_(player.m_20154_().m_82490_(range));
        return player.m_9236_().m_6443_(LivingEntity.class, box,
                entity -> entity != player && !(entity instanceof Player) && entity.m_6084_())
            .stream().min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
    }

    /**
     * Sets the shared cooldown, the same key tick counts down and useAbility checks, and shows the
     * feedback.
     */
    private static void cooldown(ServerPlayer player, int ticks, String feedback) {
        mutable(player).m_128405_("cooldown", ticks);
        player.m_5661_(Component.m_237113_(feedback), true);
    }

    /**
     * Single point where this class pushes state to the client.
     */
    public static void sync(ServerPlayer player) {
        ModNetwork.sync(player);
    }

    /**
     * Fungal form is a fixed 0.45 by 0.60. A host uses the stored size unless either side is 0.05
     * or less, as when the keys are missing, in which case it falls back to 0.6 by 1.95. A player
     * in neither form gets null.
     */
    public static EntityDimensions dimensions(Player player) {
        if (isFungal(player)) return EntityDimensions.m_20398_(0.45F, 0.60F);
        if (!isPossessed(player)) return null;
        float width = data(player).m_128457_("hostWidth");
        float height = data(player).m_128457_("hostHeight");
        return width > 0.05F && height > 0.05F ? EntityDimensions.m_20398_(width, height)
            : EntityDimensions.m_20398_(0.6F, 1.95F);
    }

    /**
     * Shows the message and returns false, so each check can end in a single return statement.
     */
    private static boolean fail(ServerPlayer player, String message) {
        player.m_5661_(Component.m_237113_(message), true);
        return false;
    }
}

/*
 * Forge event handlers that drive a fungal infection and possession game mode, storing per-mob
 * state in persistent NBT data. Each mob tick counts down spore and hive exposure; when hive
 * exposure reaches zero, infectWithSpores starts a maturation countdown. When that countdown ends,
 * matureSporeMob marks the mob so that tickSporeHunter makes it chase and infect nearby uninfected
 * creatures. The owner UUID and credit ticks stored at infection let awardColonyKill reward a
 * fungal or possessed player when the mob dies. Player handlers ask PossessionService and
 * BlockBreaking whether to cancel or change an event, and onClone carries the "cordyceps" compound
 * across respawn.
 */
package com.example.cordyceps;

import com.example.cordyceps.entity.CorpseEntity;
import com.example.cordyceps.entity.ModEntities;
import com.example.cordyceps.entity.ModParticles;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The instance methods only receive events once an instance is registered on the Forge event bus;
 * the static helpers can be called from elsewhere.
 */
public class GameplayEvents {
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Accepting only the END phase runs PossessionService.tick once per tick rather than
        // twice, and players that are not ServerPlayer are skipped.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        PossessionService.tick(player);
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        LivingEntity living = event.getEntity();
        if (living instanceof ServerPlayer player && PossessionService.isPossessed(player)) {
            // Canceling the death keeps a possessed player alive. The value passed is half of
            // m_21233_'s result with a floor of 1, so 20 gives 10 and 1.5 gives 1.
            event.setCanceled(true);
            player.m_21153_(Math.max(1.0F, player.m_21233_() * 0.5F));
            PossessionService.returnToFungus(player, true);
            player.m_5661_(Component.m_237113_("The host was destroyed. You escaped as fungus."), true);
            return;
        }
        // awardColonyKill runs before the corpse checks, so excluded mobs and mobs that already
        // left a corpse can still pay out a kill reward.
        if (!(living instanceof Mob mob) || !(living.m_9236_() instanceof ServerLevel level)) return;
        awardColonyKill(mob, level);
        // The flag blocks a second corpse if the death event fires again for the same mob. It is
        // only set after the exclusion check passes, so excluded mobs never carry it.
        if (living.getPersistentData().m_128471_("cordycepsCorpseSpawned")) return;
        // The registry key string, for example "minecraft:cow", is what EXCLUDED_HOSTS is matched
        // against and what configure receives.
        String id = BuiltInRegistries.f_256780_.m_7981_(living.m_6095_()).toString();
        if (CordycepsConfig.EXCLUDED_HOSTS.get().contains(id)) return;
        living.getPersistentData().m_128379_("cordycepsCorpseSpawned", true);
        CorpseEntity corpse = ModEntities.CORPSE.get().m_20615_(level);
        if (corpse == null) return;
        corpse.configure(id, mob);
        // The corpse takes the mob's coordinates raised by 0.02 and its m_146908_ value, with the
        // second angle set to 0, and its motion is then zeroed.
        corpse.m_7678_(living.m_20185_(), living.m_20186_() + 0.02D, living.m_20189_(), living.m_146908_(), 0.0F);
        corpse.m_20334_(0, 0, 0);
        level.m_7967_(corpse);
    }

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Skipped when the level's f_46443_ flag is set and for entities that are not Mob.
        if (living.m_9236_().f_46443_ || !(living instanceof Mob mob)) return;

        CompoundTag tag = mob.getPersistentData();
        int spore = tag.m_128451_("cordycepsSporeExposure");
        int sporeCredit = tag.m_128451_("cordycepsSporeCreditTicks");
        // Spore exposure drops by one each tick, and damage lands only when f_19797_ is a multiple
        // of 20. An owner at stage 4 or higher scales it by 1.5, so a configured 2.0 becomes 3.0.
        // Credit ticks only count down once exposure is gone. The owner tags are removed only when
        // exposure, credit and hive exposure are all at or below zero, so a later kill no longer
        // credits that owner.
        if (spore > 0) {
            tag.m_128405_("cordycepsSporeExposure", spore - 1);
            if (mob.f_19797_ % 20 == 0) {
                float damage = CordycepsConfig.SPORE_DAMAGE.get().floatValue();
                if (tag.m_128451_("cordycepsSporeOwnerStage") >= 4) damage *= 1.5F;
                mob.m_6469_(mob.m_269291_().m_269425_(), damage);
            }
        } else if (sporeCredit > 0) {
            tag.m_128405_("cordycepsSporeCreditTicks", sporeCredit - 1);
        } else if (tag.m_128451_("cordycepsHiveExposure") <= 0) {
            tag.m_128473_("cordycepsSporeOwner");
            tag.m_128473_("cordycepsSporeOwnerStage");
        }

        int hive = tag.m_128451_("cordycepsHiveExposure");
        // Hive exposure is re-read after the spore branch. It triggers infection only on the tick
        // it falls from 1 to exactly 0, and uses whatever owner is still stored.
        if (hive > 0) {
            hive--;
            tag.m_128405_("cordycepsHiveExposure", hive);
            if (hive == 0) {
                infectWithSpores(mob, readOwner(tag));
            }
        }
        // Running these after the counters means a mob infected on this tick already counts one
        // maturation tick down.
        tickSporeInfection(mob, tag);
        tickSporeHunter(mob, tag);
    }

    /**
     * Players count as infected through any of three flags in their "cordyceps" compound. Mobs
     * count through either flag, a pending maturation countdown or the effect itself.
     * tickSporeHunter uses this so it never targets already infected creatures.
     */
    public static boolean isSporeInfected(LivingEntity entity) {
        if (entity instanceof Player player) {
            CompoundTag state = player.getPersistentData().m_128469_("cordyceps");
            return state.m_128471_("sporeHost") || state.m_128471_("fungal") || state.m_128471_("possessed");
        }
        if (entity instanceof Mob mob) {
            CompoundTag tag = mob.getPersistentData();
            return tag.m_128471_("cordycepsHiveInfected") || tag.m_128471_("cordycepsSporeMatured")
                    || tag.m_128451_("cordycepsSporeMaturationTicks") > 0
                    || mob.m_21023_(ModEffects.SPORE_INFECTION.get());
        }
        return false;
    }

    public static void infectWithSpores(Mob mob, UUID owner) {
        CompoundTag tag = mob.getPersistentData();
        // Returning for matured or maturing mobs means repeated contact never restarts the
        // countdown.
        if (tag.m_128471_("cordycepsSporeMatured") || tag.m_128451_("cordycepsSporeMaturationTicks") > 0) return;

        int gestation = 6000;
        MobEffectInstance previous = mob.m_21124_(ModEffects.SPORE_INFECTION.get());
        // Gestation defaults to 6000 ticks. If the mob already carries the effect, its m_19557_
        // value is used instead, with a minimum of 1, so 2400 left gives a 2400-tick countdown.
        if (previous != null) gestation = Math.max(1, previous.m_19557_());
        tag.m_128405_("cordycepsSporeMaturationTicks", gestation);
        // Credit ticks match the gestation only when an owner is known. Infection without an owner
        // leaves any earlier owner and credit untouched.
        if (owner != null) {
            tag.m_128362_("cordycepsSporeOwner", owner);
            tag.m_128405_("cordycepsSporeCreditTicks", gestation);
        }
        mob.m_7292_(new MobEffectInstance(ModEffects.SPORE_INFECTION.get(), gestation, 0, false, true, true));

        if (mob.m_9236_() instanceof ServerLevel level) {
            // Twelve spore particles are spread around the mob's mid-height, scaled by its
            // m_20205_ and m_20206_ values.
            level.m_8767_(ModParticles.SPORE.get(), mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5D,
                    mob.m_20189_(), 12, mob.m_20205_() * 0.4D, mob.m_20206_() * 0.25D, mob.m_20205_() * 0.4D, 0.015D);
        }
    }

    /**
     * Returns the owner stored in UUID form first. Otherwise it tries to parse a string form and
     * returns null when that string does not parse.
     */
    private static UUID readOwner(CompoundTag tag) {
        if (tag.m_128403_("cordycepsSporeOwner")) return tag.m_128342_("cordycepsSporeOwner");
        try {
            return UUID.fromString(tag.m_128461_("cordycepsSporeOwner"));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static void tickSporeInfection(Mob mob, CompoundTag tag) {
        int remaining = tag.m_128451_("cordycepsSporeMaturationTicks");
        // Matured mobs and mobs with no countdown are ignored, which makes this a no-op after
        // matureSporeMob has zeroed the counter.
        if (remaining <= 0 || tag.m_128471_("cordycepsSporeMatured")) return;
        remaining--;
        tag.m_128405_("cordycepsSporeMaturationTicks", remaining);
        if (remaining <= 0) {
            matureSporeMob(mob, tag);
            return;
        }
        // When f_19797_ is a multiple of 20, the effect is reapplied with the remaining countdown
        // if it is missing or below 40. For example, a mob with 3000 ticks left and no effect gets
        // a fresh 3000-tick effect.
        if (mob.f_19797_ % 20 == 0) {
            MobEffectInstance effect = mob.m_21124_(ModEffects.SPORE_INFECTION.get());
            if (effect == null || effect.m_19557_() < 40) {
                mob.m_7292_(new MobEffectInstance(ModEffects.SPORE_INFECTION.get(), remaining, 0, false, true, true));
            }
        }
    }

    private static void matureSporeMob(Mob mob, CompoundTag tag) {
        // Zeroing the counter and setting both flags stops tickSporeInfection and turns on
        // tickSporeHunter for this mob.
        tag.m_128405_("cordycepsSporeMaturationTicks", 0);
        tag.m_128379_("cordycepsSporeMatured", true);
        tag.m_128379_("cordycepsHiveInfected", true);
        mob.m_21195_(ModEffects.SPORE_INFECTION.get());
        String originalName = mob.m_8077_() ? mob.m_7770_().getString() : mob.m_6095_().m_20676_().getString();
        // The prefix check keeps the name from becoming "Sporebound Sporebound ..." if maturation
        // ever runs twice.
        if (!originalName.startsWith("Sporebound ")) mob.m_6593_(Component.m_237113_("Sporebound " + originalName));
        mob.m_20340_(true);

        AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
        UUID speedId = UUID.fromString("c0dce0c0-0000-4000-8000-000000000011");
        // Each modifier has a fixed UUID, so the lookup stops a second copy from stacking. Speed
        // gets a 15% MULTIPLY_TOTAL boost and attack gets +2 by ADDITION.
        if (speed != null && speed.m_22111_(speedId) == null) {
            speed.m_22125_(new AttributeModifier(speedId, "Cordyceps spore growth", 0.15D,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        AttributeInstance attack = mob.m_21051_(Attributes.f_22281_);
        UUID attackId = UUID.fromString("c0dce0c0-0000-4000-8000-000000000012");
        if (attack != null && attack.m_22111_(attackId) == null) {
            attack.m_22125_(new AttributeModifier(attackId, "Cordyceps spore aggression", 2.0D,
                    AttributeModifier.Operation.ADDITION));
        }
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 12000, 0, false, false, true));

        if (mob.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123812_, mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5D,
                    mob.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.m_8767_(ModParticles.SPORE.get(), mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5D,
                    mob.m_20189_(), 36, mob.m_20205_(), mob.m_20206_() * 0.5D, mob.m_20205_(), 0.04D);
            // The burst plays only on a ServerLevel: one f_123812_ particle, 36 spore particles
            // and a sound at the mob's m_20183_ position.
            level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 0.7F, 0.7F);
        }
    }

    private static void tickSporeHunter(Mob mob, CompoundTag tag) {
        // Only mobs marked hive-infected or matured hunt. Particles are emitted when f_19797_ is a
        // multiple of 10, and the hunting logic below runs when it is a multiple of 20.
        if (!tag.m_128471_("cordycepsHiveInfected") && !tag.m_128471_("cordycepsSporeMatured")) return;
        if (mob.f_19797_ % 10 == 0 && mob.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ModParticles.SPORE.get(), mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.6D,
                    mob.m_20189_(), 2, mob.m_20205_() * 0.35D, mob.m_20206_() * 0.3D, mob.m_20205_() * 0.35D, 0.005D);
        }
        if (mob.f_19797_ % 20 != 0) return;
        // Reapplies a 100-tick f_19619_ effect whenever it is absent, so it never lapses for long.
        if (!mob.m_21023_(MobEffects.f_19619_)) {
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0, false, false, true));
        }

        // Candidates lie within a 16-block inflation of the mob's m_20191_ box. They exclude the
        // mob itself, entities whose m_6084_ is false, players whose m_5833_ is true and anything
        // isSporeInfected accepts. The smallest m_20280_ value picks the prey.
        List<LivingEntity> targets = mob.m_9236_().m_6443_(LivingEntity.class,
                mob.m_20191_().m_82400_(16.0D), candidate -> candidate != mob && candidate.m_6084_()
                        && !(candidate instanceof Player player && player.m_5833_()) && !isSporeInfected(candidate));
        LivingEntity prey = targets.stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        // With no prey nearby, the current target and navigation are cleared only when that target
        // is gone, fails m_6084_ or is infected. Otherwise it is kept.
        if (prey == null) {
            LivingEntity currentTarget = mob.m_5448_();
            if (currentTarget == null || !currentTarget.m_6084_() || isSporeInfected(currentTarget)) {
                mob.m_6710_(null);
                mob.m_21573_().m_26573_();
            }
            return;
        }
        mob.m_6710_(prey);
        // Reach is the sum of half of both m_20205_ values plus 0.65, and it is compared squared
        // against m_20280_. Two mobs 0.6 wide give 0.3 + 0.3 + 0.65 = 1.25, checked against
        // 1.5625.
        double reach = mob.m_20205_() * 0.5D + prey.m_20205_() * 0.5D + 0.65D;
        if (mob.m_20280_(prey) <= reach * reach) {
            mob.m_21573_().m_26573_();
            float damage = 2.0F;
            AttributeInstance attack = mob.m_21051_(Attributes.f_22281_);
            // Damage is the attack attribute's value with a floor of 2. It is applied directly
            // only when the attribute is absent or m_7327_ returns false.
            if (attack != null) damage = Math.max(2.0F, (float) attack.m_22135_());
            if (attack == null || !mob.m_7327_(prey)) {
                prey.m_6469_(mob.m_269291_().m_269333_(mob), damage);
            }
            // Prey that is a Mob is infected with this hunter's owner, which passes kill credit
            // along the chain of infections. infectWithSpores ignores prey that is already
            // maturing.
            if (prey instanceof Mob targetMob) {
                infectWithSpores(targetMob, readOwner(tag));
            }
        } else {
            // Out of reach, the mob paths toward the prey at a speed factor of 1.15 and is
            // re-aimed every 20 ticks.
            mob.m_21573_().m_5624_(prey, 1.15D);
        }
    }

    private static void awardColonyKill(Mob mob, ServerLevel level) {
        CompoundTag tag = mob.getPersistentData();
        // Credit goes to the m_21232_ result if it is a ServerPlayer. Otherwise the stored owner
        // is looked up by UUID, but only while credit ticks remain. A missing owner throws and is
        // swallowed, leaving player null.
        ServerPlayer player = mob.m_21232_() instanceof ServerPlayer credited ? credited : null;
        if (player == null && tag.m_128451_("cordycepsSporeCreditTicks") > 0) {
            try {
                UUID owner = readOwner(tag);
                if (owner == null) throw new IllegalArgumentException("No infection owner");
                player = level.m_7654_().m_6846_().m_11259_(owner);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Only fungal or possessed players are rewarded.
        if (player == null || !(PossessionService.isFungal(player) || PossessionService.isPossessed(player))) return;
        double bodySize = mob.m_20205_() * mob.m_20206_();
        // Hunger is 8 + ceil(width × height × 8) + ceil(m_21233_ / 10), capped at 40. A 0.9 by 1.4
        // mob with 10 gives 8 + 11 + 1 = 20.
        int hungerReward = Math.min(40, 8 + (int) Math.ceil(bodySize * 8.0D) + (int) Math.ceil(mob.m_21233_() / 10.0D));
        PossessionService.feedSporeHunger(player, hungerReward);
        // Progression pays 20 when m_21233_ is at least 40 and 10 otherwise.
        int reward = mob.m_21233_() >= 40.0F ? 20 : 10;
        Progression.award(player, reward);
    }

    @SubscribeEvent
    public void onHostFireDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !PossessionService.isPossessed(player)) return;
        // For fire-immune hosts, damage whose source carries the f_268745_ tag is canceled and
        // m_20095_ is then called on the player.
        if (PossessionService.isFireImmuneHost(player) && event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
            event.setCanceled(true);
            player.m_20095_();
        }
    }

    @SubscribeEvent
    public void onEndermanProjectile(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !PossessionService.isPossessed(player)) return;
        // Only an Enderman host reacts, and only to attacks whose m_7640_ source is a Projectile.
        // It cancels the hit and teleports instead.
        if (!"minecraft:enderman".equals(PossessionService.hostId(player)) || !(event.getSource().m_7640_() instanceof Projectile)) return;
        event.setCanceled(true);
        PossessionService.teleportHost(player);
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // A fungal player who passes canSporeBreak still reaches the possessed check through the
        // else branch, so a player who is both must satisfy both rules.
        if (PossessionService.isFungal(player) && !BlockBreaking.canSporeBreak(event.getState())) {
            event.setCanceled(true);
        } else if (PossessionService.isPossessed(player) && !BlockBreaking.canHostBreak(event.getState(),
                player.m_9236_(), event.getPos(), PossessionService.hostBreakTier(player))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onServerBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Spore speed rules apply only to fungal players who are not possessed. When the event
        // carries no position, the player's own m_20183_ position stands in.
        boolean spore = PossessionService.isFungal(player) && !PossessionService.isPossessed(player);
        if (!spore && !PossessionService.isPossessed(player)) return;
        BlockPos pos = event.getPosition().orElse(player.m_20183_());
        event.setNewSpeed(BlockBreaking.miningSpeed(event.getState(), player.m_9236_(), pos, event.getNewSpeed(),
                PossessionService.hostBreakTier(player), spore));
    }

    @SubscribeEvent
    public void onFungalMelee(AttackEntityEvent event) {
        // Cancels every melee attack made by a fungal player.
        if (PossessionService.isFungal(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onBlockPlace(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Right-clicking a spore mushroom as a fungal player is consumed with SUCCESS, and the
        // move happens only when the level's f_46443_ flag is false.
        if (PossessionService.isFungal(player)
                && event.getLevel().m_8055_(event.getPos()).m_60713_(CordycepsMod.SPORE_MUSHROOM.get())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (!event.getLevel().f_46443_) PossessionService.moveToSporeMushroom(player, event.getPos());
            return;
        }
        if (!(event.getItemStack().m_41720_() instanceof BlockItem)) return;
        // Spores and all possessions except Endermen are forbidden to place blocks.
        if (PossessionService.isFungal(player)
                || (PossessionService.isPossessed(player) && !"minecraft:enderman".equals(PossessionService.hostId(player)))) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public void onPossessedCowMilking(PlayerInteractEvent.EntityInteract event) {
        // Applies only when a main-hand Items.f_42446_ stack is used on a possessed player whose
        // host is a cow.
        if (!(event.getTarget() instanceof ServerPlayer host) || !PossessionService.isPossessed(host)
                || !"minecraft:cow".equals(PossessionService.hostId(host)) || event.getHand() != InteractionHand.MAIN_HAND
                || !event.getItemStack().m_150930_(Items.f_42446_)) return;
        // Canceling happens before the f_46443_ return so both sides consume the interaction in
        // the same way.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getLevel().f_46443_) return;
        Player milker = event.getEntity();
        ItemStack bucket = milker.m_21120_(event.getHand());
        ItemStack milk = new ItemStack(Items.f_42455_);
        // A single held item is replaced outright. Otherwise one is removed and the new stack goes
        // into the inventory, or is dropped when m_36054_ returns false.
        if (bucket.m_41613_() == 1) {
            milker.m_21008_(event.getHand(), milk);
        } else {
            bucket.m_41774_(1);
            if (!milker.m_150109_().m_36054_(milk)) milker.m_36176_(milk, false);
        }
        host.m_9236_().m_5594_(null, host.m_20183_(), SoundEvents.f_11833_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @SubscribeEvent
    public void onEntitySize(EntityEvent.Size event) {
        // Players not yet added to the world are skipped. A null result from dimensions leaves the
        // default size.
        if (!(event.getEntity() instanceof Player player) || !player.isAddedToWorld()) return;
        EntityDimensions size = PossessionService.dimensions(player);
        if (size != null) event.setNewSize(size, true);
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // After initializing the joining player, sync is called for every online player, the
        // newcomer included.
        PossessionService.initialize(player);
        for (ServerPlayer online : player.f_8924_.m_6846_().m_11314_()) PossessionService.sync(online);
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // A possessed player respawns through returnToFungus with false. Any other player has the
        // fungal anchor reset. Both cases then call m_6210_ and sync.
        if (PossessionService.isPossessed(player)) PossessionService.returnToFungus(player, false);
        else PossessionService.resetFungalAnchor(player);
        player.m_6210_(); PossessionService.sync(player);
    }

    @SubscribeEvent
    public void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Changing dimension always resets the fungal anchor, then calls m_6210_ and sync in the
        // same order as on respawn.
        PossessionService.resetFungalAnchor(player);
        player.m_6210_(); PossessionService.sync(player);
    }

    @SubscribeEvent
    public void onClone(PlayerEvent.Clone event) {
        // After a death, the saved compound comes back with possession cleared, fungal set to
        // true, host emptied and remaining and total zeroed, so the player returns as a spore.
        // Other clones copy the compound unchanged, and players without it get nothing.
        if (event.isWasDeath()) {
            if (event.getOriginal().getPersistentData().m_128441_("cordyceps")) {
                CompoundTag old = event.getOriginal().getPersistentData().m_128469_("cordyceps").m_6426_();
                old.m_128379_("possessed", false); old.m_128379_("fungal", true);
                old.m_128359_("host", ""); old.m_128405_("remaining", 0); old.m_128405_("total", 0);
                event.getEntity().getPersistentData().m_128365_("cordyceps", old);
            }
        } else if (event.getOriginal().getPersistentData().m_128441_("cordyceps")) {
            event.getEntity().getPersistentData().m_128365_("cordyceps", event.getOriginal().getPersistentData().m_128469_("cordyceps").m_6426_());
        }
    }
}

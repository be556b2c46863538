/*
 * A corpse entity that records the mob it came from in synced entity data, so clients can draw it.
 * It stores a host id, a variant byte set only for sheep, a baby flag and a trimmed NBT snapshot
 * of the mob. It saves these values and its age to NBT. On the server it despawns once its age
 * reaches the configured limit, and each tick it damps its motion. A main-hand interaction on the
 * server passes the player and corpse to PossessionService.possess, whose boolean result becomes
 * CONSUME or FAIL.
 */
package com.example.cordyceps.entity;

import com.example.cordyceps.CordycepsConfig;
import com.example.cordyceps.PossessionService;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class CorpseEntity extends Entity {
    /**
     * These keys live in synced entity data, so values set on the server reach tracking clients.
     */
    private static final EntityDataAccessor<String> HOST_ID = SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Byte> VARIANT = SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Boolean> BABY = SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<CompoundTag> APPEARANCE = SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135042_);

    public CorpseEntity(EntityType<? extends CorpseEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        // These defaults hold until configure or loading overwrites them: host minecraft:zombie,
        // variant 0, adult, and an empty appearance.
        f_19804_.m_135372_(HOST_ID, "minecraft:zombie");
        f_19804_.m_135372_(VARIANT, (byte) 0);
        f_19804_.m_135372_(BABY, false);
        f_19804_.m_135372_(APPEARANCE, new CompoundTag());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads as the tag's own empty value, not as the defaults registered above.
        f_19804_.m_135381_(HOST_ID, tag.m_128461_("Host"));
        f_19804_.m_135381_(VARIANT, tag.m_128445_("Variant"));
        f_19804_.m_135381_(BABY, tag.m_128471_("Baby"));
        f_19804_.m_135381_(APPEARANCE, tag.m_128441_("Appearance") ? tag.m_128469_("Appearance") : new CompoundTag());
        // Age is restored only when present, so the despawn countdown continues across saves
        // instead of restarting.
        if (tag.m_128441_("Age")) f_19797_ = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("Host", hostId());
        tag.m_128344_("Variant", f_19804_.m_135370_(VARIANT));
        tag.m_128379_("Baby", f_19804_.m_135370_(BABY));
        // A copy is written, so later edits to the saved tag do not touch the synced value.
        tag.m_128365_("Appearance", f_19804_.m_135370_(APPEARANCE).m_6426_());
        tag.m_128405_("Age", f_19797_);
    }

    public void configure(String hostId, byte variant, boolean baby) {
        f_19804_.m_135381_(HOST_ID, hostId);
        f_19804_.m_135381_(VARIANT, variant);
        f_19804_.m_135381_(BABY, baby);
    }

    public void configure(String hostId, Mob source) {
        // Only sheep give a non-zero variant, and only ageable mobs can be babies. For example, a
        // baby cow gives variant 0 and baby true.
        byte variant = source instanceof Sheep sheep ? (byte) sheep.m_29874_().m_41060_() : 0;
        boolean baby = source instanceof AgeableMob ageable && ageable.m_6162_();
        configure(hostId, variant, baby);
        // Keep an NBT snapshot of the source mob for its appearance, without
        // identity, position, motion and other runtime state.
        CompoundTag appearance = source.m_20240_(new CompoundTag());
        appearance.m_128473_("UUID");
        appearance.m_128473_("Pos");
        appearance.m_128473_("Motion");
        appearance.m_128473_("Rotation");
        appearance.m_128473_("Passengers");
        appearance.m_128473_("Leash");
        appearance.m_128473_("Health");
        appearance.m_128473_("Attributes");
        appearance.m_128473_("Brain");
        appearance.m_128473_("ActiveEffects");
        appearance.m_128473_("PortalCooldown");
        f_19804_.m_135381_(APPEARANCE, appearance);
    }

    public String hostId() { return f_19804_.m_135370_(HOST_ID); }
    public byte variant() { return f_19804_.m_135370_(VARIANT); }
    public boolean baby() { return f_19804_.m_135370_(BABY); }
    /**
     * Returns a copy, so callers can modify it without changing the synced tag.
     */
    public CompoundTag appearance() { return f_19804_.m_135370_(APPEARANCE).m_6426_(); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removal happens only on the server. For example, with a limit of 6000 the corpse goes on
        // the tick its age reaches 6000, and a restored age counts toward that.
        if (!m_9236_().f_46443_ && f_19797_ >= CordycepsConfig.CORPSE_DESPAWN_TICKS.get()) {
            m_146870_();
        }
        // This class always reports gravity as on, so the branch always runs. Each tick, x and z
        // motion shrink to 70% and y motion is set to zero.
        if (!m_20068_()) {
            m_20256_(m_20184_().m_82542_(0.7, 0.0, 0.7));
        }
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only the main hand counts, so the off-hand pass of the same click does nothing.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client only reports success, and the server makes the decision.
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer) {
            return PossessionService.possess(serverPlayer, this)
                    ? InteractionResult.CONSUME
                    : InteractionResult.FAIL;
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6087_() { return true; }
    @Override
    public boolean m_6094_() { return false; }
    @Override
    public boolean m_5829_() { return true; }
    @Override
    public boolean m_20068_() { return false; }
    @Override
    public EntityDimensions m_6972_(Pose pose) { return EntityDimensions.m_20398_(0.8f, 0.35f); }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet to create the entity on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

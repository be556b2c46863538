/*
 * A stationary hive entity, tied to an owner UUID and a mycelium surface kind, that runs timed
 * tasks on the server from its age counter. Every 20 ticks it emits spore particles. Every 100
 * ticks it gives nearby uninfected mobs an exposure counter and its owner. Every 300 ticks, when
 * spreading is enabled with a positive radius, it tries to turn one nearby block into a colony.
 * The surface is synced for rendering, and surface, owner and age are saved to NBT.
 */
package com.example.cordyceps.entity;

import com.example.cordyceps.CordycepsConfig;
import com.example.cordyceps.CordycepsMod;
import com.example.cordyceps.FungalSpread;
import com.example.cordyceps.GameplayEvents;
import com.example.cordyceps.MyceliumBlock;
import com.example.cordyceps.MyceliumSurface;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class HiveEntity extends Entity {
    /**
     * Holds the surface enum's ordinal as a byte, which surface() maps back.
     */
    private static final EntityDataAccessor<Byte> SURFACE = SynchedEntityData.m_135353_(HiveEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Key in each mob's persistent data for the exposure value that infectNearby sets.
     */
    private static final String EXPOSURE_TAG = "cordycepsHiveExposure";
    /**
     * Null until configured or loaded. While null, exposed mobs get no owner entry.
     */
    private UUID owner;

    public HiveEntity(EntityType<? extends HiveEntity> type, Level level) { super(type, level); }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(SURFACE, (byte) MyceliumSurface.DIRT.ordinal());
    }

    public void configure(MyceliumSurface surface, UUID owner) {
        f_19804_.m_135381_(SURFACE, (byte) surface.ordinal());
        this.owner = owner;
    }

    public MyceliumSurface surface() {
        // Reads the byte unsigned and falls back to DIRT for any out-of-range value, so a bad
        // ordinal cannot throw.
        int ordinal = Byte.toUnsignedInt(f_19804_.m_135370_(SURFACE));
        MyceliumSurface[] values = MyceliumSurface.values();
        return ordinal < values.length ? values[ordinal] : MyceliumSurface.DIRT;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Motion is cleared each tick on both sides, so the hive stays in place.
        m_20256_(Vec3.f_82478_);
        // Everything below runs only on the server, and the pattern also binds the level as a
        // ServerLevel.
        if (m_9236_().f_46443_ || !(m_9236_() instanceof ServerLevel server)) return;
        // 300 is a multiple of 20 and 100, so every 300th tick runs all three tasks together.
        if (f_19797_ % 20 == 0) {
            server.m_8767_(ModParticles.SPORE.get(), m_20185_(), m_20186_() + 0.75, m_20189_(), 3, 0.35, 0.3, 0.35, 0.005);
        }
        if (f_19797_ % 100 == 0) infectNearby(server);
        if (CordycepsConfig.SPREAD_ENABLED.get() && CordycepsConfig.SPREAD_RADIUS.get() > 0
                && f_19797_ % 300 == 0) spreadOneBlock(server);
    }

    private void infectNearby(ServerLevel level) {
        // The box is grown by 8 blocks in every direction, and only living mobs match.
        AABB area = m_20191_().m_82400_(8.0);
        for (Mob mob : level.m_6443_(Mob.class, area, LivingEntity::m_6084_)) {
            if (GameplayEvents.isSporeInfected(mob)) continue;
            CompoundTag data = mob.getPersistentData();
            // Exposure is set only when the counter is zero or absent. A mob whose counter is
            // still running is therefore neither reset to 120 nor reassigned to another hive's
            // owner.
            if (data.m_128451_(EXPOSURE_TAG) <= 0) {
                data.m_128405_(EXPOSURE_TAG, 120);
                if (owner != null) data.m_128362_("cordycepsSporeOwner", owner);
            }
        }
    }

    private void spreadOneBlock(ServerLevel level) {
        // The radius is the config value plus 3, capped at 12. For example, config 4 gives 7 and
        // config 10 gives 12.
        int radius = Math.min(12, CordycepsConfig.SPREAD_RADIUS.get() + 3);
        BlockPos origin = m_20183_();
        // Up to 48 random tries. The method returns after the first successful placement, so each
        // call changes at most one block.
        for (int attempt = 0; attempt < 48; attempt++) {
            // Sample a horizontal disk rather than a square.
            int dx = f_19796_.m_188503_(radius * 2 + 1) - radius;
            int dz = f_19796_.m_188503_(radius * 2 + 1) - radius;
            // Rejects the square's corners. With radius 7, offset (5,5) gives 50 > 49 and is
            // skipped.
            if (dx * dx + dz * dz > radius * radius) continue;
            // The height offset is -1, 0 or +1 relative to the hive.
            BlockPos feet = origin.m_7918_(dx, f_19796_.m_188503_(3) - 1, dz);
            BlockPos below = feet.m_7495_();
            if (!level.m_46805_(feet) || !level.m_46805_(below)) continue;
            boolean feetInWater = level.m_8055_(feet).m_60713_(Blocks.f_49990_);
            BlockState feetState = level.m_8055_(feet);
            boolean snowAtFeet = feetState.m_60713_(Blocks.f_50125_)
                    || feetState.m_60713_(Blocks.f_50127_)
                    || feetState.m_60713_(Blocks.f_152499_);
            // In water or snow the feet block itself is the substrate.
            BlockPos substratePos = feetInWater || snowAtFeet ? feet : below;
            BlockState substrate = level.m_8055_(substratePos);
            // Positions already turned fungal are skipped, and the loop moves on to the next try.
            if (substrate.m_60713_(CordycepsMod.MYCELIUM.get())
                    || substrate.m_60713_(CordycepsMod.INFECTED_BLOCK.get())
                    || substrate.m_60713_(CordycepsMod.FUNGAL_LEAVES.get())
                    || substrate.m_60713_(CordycepsMod.SHROOM_WOOD.get())) {
                continue;
            }
            MyceliumSurface surface = MyceliumSurface.fromSubstrate(substrate);
            // Skip unsupported surfaces and blocks with a block entity.
            if (surface == null || substrate.m_155947_()) continue;
            BlockPos target = substratePos;
            if (feetInWater) {
                // Climb up to 16 blocks of water and place the colony on top of the column.
                for (int i = 0; i < 16; i++) {
                    BlockPos above = target.m_7494_();
                    if (!level.m_46805_(above) || !level.m_8055_(above).m_60713_(Blocks.f_49990_)) break;
                    target = above;
                }
                // target ends one block above the highest water block found. For example, water at
                // feet with two more water blocks above gives a target three above feet. The climb
                // stops after 16 steps even if the water continues.
                target = target.m_7494_();
            }
            // The climbed target can be unloaded, hence this second check.
            if (!level.m_46805_(target)) continue;
            // Wood and leaves are infected in place; other surfaces become mycelium.
            BlockState colony = surface == MyceliumSurface.WOOD || surface == MyceliumSurface.LEAVES
                    ? FungalSpread.infectionState(substrate, surface)
                    : CordycepsMod.MYCELIUM.get().m_49966_()
                    .m_61124_(MyceliumBlock.SURFACE, surface)
                    .m_61124_(MyceliumBlock.WATERLOGGED, false);
            // Flag 3 updates neighbours and clients. Particles appear only when the block actually
            // changed, and a failed set falls through to the next try.
            if (level.m_7731_(target, colony, 3)) {
                level.m_8767_(ModParticles.SPORE.get(), target.m_123341_() + 0.5, target.m_123342_() + 1.0,
                        target.m_123343_() + 0.5, 8, 0.3, 0.15, 0.3, 0.01);
                return;
            }
        }
    }

    @Override protected void m_7378_(CompoundTag tag) {
        int surface = tag.m_128451_("Surface");
        // An out-of-range stored surface is ignored, which leaves the current value (DIRT by
        // default).
        if (surface >= 0 && surface < MyceliumSurface.values().length) f_19804_.m_135381_(SURFACE, (byte) surface);
        if (tag.m_128403_("Owner")) owner = tag.m_128342_("Owner");
        // Restoring age keeps the timed tasks at the same point after reload, and a negative age
        // is clamped to 0.
        f_19797_ = Math.max(0, tag.m_128451_("Age"));
    }

    @Override protected void m_7380_(CompoundTag tag) {
        // Written unsigned to match how surface() reads it.
        tag.m_128405_("Surface", Byte.toUnsignedInt(f_19804_.m_135370_(SURFACE)));
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128405_("Age", f_19797_);
    }

    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_20068_() { return true; }
    /**
     * A fixed 1.1 wide by 1.35 tall box for every pose.
     */
    @Override public EntityDimensions m_6972_(Pose pose) { return EntityDimensions.m_20398_(1.1f, 1.35f); }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

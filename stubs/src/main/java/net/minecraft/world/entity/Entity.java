// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private static final float DEG = (float) Math.PI / 180F;

    private final EntityType<?> type;
    private Level level;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19812_;
    public boolean f_19864_;
    public boolean f_19862_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    private boolean onGround = true, sprinting, shiftKeyDown, removed, addedToWorld, customNameVisible;
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private AABB box;
    private float maxUpStep;
    private UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData;
    private Component customName;
    private int fireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's random, or with 0 when there is no level, so entities made in
        // the same order get the same sequence; Minecraft gives each entity a random not seeded
        // from the level.
        this.f_19796_ = RandomSource.create(level == null ? 0L : level.f_46441_.m_188503_(Integer.MAX_VALUE));
        this.maxUpStep = type.stepHeight();
        this.dimensions = type.dimensions();
        this.box = dimensions.makeBoundingBox(0, 0, 0);
        this.f_19804_ = new SynchedEntityData();
        m_8097_();
        resize(m_6972_(pose));
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // Ticking (host: the level calls tickInLevel once per server tick).
    public void tickInLevel() {
        f_19797_++;
        runTick();
    }

    protected void runTick() { m_8119_(); }

    public void m_8119_() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        // Unlike Minecraft, the client leaves fire ticks as they are instead of clearing them, and
        // the once-a-second fire damage also lands while the entity is in lava.
        if (fireTicks > 0 && !level.f_46443_) {
            if (m_20069_()) fireTicks = 0;
            else if (type.m_20672_()) fireTicks = Math.max(0, fireTicks - 4);
            else {
                if (fireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
                fireTicks--;
            }
        }
    }

    // World membership.
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public void onAddedToWorld() { addedToWorld = true; }
    public void onRemovedFromWorld() { addedToWorld = false; }
    public boolean isAddedToWorld() { return addedToWorld; }
    public boolean isRemoved() { return removed; }
    public boolean m_6084_() { return !removed; }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    // Damage and interaction defaults.
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * One shared instance serves every entity and every level here, while Minecraft takes the
     * damage sources from the entity's level.
     */
    public DamageSources m_269291_() { return DAMAGE_SOURCES; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_20068_() { return false; }
    public boolean m_20159_() { return false; }
    /**
     * An empty packet with no content, where Minecraft builds a packet that spawns the entity on
     * the client.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return new Packet<>() {}; }

    // Identity and type.
    public EntityType<?> m_6095_() { return type; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource m_217043_() { return f_19796_; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // Size.
    public EntityDimensions m_6972_(Pose pose) { return type.dimensions(); }
    public Pose m_20089_() { return pose; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public AABB m_20191_() { return box; }
    protected float eyeHeightFor(Pose pose, EntityDimensions size) { return size.f_20378_ * 0.85F; }
    public float eyeHeight() { return eyeHeight; }

    public void m_6210_() { resize(m_6972_(pose)); }

    private void resize(EntityDimensions proposed) {
        EntityEvent.Size event = new EntityEvent.Size(this, pose, dimensions, proposed);
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = eyeHeightFor(pose, dimensions);
        box = dimensions.makeBoundingBox(x, y, z);
    }

    // Position, rotation, motion (no physics: motion is kept, never integrated).
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + eyeHeight; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        box = dimensions.makeBoundingBox(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        this.yRot = f_19859_ = yRot;
        this.xRot = f_19860_ = xRot;
    }

    public Vec3 m_20154_() {
        float pitch = xRot * DEG, yaw = -yRot * DEG;
        float cosYaw = Mth.m_14089_(yaw), sinYaw = Mth.m_14031_(yaw), cosPitch = Mth.m_14089_(pitch), sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public void m_5997_(double x, double y, double z) {
        motion = new Vec3(motion.f_82479_ + x, motion.f_82480_ + y, motion.f_82481_ + z);
        f_19812_ = true;
    }

    // State flags.
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }
    public float m_274421_() { return maxUpStep; }
    public void m_274367_(float step) { maxUpStep = step; }
    /**
     * Any non-empty fluid at the entity's block position counts, lava too, while Minecraft tracks
     * on each tick whether the bounding box touches water.
     */
    public boolean m_20069_() { return !level.m_6425_(m_20183_()).m_76178_(); }
    public int fireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public void m_20095_() { fireTicks = 0; }

    // Names.
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    public void m_6593_(Component name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }

    // Save and load. Vanilla list tags are stored as compounds keyed "0", "1", ...
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128350_("FallDistance", f_19789_);
        // Written as an int; Minecraft writes Fire as a short.
        tag.m_128405_("Fire", fireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        // Plain text here, where Minecraft writes the name's JSON form; loading reads it back as
        // literal text.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        m_7380_(tag);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("Pos")) {
            CompoundTag pos = tag.m_128469_("Pos");
            m_6034_(pos.m_128459_("0"), pos.m_128459_("1"), pos.m_128459_("2"));
            f_19854_ = x; f_19855_ = y; f_19856_ = z;
        }
        if (tag.m_128441_("Motion")) {
            CompoundTag m = tag.m_128469_("Motion");
            m_20334_(m.m_128459_("0"), m.m_128459_("1"), m.m_128459_("2"));
        }
        if (tag.m_128441_("Rotation")) {
            CompoundTag r = tag.m_128469_("Rotation");
            yRot = f_19859_ = (float) r.m_128459_("0");
            xRot = f_19860_ = (float) r.m_128459_("1");
        }
        f_19789_ = tag.m_128457_("FallDistance");
        fireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("OnGround")) onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    private static CompoundTag doubles(double... values) {
        CompoundTag list = new CompoundTag();
        for (int i = 0; i < values.length; i++) list.m_128347_(String.valueOf(i), values[i]);
        return list;
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + (customName != null ? customName.getString() : type.m_20676_().getString())
                + "', x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}

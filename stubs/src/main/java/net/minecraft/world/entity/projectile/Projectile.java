// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Reading saved data is empty in this stub, so the Owner UUID written on save is never restored,
 * unlike Minecraft, which reads it back.
 */
public abstract class Projectile extends Entity {
    private static final float DEG = (float) Math.PI / 180F;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    public void m_37251_(Entity shooter, float xRot, float yRot, float zRotOffset, float velocity, float inaccuracy) {
        float x = -Mth.m_14031_(yRot * DEG) * Mth.m_14089_(xRot * DEG);
        float y = -Mth.m_14031_((xRot + zRotOffset) * DEG);
        float z = Mth.m_14089_(yRot * DEG) * Mth.m_14089_(xRot * DEG);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 push = shooter.m_20184_();
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_ + push.f_82479_, m.f_82480_ + (shooter.m_20096_() ? 0.0 : push.f_82480_), m.f_82481_ + push.f_82481_);
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        double spread = 0.0172275 * inaccuracy;
        Vec3 v = new Vec3(dir.f_82479_ + spread * (f_19796_.m_188500_() - f_19796_.m_188500_()),
                dir.f_82480_ + spread * (f_19796_.m_188500_() - f_19796_.m_188500_()),
                dir.f_82481_ + spread * (f_19796_.m_188500_() - f_19796_.m_188500_())).m_82490_(velocity);
        m_20256_(v);
        double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, horizontal)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) { if (owner != null) tag.m_128362_("Owner", owner.m_20148_()); }
}

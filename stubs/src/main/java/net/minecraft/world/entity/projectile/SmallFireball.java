// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Power is only stored here; unlike Minecraft, nothing moves this fireball or handles its hits.
 */
public class SmallFireball extends Projectile {
    public Vec3 power = Vec3.f_82478_;

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    public SmallFireball(Level level, LivingEntity shooter, double xPower, double yPower, double zPower) {
        this(EntityType.SMALL_FIREBALL, level);
        m_7678_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), shooter.m_146908_(), shooter.m_146909_());
        setOwner(shooter);
        power = new Vec3(xPower, yPower, zPower).m_82541_().m_82490_(0.1);
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }

    public boolean m_7327_(Entity target) {
        AttributeInstance attack = m_21051_(Attributes.f_22281_);
        // Deals only the attack attribute as damage; vanilla also adds the enchantment bonus,
        // knockback and fire aspect.
        return attack != null && target.m_6469_(m_269291_().m_269333_(this), (float) attack.m_22135_());
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    public final MobEffectCategory category;
    public final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public boolean isDurationEffectTick(int duration, int amplifier) {
        // Hunger falls to 0 like every effect not listed, so it never ticks here, while Minecraft
        // ticks hunger on every tick.
        int interval = this == MobEffects.f_19605_ ? 50 : this == MobEffects.f_19614_ ? 25 : this == MobEffects.f_19615_ ? 40 : 0;
        if (interval == 0) return false;
        interval >>= amplifier;
        return interval <= 0 || duration % interval == 0;
    }

    public void applyEffectTick(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(entity.m_269291_().wither(), 1.0F);
        }
    }

    @Override public String toString() {
        Object key = BuiltInRegistries.MOB_EFFECT.m_7981_(this);
        return key != null ? key.toString() : getClass().getSimpleName();
    }
}

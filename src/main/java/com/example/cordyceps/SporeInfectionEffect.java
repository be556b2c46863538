/*
 * Declares a harmful mob effect with colour 0xA754C7 and no extra behaviour.
 */
package com.example.cordyceps;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Harmful spore infection status effect. */
public final class SporeInfectionEffect extends MobEffect {
    public SporeInfectionEffect() {
        super(MobEffectCategory.HARMFUL, 0xA754C7);
    }
}

/*
 * Declares a deferred register for mob effects in the cordyceps namespace and adds one entry,
 * spore_infection, built by SporeInfectionEffect's no-argument constructor.
 */
package com.example.cordyceps;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registers the mod's potion effects. */
public final class ModEffects {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cordyceps");

    /**
     * Calling get() before the register has run fails.
     */
    public static final RegistryObject<MobEffect> SPORE_INFECTION =
            MOB_EFFECTS.register("spore_infection", SporeInfectionEffect::new);

    private ModEffects() {}
}

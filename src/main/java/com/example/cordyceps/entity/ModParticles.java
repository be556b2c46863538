/*
 * Registers the mod's single spore particle type on a deferred register under the "cordyceps"
 * namespace. The particle is available only after PARTICLE_TYPES is attached to an event bus and
 * the registry event has run.
 */
package com.example.cordyceps.entity;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "cordyceps");

    /**
     * A SimpleParticleType also serves as its own particle options and carries no extra data, so
     * spawning a spore needs nothing beyond the RegistryObject.
     */
    public static final RegistryObject<SimpleParticleType> SPORE = PARTICLE_TYPES.register(
            "spore",
            () -> new SimpleParticleType(false)
    );

    private ModParticles() {
    }
}

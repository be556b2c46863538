// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }

    public boolean overridesLimiter() { return overrideLimiter; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.m_7981_(this)); }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123812_ = register("explosion_emitter", true);
    public static final SimpleParticleType f_123748_ = register("happy_villager", false);
    public static final SimpleParticleType f_123762_ = register("smoke", false);

    private static SimpleParticleType register(String id, boolean overrideLimiter) {
        SimpleParticleType type = new SimpleParticleType(overrideLimiter);
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
}

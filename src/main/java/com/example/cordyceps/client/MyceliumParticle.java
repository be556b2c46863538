/*
 * Defines a particle that takes its look from a sprite set, created by a Provider that holds that
 * set. The constructor fixes the particle's lifetime, size, tint and motion. Each tick, after the
 * base update, the particle refreshes its sprite from the set unless that update removed it.
 */
package com.example.cordyceps.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class MyceliumParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected MyceliumParticle(ClientLevel level, double x, double y, double z,
                               double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        m_108339_(sprites);
        // Adds a random 0–11 to 24, giving lifetimes of 24 to 35 ticks.
        f_107225_  = 24 + f_107223_.m_188503_(12);
        f_107226_  = -0.015f;
        // Size varies from 0.075 up to just under 0.11.
        f_107663_  = 0.075f + f_107223_.m_188501_() * 0.035f;
        f_107227_  = 0.69f;
        f_107228_  = 0.78f;
        f_107229_  = 0.72f;
        f_107230_  = 0.9f;
        // Spawn velocity is damped to 40%, and y also gets +0.015. For example, a spawn dy of 0.05
        // starts at 0.035.
        f_107215_  = dx * 0.4;
        f_107216_  = 0.015 + dy * 0.4;
        f_107217_  = dz * 0.4;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Skips the sprite update once the particle is removed.
        if (!f_107220_) m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    /**
     * Each spawn builds a new particle that shares the one sprite set this provider holds.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public MyceliumParticle m_6966_(SimpleParticleType type, ClientLevel level,
                                               double x, double y, double z,
                                               double dx, double dy, double dz) {
            return new MyceliumParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}

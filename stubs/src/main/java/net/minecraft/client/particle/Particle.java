// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z, xo, yo, zo;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107220_;
    protected final RandomSource f_107223_;
    protected int age;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1F, f_107228_ = 1F, f_107229_ = 1F, f_107230_ = 1F;
    protected float friction = 0.98F;

    // The real constructor also jitters the speeds; every caller here overwrites them.
    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this.level = level;
        // Seeded from the level's random, unlike Minecraft, whose particles use an unseeded
        // source.
        this.f_107223_ = RandomSource.create(level == null ? 0L : level.f_46441_.m_188503_(Integer.MAX_VALUE));
        this.x = xo = x;
        this.y = yo = y;
        this.z = zo = z;
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public void m_5989_() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= f_107225_) {
            remove();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        // Moves with no block collision or ground slowdown, unlike Minecraft's tick, which calls
        // move.
        x += f_107215_;
        y += f_107216_;
        z += f_107217_;
        f_107215_ *= friction;
        f_107216_ *= friction;
        f_107217_ *= friction;
    }

    public abstract ParticleRenderType m_7556_();

    public void remove() { f_107220_ = true; }

    public boolean alive() { return !f_107220_; }

    public double x() { return x; }

    public double y() { return y; }

    public double z() { return z; }

    public int age() { return age; }

    public int lifetime() { return f_107225_; }

    public float[] colour() { return new float[] {f_107227_, f_107228_, f_107229_}; }

    public float alpha() { return f_107230_; }
}

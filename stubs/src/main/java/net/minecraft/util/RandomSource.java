// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.util;

public interface RandomSource {
    int m_188503_(int bound);
    double m_188500_();
    float m_188501_();

    static RandomSource create(long seed) { return new LegacyRandom(seed); }
}

final class LegacyRandom implements RandomSource {
    private long seed;

    LegacyRandom(long seed) { this.seed = (seed ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL; }

    /**
     * The seed is a plain long here with no check for use from two threads, unlike Minecraft's
     * legacy random source, which throws then.
     */
    private int next(int bits) {
        seed = seed * 0x5DEECE66DL + 0xBL & 0xFFFFFFFFFFFFL;
        return (int) (seed >>> 48 - bits);
    }

    @Override public int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & bound - 1) == 0) return (int) ((long) bound * next(31) >> 31);
        int bits, val;
        do {
            bits = next(31);
            val = bits % bound;
        } while (bits - val + (bound - 1) < 0);
        return val;
    }

    @Override public double m_188500_() { return (((long) next(26) << 27) + next(27)) * (double) 1.110223E-16F; }
    @Override public float m_188501_() { return next(24) * 5.9604645E-8F; }
}

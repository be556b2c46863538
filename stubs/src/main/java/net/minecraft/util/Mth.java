// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.util;

public final class Mth {
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    private Mth() {}

    public static float m_14031_(float rad) { return SIN[(int) (rad * 10430.378F) & 65535]; }
    public static float m_14089_(float rad) { return SIN[(int) (rad * 10430.378F + 16384.0F) & 65535]; }

    public static int m_14107_(double v) {
        int i = (int) v;
        return v < i ? i - 1 : i;
    }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static float m_14189_(float delta, float start, float end) {
        float d = (end - start) % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return start + delta * d;
    }
}

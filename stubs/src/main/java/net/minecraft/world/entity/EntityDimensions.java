// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    public final boolean fixed;

    private EntityDimensions(float width, float height, boolean fixed) { f_20377_ = width; f_20378_ = height; this.fixed = fixed; }

    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height, false); }
    public static EntityDimensions fixed(float width, float height) { return new EntityDimensions(width, height, true); }

    public EntityDimensions scale(float factor) { return fixed || factor == 1.0F ? this : m_20398_(f_20377_ * factor, f_20378_ * factor); }

    public AABB makeBoundingBox(double x, double y, double z) {
        double r = f_20377_ / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + f_20378_, z + r);
    }

    @Override public String toString() { return "EntityDimensions[w=" + f_20377_ + ", h=" + f_20378_ + ", fixed=" + fixed + "]"; }
}

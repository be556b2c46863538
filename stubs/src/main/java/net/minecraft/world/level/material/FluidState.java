// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;
    private final boolean falling;

    FluidState(Fluid type, boolean falling) { this.type = type; this.falling = falling; }

    public boolean m_76178_() { return type == Fluids.EMPTY; }
    public Fluid type() { return type; }
    public boolean falling() { return falling; }

    @Override public String toString() { return type + (falling ? "[falling]" : ""); }
}

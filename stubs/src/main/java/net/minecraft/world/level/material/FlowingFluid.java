// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    private final FluidState falling;

    protected FlowingFluid(String name, int tickDelay) {
        super(name, tickDelay);
        falling = new FluidState(this, true);
    }

    public FluidState m_76068_(boolean falling) { return falling ? this.falling : defaultState(); }
}

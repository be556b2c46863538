// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public abstract class Fluid {
    private final String name;
    private final int tickDelay;
    private final FluidState defaultState;

    protected Fluid(String name, int tickDelay) {
        this.name = name;
        this.tickDelay = tickDelay;
        this.defaultState = new FluidState(this, false);
    }

    /**
     * Ignores the level; Minecraft shortens lava's delay in ultra-warm dimensions.
     */
    public int m_6718_(LevelReader level) { return tickDelay; }
    public FluidState defaultState() { return defaultState; }

    @Override public String toString() { return "minecraft:" + name; }
}

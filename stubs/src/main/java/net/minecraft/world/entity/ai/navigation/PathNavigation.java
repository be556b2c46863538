// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    public final Mob mob;
    public Entity target;
    public double speed;
    public boolean stopped = true;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public void m_26573_() { target = null; speed = 0; stopped = true; }

    /**
     * Always succeeds without pathfinding; vanilla returns false when no path exists.
     */
    public boolean m_5624_(Entity target, double speedModifier) {
        this.target = target;
        speed = speedModifier;
        stopped = false;
        return true;
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext m_82749_() { return EmptyCollisionContext.INSTANCE; }
}

final class EmptyCollisionContext implements CollisionContext {
    static final EmptyCollisionContext INSTANCE = new EmptyCollisionContext();
}

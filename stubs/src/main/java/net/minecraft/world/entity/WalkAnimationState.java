// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public void m_267566_(float targetSpeed, float factor) {
        speedOld = speed;
        speed += (targetSpeed - speed) * factor;
        position += speed;
    }

    public float m_267711_(float partialTick) { return speedOld + partialTick * (speed - speedOld); }
    public float m_267590_(float partialTick) { return position - speed * (1.0F - partialTick); }
}

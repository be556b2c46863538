// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    /**
     * Holds the frame's name, where Minecraft holds an atlas sprite.
     */
    protected ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public void m_108339_(SpriteSet sprites) {
        if (!f_107220_) sprite = sprites.get(age, f_107225_);
    }

    public ResourceLocation sprite() { return sprite; }
}

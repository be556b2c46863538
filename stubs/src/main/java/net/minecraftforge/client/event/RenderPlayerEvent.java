// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Carries no renderer, unlike Forge's event, which also gives the PlayerRenderer that draws the
 * player.
 */
public abstract class RenderPlayerEvent extends PlayerEvent {
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final int packedLight;
    private final float partialTick;

    protected RenderPlayerEvent(Player player, PoseStack pose, MultiBufferSource buffers, int packedLight, float partialTick) {
        super(player);
        this.pose = pose;
        this.buffers = buffers;
        this.packedLight = packedLight;
        this.partialTick = partialTick;
    }

    public float getPartialTick() { return partialTick; }

    public PoseStack getPoseStack() { return pose; }

    public MultiBufferSource getMultiBufferSource() { return buffers; }

    public int getPackedLight() { return packedLight; }

    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PoseStack pose, MultiBufferSource buffers, int packedLight, float partialTick) {
            super(player, pose, buffers, packedLight, partialTick);
        }
    }
}

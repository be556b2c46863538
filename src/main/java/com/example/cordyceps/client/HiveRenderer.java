/*
 * Draws a hive entity as an enlarged spore mushroom block, turned to the entity's yaw. The block's
 * surface property follows the entity's synced surface, so each hive shows the substrate it was
 * configured with. The block goes through the game's block renderer, and the base entity rendering
 * then runs with the pose restored.
 */
package com.example.cordyceps.client;

import com.example.cordyceps.CordycepsMod;
import com.example.cordyceps.SporeMushroomBlock;
import com.example.cordyceps.entity.HiveEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class HiveRenderer extends EntityRenderer<HiveEntity> {
    public HiveRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(HiveEntity entity, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight) {
        // Starts from the block's default state and changes only the surface property.
        BlockState mushroom = CordycepsMod.SPORE_MUSHROOM.get().m_49966_()
                .m_61124_(SporeMushroomBlock.SURFACE, entity.surface());
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(yaw));
        // Scales by 1.8, then shifts by -0.5 in scaled space, which is 0.9 world units. The
        // block's 0..1 span becomes -0.9..0.9, centred on the entity and on the axis the yaw
        // rotation turned it around.
        pose.m_85841_(1.8f, 1.8f, 1.8f);
        pose.m_85837_(-0.5, 0.0, -0.5);
        Minecraft.m_91087_().m_91289_().m_110912_(mushroom, pose, buffers,
                packedLight, OverlayTexture.f_118083_);
        pose.m_85849_();
        // Runs after the pop, so base rendering uses the untransformed pose.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(HiveEntity entity) { return FungalModel.TEXTURE; }
}

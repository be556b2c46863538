/*
 * Defines and draws a small mushroom-shaped model on a 64x64 texture. The model has a 6x12x6 stem,
 * a cap built from a 16x8x16 block over a 12x3x12 underside, and 8x2x8 feet. createLayer builds
 * the geometry definition. The constructor receives the baked root and looks up the cap child by
 * the name createLayer gave it. render sets sway rotations from a walk phase and an animation
 * value, then draws the whole tree at 0.42 scale.
 */
package com.example.cordyceps.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class FungalModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("cordyceps", "fungal_player"), "main");
    public static final ResourceLocation TEXTURE = new ResourceLocation("cordyceps", "textures/entity/fungal_player.png");
    private final ModelPart root;
    private final ModelPart cap;

    public FungalModel(ModelPart root) {
        this.root = root;
        // The name must match the cap child added in createLayer.
        this.cap = root.m_171324_("cap");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // All parts use the default pose at the origin, and their boxes extend into negative y.
        // They therefore share one pivot, and tilting the root tilts every part.
        root.m_171599_("stem", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3, -12, -3, 6, 12, 6), PartPose.f_171404_);
        root.m_171599_("cap", CubeListBuilder.m_171558_()
                .m_171514_(0, 20).m_171481_(-8, -20, -8, 16, 8, 16)
                .m_171514_(0, 44).m_171481_(-6, -14, -6, 12, 3, 12), PartPose.f_171404_);
        root.m_171599_("feet", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-4, -2, -4, 8, 2, 8), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, float animation) {
        // Idle-only overload. With walk and walkSpeed both zero, swing is 0, so only the cap's
        // slow turn driven by animation remains.
        render(pose, consumer, light, animation, 0f, 0f);
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, float animation, float walk, float walkSpeed) {
        // Sway strength is capped at 1, so walkSpeed 3 sways no more than walkSpeed 1. At walk =
        // π/2 and full speed, the root gets 0.08 on one axis and 0 on the other.
        float swing = Math.min(1f, walkSpeed);
        root.f_104203_ = (float) Math.sin(walk) * swing * 0.08f;
        root.f_104205_ = (float) Math.cos(walk) * swing * 0.11f;
        // The cap swings at half the walk frequency on top of the root's tilt. Its extra idle turn
        // repeats every 26π animation units.
        cap.f_104203_ = (float) Math.cos(walk * 0.5f) * swing * 0.07f;
        cap.f_104204_ = (float) Math.sin(animation / 13f) * 0.06f + (float) Math.sin(walk * 0.5f) * swing * 0.1f;
        // The 0.42 scale is pushed and popped around the draw so it does not leak into later
        // rendering.
        pose.m_85836_();
        pose.m_85841_(0.42f, 0.42f, 0.42f);
        root.m_104306_(pose, consumer, light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        pose.m_85849_();
    }
}

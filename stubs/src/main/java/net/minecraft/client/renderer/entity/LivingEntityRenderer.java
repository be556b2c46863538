// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.DyeColor;
import org.joml.Matrix4f;

// Records each draw of a vanilla mob instead of drawing its model.
public class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T> {
    public record Drawn(LivingEntity entity, EntityType<?> type, double x, double y, double z, float yaw, float bodyYaw,
                        float headYaw, float walkPosition, float walkSpeed, int tickCount, boolean baby, DyeColor colour,
                        int eatTick, Matrix4f pose) {}

    public LivingEntityRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        // Records interpolated body and head yaw, walk animation and sheep state instead of
        // drawing the model; Minecraft's renderer submits the model to buffers.
        dispatcher.drawn.add(new Drawn(entity, entity.m_6095_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entityYaw,
                Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_), Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_),
                entity.f_267362_.m_267590_(partialTick), entity.f_267362_.m_267711_(partialTick), entity.f_19797_, entity.m_6162_(),
                entity instanceof Sheep sheep ? sheep.m_29874_() : null, entity instanceof Sheep sheep ? eatTick(sheep) : 0,
                new Matrix4f(pose.pose())));
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        String id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();
        int colon = id.indexOf(':');
        // Derives textures/entity/<path>.png from the type id; Minecraft's mob renderers name
        // their own textures, often in subfolders.
        return new ResourceLocation(id.substring(0, colon), "textures/entity/" + id.substring(colon + 1) + ".png");
    }

    private static int eatTick(Sheep sheep) {
        for (Field field : Sheep.class.getDeclaredFields()) {
            if (field.getType() != int.class || Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.setAccessible(true);
                return field.getInt(sheep);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return 0;
            }
        }
        return 0;
    }
}

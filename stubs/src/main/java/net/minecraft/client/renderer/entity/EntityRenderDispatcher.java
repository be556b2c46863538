// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;

public class EntityRenderDispatcher {
    public final List<LivingEntityRenderer.Drawn> drawn = new ArrayList<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityRendererProvider.Context context;

    public EntityRenderDispatcher(EntityModelSet models, BlockRenderDispatcher blocks) {
        this.context = new EntityRendererProvider.Context(this, models, blocks);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.m_6095_(), type -> {
            EntityRendererProvider<?> provider = EntityRenderersEvent.RegisterRenderers.PROVIDERS.get(type);
            if (provider != null) return provider.m_174009_(context);
            // Without a registered provider, living entities get a recording renderer and others
            // one that draws nothing; Minecraft builds its renderers up front on resource reload.
            if (entity instanceof LivingEntity) return new LivingEntityRenderer<>(context);
            return new EntityRenderer<Entity>(context) {
                @Override
                public ResourceLocation m_5478_(Entity e) { return null; }
            };
        });
    }
}

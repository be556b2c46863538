// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    /**
     * Unlike Minecraft's, holds no item renderers, resource manager or font.
     */
    class Context {
        public final EntityRenderDispatcher dispatcher;
        public final EntityModelSet models;
        public final BlockRenderDispatcher blocks;

        public Context(EntityRenderDispatcher dispatcher, EntityModelSet models, BlockRenderDispatcher blocks) {
            this.dispatcher = dispatcher;
            this.models = models;
            this.blocks = blocks;
        }
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Block> f_256975_ = new MappedRegistry<>(new ResourceLocation("minecraft", "air"));
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = new MappedRegistry<>(new ResourceLocation("minecraft", "pig"));
    /**
     * Unlike Minecraft's item registry, which defaults to air, this one has no default: unknown
     * ids and items give null.
     */
    public static final Registry<Item> ITEM = new MappedRegistry<>(null);
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(null);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(null);

    private BuiltInRegistries() {}
}

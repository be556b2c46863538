// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = wrap("block", BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = wrap("item", BuiltInRegistries.ITEM);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = wrap("mob_effect", BuiltInRegistries.MOB_EFFECT);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = wrap("entity_type", BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = wrap("particle_type", BuiltInRegistries.PARTICLE_TYPE);

    private static <V> IForgeRegistry<V> wrap(String name, Registry<V> store) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return new IForgeRegistry<>() {
            public ResourceLocation getRegistryName() { return id; }

            // Passes straight to the backing registry with no frozen check, unlike Forge, which
            // throws once registration has closed.
            public void register(ResourceLocation key, V value) { store.register(key, value); }
        };
    }
}

/*
 * Declares the mod's two entity types on a deferred register in the "cordyceps" namespace. Each
 * entry stores a supplier, so its builder chain runs only when the register fires its registry
 * event, not when this class loads. The types exist only once ENTITY_TYPES is attached to an event
 * bus. Code elsewhere then gets each type through its RegistryObject.
 */
package com.example.cordyceps.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cordyceps");

    /**
     * The registry path "corpse" here and the "cordyceps:corpse" string given to the last builder
     * call should name the same entity, so change both together if the id changes.
     */
    public static final RegistryObject<EntityType<CorpseEntity>> CORPSE = ENTITY_TYPES.register(
            "corpse",
            () -> EntityType.Builder.<CorpseEntity>m_20704_(CorpseEntity::new, MobCategory.MISC)
                    .m_20699_(0.8F, 0.35F)
                    .m_20702_(8)
                    .m_20717_(3)
                    .m_20712_("cordyceps:corpse")
    );

    /**
     * Built the same way as CORPSE, with its own path "hive" and its own numeric builder
     * arguments.
     */
    public static final RegistryObject<EntityType<HiveEntity>> HIVE = ENTITY_TYPES.register(
            "hive",
            () -> EntityType.Builder.<HiveEntity>m_20704_(HiveEntity::new, MobCategory.MISC)
                    .m_20699_(1.1F, 1.35F)
                    .m_20702_(12)
                    .m_20717_(20)
                    .m_20712_("cordyceps:hive")
    );

    private ModEntities() {
    }
}

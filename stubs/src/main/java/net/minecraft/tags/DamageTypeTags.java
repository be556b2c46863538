// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268745_ = TagKey.create(new ResourceLocation("minecraft", "damage_type"), new ResourceLocation("minecraft", "is_fire"));

    private DamageTypeTags() {}
}

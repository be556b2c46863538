// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13035_ = tag("leaves");
    public static final TagKey<Block> f_13106_ = tag("logs");
    public static final TagKey<Block> f_13090_ = tag("planks");
    public static final TagKey<Block> f_144274_ = tag("dirt");
    public static final TagKey<Block> f_13061_ = tag("base_stone_overworld");
    public static final TagKey<Block> f_13062_ = tag("base_stone_nether");
    public static final TagKey<Block> f_13089_ = tag("wool");
    public static final TagKey<Block> f_144280_ = tag("mineable/axe");
    public static final TagKey<Block> f_144282_ = tag("mineable/pickaxe");
    public static final TagKey<Block> f_144283_ = tag("mineable/shovel");
    public static final TagKey<Block> f_144284_ = tag("needs_diamond_tool");
    public static final TagKey<Block> f_144285_ = tag("needs_iron_tool");
    public static final TagKey<Block> f_144286_ = tag("needs_stone_tool");

    private BlockTags() {}

    public static TagKey<Block> tag(String path) { return TagKey.create(new ResourceLocation("minecraft", "block"), new ResourceLocation("minecraft", path)); }
}

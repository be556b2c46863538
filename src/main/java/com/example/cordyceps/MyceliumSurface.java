/*
 * Names the substrate materials that infected and mycelium blocks record, each serialized as a
 * lowercase string used as a block-state value. fromSubstrate classifies a host block state in a
 * fixed order: exact block matches, then block tags, then substring tests on the block's registry
 * path, then two tag fallbacks, else null. Since the path tests use contains, the first test that
 * matches wins, so any name that contains another must be tested before it, and new entries must
 * keep that order.
 */
package com.example.cordyceps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The substrate material an infected block or grown mycelium block takes its look from.
 * Shared by {@link InfectedBlock} and {@link MyceliumBlock}.
 */
public enum MyceliumSurface implements StringRepresentable {
    DIRT("dirt"),
    STONE("stone"),
    SMOOTH_STONE("smooth_stone"),
    GRANITE("granite"),
    POLISHED_GRANITE("polished_granite"),
    DIORITE("diorite"),
    POLISHED_DIORITE("polished_diorite"),
    ANDESITE("andesite"),
    POLISHED_ANDESITE("polished_andesite"),
    DEEPSLATE("deepslate"),
    COBBLED_DEEPSLATE("cobbled_deepslate"),
    POLISHED_DEEPSLATE("polished_deepslate"),
    DEEPSLATE_BRICKS("deepslate_bricks"),
    DEEPSLATE_TILES("deepslate_tiles"),
    TUFF("tuff"),
    CALCITE("calcite"),
    DRIPSTONE("dripstone"),
    SANDSTONE("sandstone"),
    CHISELED_SANDSTONE("chiseled_sandstone"),
    CUT_SANDSTONE("cut_sandstone"),
    SMOOTH_SANDSTONE("smooth_sandstone"),
    RED_SANDSTONE("red_sandstone"),
    CHISELED_RED_SANDSTONE("chiseled_red_sandstone"),
    CUT_RED_SANDSTONE("cut_red_sandstone"),
    SMOOTH_RED_SANDSTONE("smooth_red_sandstone"),
    NETHERRACK("netherrack"),
    NETHER_BRICKS("nether_bricks"),
    RED_NETHER_BRICKS("red_nether_bricks"),
    CRACKED_NETHER_BRICKS("cracked_nether_bricks"),
    BLACKSTONE("blackstone"),
    POLISHED_BLACKSTONE("polished_blackstone"),
    POLISHED_BLACKSTONE_BRICKS("polished_blackstone_bricks"),
    GILDED_BLACKSTONE("gilded_blackstone"),
    BASALT("basalt"),
    SMOOTH_BASALT("smooth_basalt"),
    END_STONE("end_stone"),
    END_STONE_BRICKS("end_stone_bricks"),
    PRISMARINE("prismarine"),
    PRISMARINE_BRICKS("prismarine_bricks"),
    DARK_PRISMARINE("dark_prismarine"),
    OBSIDIAN("obsidian"),
    CRYING_OBSIDIAN("crying_obsidian"),
    COBBLESTONE("cobblestone"),
    MOSSY_COBBLESTONE("mossy_cobblestone"),
    STONE_BRICKS("stone_bricks"),
    MOSSY_STONE_BRICKS("mossy_stone_bricks"),
    CRACKED_STONE_BRICKS("cracked_stone_bricks"),
    CHISELED_STONE_BRICKS("chiseled_stone_bricks"),
    BRICKS("bricks"),
    QUARTZ("quartz"),
    PURPUR("purpur"),
    SNOW("snow"),
    ICE("ice"),
    /**
     * InfectedBlock and MyceliumBlock give only this value a thin mat shape with no collision.
     */
    WATER("water"),
    /**
     * When an infected block matures, WOOD becomes shroom wood and LEAVES becomes fungal leaves;
     * every other value carries over to mycelium.
     */
    WOOD("wood"),
    LEAVES("leaves"),
    SAND("sand"),
    RED_SAND("red_sand"),
    ;

    private final String name;

    MyceliumSurface(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() {
        return name;
    }

    /**
     * Maps a substrate block to the surface its infected mat renders as, or null if the block is
     * not a supported substrate. Water, snow, ice and sand are matched by block; leaves, logs,
     * planks and dirt by tag; everything else by its registry name, with stone and base-stone
     * tags as the last fallbacks.
     */
    public static MyceliumSurface fromSubstrate(BlockState state) {
        // Exact block matches run first, so these blocks never reach the tag or name tests below.
        if (state.m_60713_(Blocks.f_49990_)) return WATER;
        if (state.m_60713_(Blocks.f_50125_) || state.m_60713_(Blocks.f_50127_)
                || state.m_60713_(Blocks.f_152499_)) return SNOW;
        if (state.m_60713_(Blocks.f_50126_) || state.m_60713_(Blocks.f_50354_)
                || state.m_60713_(Blocks.f_50568_) || state.m_60713_(Blocks.f_50449_)) return ICE;
        // Red sand before sand.
        if (state.m_60713_(Blocks.f_49993_)) return RED_SAND;
        if (state.m_60713_(Blocks.f_49992_)) return SAND;
        // LEAVES is tested before the two wood tags, so a block in both counts as LEAVES.
        if (state.m_204336_(BlockTags.f_13035_)) return LEAVES;
        if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13090_)) return WOOD;
        if (state.m_204336_(BlockTags.f_144274_)) return DIRT;

        // Only the path part of the registry name is read, so blocks from any namespace are
        // matched by name alone; e.g. polished_granite_stairs reaches the polished granite test
        // and returns POLISHED_GRANITE.
        String path = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).m_135815_();
        // Only suffixes are tested, so a path like oak_stairs matches none of these and, with no
        // later test matching it either, returns null.
        if (path.endsWith("_bamboo_block") || path.endsWith("_stem") || path.endsWith("_hyphae")
                || path.endsWith("_wood") || path.endsWith("_planks")) return WOOD;
        // More specific names are checked before the names they contain.
        if (path.contains("smooth_stone")) return SMOOTH_STONE;
        if (path.contains("polished_granite")) return POLISHED_GRANITE;
        // granite_slab returns GRANITE here, while polished_granite_slab has already returned
        // above.
        if (path.contains("granite")) return GRANITE;
        if (path.contains("polished_diorite")) return POLISHED_DIORITE;
        if (path.contains("diorite")) return DIORITE;
        if (path.contains("polished_andesite")) return POLISHED_ANDESITE;
        if (path.contains("andesite")) return ANDESITE;
        // "cobbled_deepslate_wall" also contains "deepslate", so the specific deepslate forms must
        // precede the plain "deepslate" check.
        if (path.contains("cobbled_deepslate")) return COBBLED_DEEPSLATE;
        if (path.contains("polished_deepslate")) return POLISHED_DEEPSLATE;
        if (path.contains("deepslate_brick")) return DEEPSLATE_BRICKS;
        if (path.contains("deepslate_tile")) return DEEPSLATE_TILES;
        if (path.contains("deepslate")) return DEEPSLATE;
        if (path.contains("tuff")) return TUFF;
        if (path.contains("calcite")) return CALCITE;
        if (path.contains("dripstone")) return DRIPSTONE;
        // Red sandstone forms precede the plain sandstone forms, since a path like
        // smooth_red_sandstone_stairs also contains sandstone and would otherwise return
        // SANDSTONE.
        if (path.contains("chiseled_red_sandstone")) return CHISELED_RED_SANDSTONE;
        if (path.contains("cut_red_sandstone")) return CUT_RED_SANDSTONE;
        if (path.contains("smooth_red_sandstone")) return SMOOTH_RED_SANDSTONE;
        if (path.contains("red_sandstone")) return RED_SANDSTONE;
        if (path.contains("chiseled_sandstone")) return CHISELED_SANDSTONE;
        if (path.contains("cut_sandstone")) return CUT_SANDSTONE;
        if (path.contains("smooth_sandstone")) return SMOOTH_SANDSTONE;
        if (path.contains("sandstone")) return SANDSTONE;
        // red_nether_brick_wall and cracked_nether_bricks both contain nether_brick, so their
        // checks come first.
        if (path.contains("cracked_nether_brick")) return CRACKED_NETHER_BRICKS;
        if (path.contains("red_nether_brick")) return RED_NETHER_BRICKS;
        if (path.contains("nether_brick")) return NETHER_BRICKS;
        // cracked_polished_blackstone_bricks contains polished_blackstone_brick and returns
        // POLISHED_BLACKSTONE_BRICKS here; the brick, polished and gilded forms all precede plain
        // blackstone.
        if (path.contains("polished_blackstone_brick")) return POLISHED_BLACKSTONE_BRICKS;
        if (path.contains("polished_blackstone")) return POLISHED_BLACKSTONE;
        if (path.contains("gilded_blackstone")) return GILDED_BLACKSTONE;
        if (path.contains("blackstone")) return BLACKSTONE;
        if (path.contains("smooth_basalt")) return SMOOTH_BASALT;
        if (path.contains("basalt")) return BASALT;
        if (path.contains("netherrack")) return NETHERRACK;
        // "end_stone_bricks" contains "end_stone", and both end in or contain "_stone", which the
        // generic stone check would map to STONE.
        if (path.contains("end_stone_brick")) return END_STONE_BRICKS;
        if (path.contains("end_stone")) return END_STONE;
        // dark_prismarine and prismarine_brick both contain prismarine, so they come first.
        if (path.contains("dark_prismarine")) return DARK_PRISMARINE;
        if (path.contains("prismarine_brick")) return PRISMARINE_BRICKS;
        if (path.contains("prismarine")) return PRISMARINE;
        if (path.contains("crying_obsidian")) return CRYING_OBSIDIAN;
        if (path.contains("obsidian")) return OBSIDIAN;
        // "mossy_cobblestone" contains "cobblestone", and the stone-brick variants contain
        // "stone_brick", so these precede the plain "cobblestone" and "stone_brick" checks.
        if (path.contains("mossy_cobblestone")) return MOSSY_COBBLESTONE;
        if (path.contains("cracked_stone_brick")) return CRACKED_STONE_BRICKS;
        if (path.contains("chiseled_stone_brick")) return CHISELED_STONE_BRICKS;
        if (path.contains("mossy_stone_brick")) return MOSSY_STONE_BRICKS;
        // Plain cobblestone and stone_brick come after their mossy, cracked and chiseled forms,
        // which contain them, and before the generic stone test; e.g. stone_brick_slab returns
        // STONE_BRICKS even though it also starts with stone_.
        if (path.contains("cobblestone")) return COBBLESTONE;
        if (path.contains("stone_brick")) return STONE_BRICKS;
        // quartz_bricks returns QUARTZ because this precedes the generic brick test.
        if (path.contains("quartz")) return QUARTZ;
        if (path.contains("purpur")) return PURPUR;
        // Any remaining path containing brick, such as brick_stairs or mud_bricks, maps to BRICKS.
        if (path.contains("brick")) return BRICKS;
        // Generic stone names come late so every specific name above wins; e.g.
        // stone_pressure_plate starts with stone_ and returns STONE here, as does any block in the
        // first fallback tag.
        if (path.equals("stone") || path.startsWith("stone_") || path.endsWith("_stone")
                || path.contains("_stone_") || state.m_204336_(BlockTags.f_13061_)) return STONE;
        if (state.m_204336_(BlockTags.f_13062_)) return NETHERRACK;
        // Null means no rule matched, as for paths like glass or white_wool; callers need a null
        // check before using the result.
        return null;
    }
}

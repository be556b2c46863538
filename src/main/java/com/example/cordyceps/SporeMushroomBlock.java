/*
 * Defines a block whose state carries two enum properties: the surface it grew on and a mushroom
 * variety, defaulting to DIRT and CAP. The properties are added in the state-definition hook and
 * the default state is set in the constructor. tint maps each surface to a 0xRRGGBB colour.
 * Surfaces without a fixed entry fall back to hueColor, which turns a hue fraction into a light
 * colour through a hue-sextant conversion.
 */
package com.example.cordyceps;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Spore mycelium that records the surface it grew on and its mushroom variety.
 */
public final class SporeMushroomBlock extends Block {
    public static final EnumProperty<MyceliumSurface> SURFACE =
            EnumProperty.m_61587_("surface", MyceliumSurface.class);
    public static final EnumProperty<MushroomVariety> VARIETY =
            EnumProperty.m_61587_("variety", MushroomVariety.class);

    public SporeMushroomBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_()
                .m_61124_(SURFACE, MyceliumSurface.DIRT)
                .m_61124_(VARIETY, MushroomVariety.CAP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(SURFACE, VARIETY);
    }

    /** Tint color for a surface; surfaces without a fixed color get a golden-ratio hue. */
    public static int tint(MyceliumSurface surface) {
        return switch (surface) {
            case DIRT -> 0xFFF0E4;
            case GRANITE, POLISHED_GRANITE -> 0xF3B378;
            case DIORITE, POLISHED_DIORITE, CALCITE -> 0xE8E9D8;
            case ANDESITE, POLISHED_ANDESITE, STONE, SMOOTH_STONE, COBBLESTONE,
                 STONE_BRICKS, CRACKED_STONE_BRICKS, CHISELED_STONE_BRICKS -> 0xC7D2D2;
            case DEEPSLATE, COBBLED_DEEPSLATE, POLISHED_DEEPSLATE, DEEPSLATE_BRICKS,
                 DEEPSLATE_TILES -> 0xA9A8C7;
            case TUFF, DRIPSTONE -> 0xBECC9A;
            case SANDSTONE, CHISELED_SANDSTONE, CUT_SANDSTONE, SMOOTH_SANDSTONE -> 0xF3D776;
            case RED_SANDSTONE, CHISELED_RED_SANDSTONE, CUT_RED_SANDSTONE,
                 SMOOTH_RED_SANDSTONE -> 0xF39A61;
            case NETHERRACK, NETHER_BRICKS, RED_NETHER_BRICKS, CRACKED_NETHER_BRICKS -> 0xF27459;
            case BLACKSTONE, POLISHED_BLACKSTONE, POLISHED_BLACKSTONE_BRICKS, GILDED_BLACKSTONE -> 0xC5A9E0;
            case BASALT, SMOOTH_BASALT -> 0xA5C4C9;
            case END_STONE, END_STONE_BRICKS -> 0xE8E99A;
            case PRISMARINE, PRISMARINE_BRICKS, DARK_PRISMARINE -> 0x79DCC7;
            case OBSIDIAN, CRYING_OBSIDIAN -> 0xC49AFF;
            case MOSSY_COBBLESTONE, MOSSY_STONE_BRICKS -> 0x9DD48B;
            case BRICKS -> 0xF09A85;
            case QUARTZ -> 0xF5DDE7;
            case PURPUR -> 0xEE99DB;
            case SNOW -> 0xE5F4FF;
            case ICE -> 0x9BE7FF;
            case WATER -> 0x68E4DC;
            // Spreads fallback hues by multiplying the ordinal by the golden-ratio fraction; e.g.
            // ordinal 3 gives 1.854 % 1 = 0.854.
            default -> hueColor(surface.ordinal() * 0.6180339f % 1.0f);
        };
    }

    private static int hueColor(float hue) {
        // Keeps only the fractional part of hue and scales it to the 0 to 6 sextant range.
        float h = (hue - (float) Math.floor(hue)) * 6.0f;
        // x is the second-largest channel; it is 0 at even h and equals chroma at odd h.
        float chroma = 0.40319997f, x = chroma * (1.0f - Math.abs(h % 2.0f - 1.0f));
        float r = 0, g = 0, b = 0;
        if (h < 1) { r = chroma; g = x; } else if (h < 2) { r = x; g = chroma; }
        else if (h < 3) { g = chroma; b = x; } else if (h < 4) { g = x; b = chroma; }
        else if (h < 5) { r = x; b = chroma; } else { r = chroma; b = x; }
        // Adding m lifts the largest channel to 0.96 and the smallest to about 0.557; e.g. h = 0
        // yields red 245, green 142 and blue 142.
        float m = 0.96f - chroma;
        int red = Math.round((r + m) * 255.0f);
        int green = Math.round((g + m) * 255.0f);
        int blue = Math.round((b + m) * 255.0f);
        // Packs the channels as 0xRRGGBB without alpha, the same layout as the fixed tints.
        return (red << 16) | (green << 8) | blue;
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import static net.minecraft.tags.BlockTags.*;

/**
 * Unlike Minecraft, each block takes one strength for both hardness and blast resistance, so stone
 * resists at 1.5 rather than 6, and most blocks are plain Block or Shaped instances with fixed
 * shapes and fluid. Blocks marked to random tick, such as grass block and ice, do nothing when
 * ticked because no tick is overridden, so grass never spreads and ice never melts. Powder snow
 * always has empty collision, and water and lava only carry a fluid state and never flow.
 */
public class Blocks {
    private static final class Shaped extends Block {
        private final VoxelShape outline, collision;
        private final FluidState fluid;

        Shaped(Properties properties, VoxelShape outline, VoxelShape collision, FluidState fluid) {
            super(properties);
            this.outline = outline; this.collision = collision; this.fluid = fluid;
        }

        @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return outline; }
        @Override public VoxelShape m_5939_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return collision; }
        @Override public FluidState m_5888_(BlockState s) { return fluid; }
    }

    private static Properties of(float strength) { return Properties.m_284310_().m_60978_(strength); }
    private static Block empty(Properties p) { return new Shaped(p.m_60910_(), Shapes.m_83040_(), Shapes.m_83040_(), Fluids.EMPTY.defaultState()); }
    private static Block plant() { return empty(of(0).replaceable().m_60918_(SoundType.f_56740_)); }
    private static Block liquid(FluidState fluid) { return new Shaped(of(100).m_60910_().replaceable(), Shapes.m_83040_(), Shapes.m_83040_(), fluid); }

    public static final Block AIR = registerVanilla("air", empty(of(0).air().replaceable()));
    public static final Block CAVE_AIR = registerVanilla("cave_air", empty(of(0).air().replaceable()));
    public static final Block VOID_AIR = registerVanilla("void_air", empty(of(0).air().replaceable()));
    public static final Block STONE = registerVanilla("stone", of(1.5F), f_13061_, f_144282_);
    public static final Block DIRT = registerVanilla("dirt", of(0.5F), f_144274_, f_144283_);
    public static final Block f_50440_ = registerVanilla("grass_block", of(0.6F).randomTicks().m_60918_(SoundType.f_56740_), f_144274_, f_144283_);
    public static final Block f_49990_ = registerVanilla("water", liquid(Fluids.f_76193_.m_76068_(false)));
    public static final Block LAVA = registerVanilla("lava", liquid(Fluids.LAVA.m_76068_(false)));
    public static final Block FIRE = registerVanilla("fire", empty(of(0).replaceable()));
    public static final Block BEDROCK = registerVanilla("bedrock", of(-1.0F));
    public static final Block OBSIDIAN = registerVanilla("obsidian", of(50.0F), f_144284_, f_144282_);
    public static final Block f_49992_ = registerVanilla("sand", of(0.5F), f_144283_);
    public static final Block f_49993_ = registerVanilla("red_sand", of(0.5F), f_144283_);
    public static final Block f_49994_ = registerVanilla("gravel", of(0.6F), f_144283_);
    public static final Block f_49999_ = registerVanilla("oak_log", new RotatedPillarBlock(of(2.0F).m_60918_(SoundType.WOOD)), f_13106_, f_144280_);
    public static final Block f_50050_ = registerVanilla("oak_leaves", new LeavesBlock(of(0.2F).randomTicks().m_60918_(SoundType.f_56740_).m_60955_()), f_13035_);
    public static final Block f_50125_ = registerVanilla("snow", new Shaped(of(0.1F).replaceable().randomTicks(), Block.m_49796_(0, 0, 0, 16, 2, 16),
            Shapes.m_83040_(), Fluids.EMPTY.defaultState()), f_144283_);
    public static final Block f_50127_ = registerVanilla("snow_block", of(0.2F), f_144283_);
    public static final Block f_152499_ = registerVanilla("powder_snow", new Shaped(of(0.25F).m_60955_(), Shapes.m_83144_(), Shapes.m_83040_(),
            Fluids.EMPTY.defaultState()), f_144283_);
    public static final Block f_50126_ = registerVanilla("ice", of(0.5F).randomTicks().m_60955_(), f_144282_);
    public static final Block f_50354_ = registerVanilla("packed_ice", of(0.5F), f_144282_);
    public static final Block f_50568_ = registerVanilla("blue_ice", of(2.8F), f_144282_);
    public static final Block f_50449_ = registerVanilla("frosted_ice", of(0.5F).randomTicks().m_60955_(), f_144282_);
    public static final Block f_50034_ = registerVanilla("grass", plant());
    public static final Block f_50035_ = registerVanilla("fern", plant());
    public static final Block f_50036_ = registerVanilla("dead_bush", plant());
    public static final Block f_50359_ = registerVanilla("tall_grass", plant());
    public static final Block f_50360_ = registerVanilla("large_fern", plant());
    public static final Block OAK_PLANKS = registerVanilla("oak_planks", of(2.0F).m_60918_(SoundType.WOOD), f_13090_, f_144280_);
    public static final Block WHITE_WOOL = registerVanilla("white_wool", of(0.8F), f_13089_);
    public static final Block NETHERRACK = registerVanilla("netherrack", of(0.4F), f_13062_, f_144282_);
    public static final Block IRON_ORE = registerVanilla("iron_ore", of(3.0F), f_144286_, f_144282_);
    public static final Block DIAMOND_ORE = registerVanilla("diamond_ore", of(3.0F), f_144285_, f_144282_);

    @SafeVarargs
    public static Block registerVanilla(String id, Properties properties, TagKey<Block>... tags) { return registerVanilla(id, new Block(properties), tags); }

    @SafeVarargs
    public static Block registerVanilla(String id, Block block, TagKey<Block>... tags) {
        block.addTags(tags);
        BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
        return block;
    }
}

package com.example.cordyceps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The mod's infected block. It records the host block's material ({@link #SURFACE}) and matures
 * over time: after two age stages it turns into shroom wood, fungal leaves or mycelium.
 */
public final class InfectedBlock extends Block implements SimpleWaterloggedBlock {

    /**
     * The "surface" name and the constants of MyceliumSurface become saved state values, and
     * MyceliumBlock copies this value straight across.
     */
    public static final EnumProperty<MyceliumSurface> SURFACE =
            EnumProperty.m_61587_("surface", MyceliumSurface.class);
    /**
     * Growth runs 0, 1, 2 and converts on the tick after reaching 2, so with STAGE_DELAY 120 a
     * placed block matures after 3 × 120 = 360 ticks.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 2);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /** Axis and leaf distance/persistence, carried over to shroom wood or fungal leaves when the
     *  block matures; other surfaces ignore these. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61365_;
    public static final IntegerProperty DISTANCE = BlockStateProperties.f_61414_;
    public static final BooleanProperty PERSISTENT = BlockStateProperties.f_61447_;

    /** Ticks between growth stages. */
    private static final int STAGE_DELAY = 120;

    /** A 2/16-block mat shape for the WATER surface variant (matches {@link MyceliumBlock}). */
    private static final VoxelShape WATER_MAT_SHAPE = Block.m_49796_(0, 0, 0, 16, 2, 16);

    public InfectedBlock(BlockBehaviour.Properties props) {
        super(props);
        // These defaults apply wherever placement sets nothing else; AXIS, DISTANCE and PERSISTENT
        // only matter for the WOOD and LEAVES surfaces.
        this.m_49959_(this.m_49966_()
                .m_61124_(SURFACE, MyceliumSurface.DIRT)
                .m_61124_(AGE, 0)
                .m_61124_(WATERLOGGED, false)
                .m_61124_(AXIS, Direction.Axis.Y)
                .m_61124_(DISTANCE, 7)
                .m_61124_(PERSISTENT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property set in the constructor or read in the tick handler must be listed here;
        // setting an unlisted property on a state fails.
        builder.m_61104_(SURFACE, AGE, WATERLOGGED, AXIS, DISTANCE, PERSISTENT);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // Start the growth timer only when the block is newly placed, not on its own state changes.
        if (!level.f_46443_ && !state.m_60713_(oldState.m_60734_())) {
            // Age changes keep the same block, so they never pass this check; the tick handler
            // reschedules itself instead.
            level.m_186460_(pos, this, STAGE_DELAY);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Skip if the block was replaced before the scheduled tick fired.
        if (!level.m_8055_(pos).m_60713_(this)) return;
        int age = state.m_61143_(AGE);
        if (age < 2) {
            // Flag 3 notifies neighbors and sends the change to clients. This is a same-block
            // change, so the placement handler will not schedule again.
            level.m_7731_(pos, state.m_61124_(AGE, age + 1), 3);
            // Without this reschedule the block would stay at its new age forever.
            level.m_186460_(pos, this, STAGE_DELAY);
            return;
        }
        // Fully matured: wood and leaves become their fungal versions keeping axis/distance, every
        // other surface becomes mycelium with the same surface and waterlogging.
        MyceliumSurface surface = state.m_61143_(SURFACE);
        BlockState grown;
        if (surface == MyceliumSurface.WOOD) {
            grown = CordycepsMod.SHROOM_WOOD.get().m_49966_()
                    .m_61124_(ShroomWoodBlock.f_55923_, state.m_61143_(AXIS));
        } else if (surface == MyceliumSurface.LEAVES) {
            grown = CordycepsMod.FUNGAL_LEAVES.get().m_49966_()
                    .m_61124_(BlockStateProperties.f_61414_, state.m_61143_(DISTANCE))
                    .m_61124_(BlockStateProperties.f_61447_, state.m_61143_(PERSISTENT));
        } else {
            grown = CordycepsMod.MYCELIUM.get().m_49966_()
                    .m_61124_(MyceliumBlock.SURFACE, surface)
                    .m_61124_(MyceliumBlock.WATERLOGGED, state.m_61143_(WATERLOGGED));
        }
        // No tick is scheduled here; the new block's placement handler starts its own timer
        // because the block type changes.
        level.m_7731_(pos, grown, 3);
    }

    // ---- Waterlogging (slab-like) -----------------------------------------------------------------

    @Override
    public FluidState m_5888_(BlockState state) {
        // A waterlogged state reports a still water source, as slabs do.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState,
                              LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        if (state.m_61143_(WATERLOGGED)) {
            // Schedules a water tick so the held water can flow into changed neighbors.
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, facing, facingState, level, pos, facingPos);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the WATER surface is a thin mat; every other surface keeps the inherited shape.
        return state.m_61143_(SURFACE) == MyceliumSurface.WATER ? WATER_MAT_SHAPE
                : super.m_5940_(state, level, pos, context);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // WATER mats return an empty shape here while still showing the 2/16 outline.
        return state.m_61143_(SURFACE) == MyceliumSurface.WATER ? Shapes.m_83040_()
                : super.m_5939_(state, level, pos, context);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        // Also empty for WATER, consistent with the query above.
        return state.m_61143_(SURFACE) == MyceliumSurface.WATER ? Shapes.m_83040_()
                : super.m_7952_(state, level, pos);
    }

}

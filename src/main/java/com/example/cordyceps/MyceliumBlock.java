/*
 * Keeps grown mycelium spreading: placement on the server schedules a tick after SPREAD_DELAY, and
 * each tick passes this position to FungalSpread.infectOneNeighbor and then schedules the next
 * one, so spreading repeats every 200 ticks for as long as this block stays. Its state holds a
 * MyceliumSurface and a waterlogged flag, which InfectedBlock copies in when a non-wood, non-leaf
 * block matures. Waterlogged states act as water, and the WATER surface gets a thin mat outline
 * with no collision.
 */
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
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Grown mycelium. Like the infected block it carries a substrate surface and can be
 * waterlogged; it periodically tries to infect one neighboring block.
 */
public final class MyceliumBlock extends Block implements SimpleWaterloggedBlock {

    /**
     * Same name and enum as InfectedBlock.SURFACE, so the value copies across unchanged at
     * maturity.
     */
    public static final EnumProperty<MyceliumSurface> SURFACE =
            EnumProperty.m_61587_("surface", MyceliumSurface.class);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /** A 2/16-block mat shape for the WATER surface variant (matches {@link InfectedBlock}). */
    private static final VoxelShape WATER_MAT_SHAPE = Block.m_49796_(0, 0, 0, 16, 2, 16);

    /** Ticks between spread attempts; a little slower than {@link InfectedBlock}. */
    private static final int SPREAD_DELAY = 200;

    public MyceliumBlock(BlockBehaviour.Properties props) {
        super(props);
        // Defaults of DIRT and dry apply wherever no caller sets either property.
        this.m_49959_(this.m_49966_()
                .m_61124_(SURFACE, MyceliumSurface.DIRT)
                .m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Any property read or set on this block must be listed here, or that access throws.
        builder.m_61104_(SURFACE, WATERLOGGED);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // Only a change from a different block starts the chain; switching between this block's
        // own states keeps the one chain already running instead of adding a second.
        if (!level.f_46443_ && !state.m_60713_(oldState.m_60734_())) {
            level.m_186460_(pos, this, SPREAD_DELAY);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Skip if the block was replaced before the scheduled tick fired.
        if (!level.m_8055_(pos).m_60713_(this)) return;
        // This call runs before the reschedule, so if it throws, no next tick is queued and the
        // block stops spreading.
        FungalSpread.infectOneNeighbor(level, pos, random, false);
        // Reschedule so the grown region keeps advancing.
        level.m_186460_(pos, this, SPREAD_DELAY);
    }

    // ---- Waterlogging (slab-like) -----------------------------------------------------------------

    @Override
    public FluidState m_5888_(BlockState state) {
        // Waterlogged states expose water's source fluid; otherwise the parent's result is used.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState,
                              LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        if (state.m_61143_(WATERLOGGED)) {
            // Queues a water tick on each neighbor change, using the water's own delay, so the
            // fluid can flow.
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, facing, facingState, level, pos, facingPos);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the WATER surface is a 2-pixel-high mat; every other surface keeps the parent
        // shape.
        return state.m_61143_(SURFACE) == MyceliumSurface.WATER ? WATER_MAT_SHAPE
                : super.m_5940_(state, level, pos, context);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Empty collision lets entities move through the mat.
        return state.m_61143_(SURFACE) == MyceliumSurface.WATER ? Shapes.m_83040_()
                : super.m_5939_(state, level, pos, context);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_61143_(SURFACE) == MyceliumSurface.WATER ? Shapes.m_83040_()
                : super.m_7952_(state, level, pos);
    }

}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Properties keep only a few of Minecraft's settings, so friction, light level, tool requirements
 * and similar are absent, and copying a block's properties copies just these fields.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public FluidState m_5888_(BlockState state) { return Fluids.EMPTY.defaultState(); }

    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        return state;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, CollisionContext.m_82749_()) : Shapes.m_83040_();
    }

    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return m_5940_(state, level, pos, CollisionContext.m_82749_()); }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean hasCollision = true, canOcclude = true, replaceable, isAir, randomTicks, hasBlockEntity;
        SoundType soundType = SoundType.STONE;
        MapColor mapColor = MapColor.NONE;

        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties s = block.properties, p = new Properties();
            p.destroyTime = s.destroyTime; p.explosionResistance = s.explosionResistance;
            p.hasCollision = s.hasCollision; p.canOcclude = s.canOcclude; p.replaceable = s.replaceable; p.isAir = s.isAir;
            p.randomTicks = s.randomTicks; p.hasBlockEntity = s.hasBlockEntity; p.soundType = s.soundType; p.mapColor = s.mapColor;
            return p;
        }

        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        public Properties m_60978_(float strength) { destroyTime = explosionResistance = strength; return this; }
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60966_() { return m_60978_(0.0F); }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties blockEntity() { hasBlockEntity = true; return this; }
    }
}

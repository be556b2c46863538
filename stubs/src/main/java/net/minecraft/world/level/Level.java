// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Blocks live in a plain map with no chunks or lighting, height is fixed at -64 to 320, and a
 * position counts as loaded only inside a square of loadedChunkRadius chunks around the origin.
 * Unlike Minecraft, scheduled block and fluid ticks are dropped, so nothing that depends on them
 * ever runs. The sound call only appends to the sounds list and reaches no listener, and explode
 * only records the call in explosions without touching blocks or entities.
 */
public abstract class Level implements LevelAccessor {
    private static final Direction[] SHAPE_UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public int loadedChunkRadius = 16;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entityList = new ArrayList<>();
    private int shapeUpdateDepth;

    protected Level(boolean clientSide, long seed) {
        f_46443_ = clientSide;
        f_46441_ = RandomSource.create(seed);
    }

    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public long m_46467_() { return gameTime; }

    private boolean outsideHeight(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    @Override public boolean m_46805_(BlockPos pos) {
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        return cx >= -loadedChunkRadius && cx < loadedChunkRadius && cz >= -loadedChunkRadius && cz < loadedChunkRadius;
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        if (outsideHeight(pos)) return Blocks.VOID_AIR.m_49966_();
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.m_49966_();
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).fluidState(); }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outsideHeight(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        BlockPos at = pos.immutable();
        if (state == Blocks.AIR.m_49966_()) blocks.remove(at); else blocks.put(at, state);
        if (!f_46443_) state.m_60734_().m_6807_(state, this, at, old, false);
        if (m_8055_(at) != state || (flags & 16) != 0 || shapeUpdateDepth >= 512) return true;
        shapeUpdateDepth++;
        try {
            for (Direction d : SHAPE_UPDATE_ORDER) {
                BlockPos np = at.m_121945_(d);
                BlockState ns = m_8055_(np);
                BlockState updated = ns.m_60734_().m_7417_(ns, d.opposite(), state, this, np, at);
                if (updated != ns) m_7731_(np, updated, flags & ~33);
            }
        } finally {
            shapeUpdateDepth--;
        }
        return true;
    }

    @Override public void m_186460_(BlockPos pos, Block block, int delay) {}
    @Override public void m_186469_(BlockPos pos, Fluid fluid, int delay) {}

    public List<Entity> entities() { return entityList; }

    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved()) return false;
        for (Entity e : entityList) if (e == entity || e.m_20148_().equals(entity.m_20148_())) return false;
        entityList.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entityList.remove(entity)) entity.onRemovedFromWorld();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : new ArrayList<>(entityList)) {
            if (!type.isInstance(e)) continue;
            T t = type.cast(e);
            if (t.m_20191_().intersects(area) && filter.test(t)) found.add(t);
        }
        return found;
    }

    public boolean m_45756_(Entity entity, AABB box) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos origin = new BlockPos(0, 0, 0);
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    cursor.m_122154_(origin, x, y, z);
                    for (AABB b : m_8055_(cursor).m_60742_(this, cursor, CollisionContext.m_82749_()).boxes())
                        if (b.m_82386_(x, y, z).intersects(box)) return false;
                }
        for (Entity e : entityList) if (e != entity && e.m_5829_() && e.m_20191_().intersects(box)) return false;
        return true;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(pos.immutable(), sound, source, volume, pitch));
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, radius, interaction);
        explosions.add(explosion);
        return explosion;
    }
}

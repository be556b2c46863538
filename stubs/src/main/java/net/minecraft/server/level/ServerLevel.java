// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class ServerLevel extends Level {
    public record SentParticle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public record ScheduledTick<T>(BlockPos pos, T type, long time, long order) {}

    private static final Comparator<ScheduledTick<?>> TICK_ORDER = Comparator.<ScheduledTick<?>>comparingLong(ScheduledTick::time).thenComparingLong(ScheduledTick::order);

    private final MinecraftServer server;
    public final List<SentParticle> sentParticles = new ArrayList<>();
    public final List<ScheduledTick<Fluid>> firedFluidTicks = new ArrayList<>();
    private final PriorityQueue<ScheduledTick<Block>> blockTicks = new PriorityQueue<>(TICK_ORDER);
    private final PriorityQueue<ScheduledTick<Fluid>> fluidTicks = new PriorityQueue<>(TICK_ORDER);
    private final Set<List<Object>> pendingKeys = new HashSet<>();
    private long tickOrder;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticle(type, x, y, z, count, dx, dy, dz, speed));
        int players = 0;
        // Every player entity in this level counts, at any distance; Minecraft counts only players
        // within 32 blocks, or 512 when the type overrides the limiter.
        for (Entity e : entities()) if (e instanceof ServerPlayer) players++;
        return players;
    }

    @Override public void m_186460_(BlockPos pos, Block block, int delay) { schedule(blockTicks, pos, block, delay); }
    @Override public void m_186469_(BlockPos pos, Fluid fluid, int delay) { schedule(fluidTicks, pos, fluid, delay); }

    private <T> void schedule(PriorityQueue<ScheduledTick<T>> queue, BlockPos pos, T type, int delay) {
        BlockPos at = pos.immutable();
        if (pendingKeys.add(List.of(at, type))) queue.add(new ScheduledTick<>(at, type, gameTime + delay, tickOrder++));
    }

    private <T> List<ScheduledTick<T>> drainDue(PriorityQueue<ScheduledTick<T>> queue) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        while (!queue.isEmpty() && queue.peek().time() <= gameTime) {
            ScheduledTick<T> t = queue.poll();
            pendingKeys.remove(List.of(t.pos(), t.type()));
            due.add(t);
        }
        return due;
    }

    public List<ScheduledTick<Block>> pendingBlockTicks() { return blockTicks.stream().sorted(TICK_ORDER).toList(); }
    public List<ScheduledTick<Fluid>> pendingFluidTicks() { return fluidTicks.stream().sorted(TICK_ORDER).toList(); }

    public void tick() {
        gameTime++;
        for (ScheduledTick<Block> t : drainDue(blockTicks)) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.type())) t.type().m_213897_(state, this, t.pos(), f_46441_);
        }
        // Due fluid ticks are only recorded in firedFluidTicks; Minecraft runs the fluid state's
        // tick at that position.
        for (ScheduledTick<Fluid> t : drainDue(fluidTicks)) if (m_6425_(t.pos()).type() == t.type()) firedFluidTicks.add(t);
        List<Entity> snapshot = new ArrayList<>(entities());
        for (Entity e : snapshot) if (!(e instanceof Player) && !e.isRemoved()) e.tickInLevel();
        for (Entity e : snapshot) if (e instanceof Player && !e.isRemoved()) e.tickInLevel();
    }
}

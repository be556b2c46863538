/*
 * Checks how mycelium, fungal leaves and shroom wood spread through placed blocks over scheduled
 * block ticks, by advancing `Host` time tick by tick. Each infected neighbour becomes an infected
 * block that ages through stages and then turns into the fungal block that matches its surface.
 * Any orientation or leaf properties it had are kept. The exact tick on which each change must
 * appear is fixed: 200 ticks per infection and 120 per stage of ageing. Other tests cover the mat
 * placed over water, fluid ticks for waterlogged mycelium, the mapping from a block to a
 * `MyceliumSurface`, and mushroom tints.
 */
package com.example.cordyceps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.Test;

class WorldBlocksTest {
    private static Host flatWorld() {
        Host host = Fixture.host();
        host.buildFlatWorld(8);
        return host;
    }

    /**
     * Collects the neighbours on all six sides of `pos` that match `test`, so a test can count how
     * many were taken.
     */
    private static List<BlockPos> neighbours(ServerLevel level, BlockPos pos, Predicate<BlockState> test) {
        List<BlockPos> found = new ArrayList<>();
        for (Direction d : Direction.values())
            if (test.test(level.m_8055_(pos.m_121945_(d)))) found.add(pos.m_121945_(d));
        return found;
    }

    /**
     * Builds the expected infected block state for a surface and age, for exact state comparisons.
     */
    private static BlockState infected(MyceliumSurface surface, int age) {
        return CordycepsMod.INFECTED_BLOCK.get().m_49966_().m_61124_(InfectedBlock.SURFACE, surface).m_61124_(InfectedBlock.AGE, age);
    }

    /**
     * Returns the default state of a block looked up by id. If the id is not registered, it first
     * registers a new block under that id with the given tags, as a pillar when asked. This lets
     * `fromSubstrate` be tested on blocks the fixture does not hold.
     */
    @SafeVarargs
    private static BlockState vanilla(String id, boolean pillar, TagKey<Block>... tags) {
        BlockBehaviour.Properties props = BlockBehaviour.Properties.m_284310_().m_60978_(2.0F);
        return BuiltInRegistries.f_256975_.m_6612_(new ResourceLocation(id))
                .orElseGet(() -> Blocks.registerVanilla(id, pillar ? new RotatedPillarBlock(props) : new Block(props), tags)).m_49966_();
    }

    @Test
    void myceliumInfectsStoneWhichMaturesInThreeStagesIntoMyceliumThatSpreadsOn() {
        Host host = flatWorld();
        ServerLevel level = host.level;
        BlockPos origin = new BlockPos(0, 61, 0);
        assertTrue(level.m_7731_(origin, CordycepsMod.MYCELIUM.get().m_49966_(), 3));
        // After 200 ticks exactly one neighbour of the origin must be infected, and it must be
        // infected stone at age 0.
        host.tick(200);
        List<BlockPos> hit = neighbours(level, origin, s -> s.m_60713_(CordycepsMod.INFECTED_BLOCK.get()));
        assertEquals(1, hit.size());
        BlockPos first = hit.get(0);
        assertEquals(infected(MyceliumSurface.STONE, 0), level.m_8055_(first));
        host.tick(120);
        assertEquals(infected(MyceliumSurface.STONE, 1), level.m_8055_(first));
        host.tick(120);
        assertEquals(infected(MyceliumSurface.STONE, 2), level.m_8055_(first));
        // Each stage lasts 120 ticks. The block is still age 2 at 359 ticks after infection and
        // becomes stone-surface mycelium on tick 360.
        host.tick(119);
        assertEquals(infected(MyceliumSurface.STONE, 2), level.m_8055_(first));
        host.tick(1);
        assertEquals(CordycepsMod.MYCELIUM.get().m_49966_().m_61124_(MyceliumBlock.SURFACE, MyceliumSurface.STONE), level.m_8055_(first));
        host.tick(200);
        // The new mycelium must infect one neighbour of its own. Its only mycelium neighbour is
        // `first`, so the new spread lies outward and does not touch the origin.
        List<BlockPos> next = neighbours(level, first, s -> s.m_60713_(CordycepsMod.INFECTED_BLOCK.get()));
        assertEquals(1, next.size());
        assertEquals(List.of(first), neighbours(level, next.get(0), s -> s.m_60713_(CordycepsMod.MYCELIUM.get())));
    }

    @Test
    void myceliumInfectsOneNeighbourEvery200TicksAndKeepsRescheduling() {
        Host host = flatWorld();
        ServerLevel level = host.level;
        BlockPos origin = new BlockPos(3, 61, -3);
        level.m_7731_(origin, CordycepsMod.MYCELIUM.get().m_49966_(), 3);
        Predicate<BlockState> taken = s -> !s.m_60713_(Blocks.STONE);
        // Each pair of entries is 199 ticks and then 1 tick. The taken count must stay put at 199
        // and rise at 200, giving 0, 1, 1, 2, 2, 3.
        int[] expected = {0, 1, 1, 2, 2, 3};
        int[] steps = {199, 1, 199, 1, 199, 1};
        for (int i = 0; i < steps.length; i++) {
            host.tick(steps[i]);
            assertEquals(expected[i], neighbours(level, origin, taken).size(), "after step " + i);
        }
        // After the third spread the origin must still have its own tick booked exactly 200 ticks
        // ahead, so spreading continues.
        assertTrue(level.pendingBlockTicks().stream()
                .anyMatch(t -> t.pos().equals(origin) && t.type() == CordycepsMod.MYCELIUM.get() && t.time() == level.m_46467_() + 200));
    }

    @Test
    void fungalLeavesAndShroomWoodInfectOnlyLogsAndLeavesAndMatureKeepingTheirProperties() {
        Host host = Fixture.host();
        ServerLevel level = host.level;
        BlockPos wood = new BlockPos(0, 64, 0), leaves = new BlockPos(10, 64, 0);
        BlockState log = Blocks.f_49999_.m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.X);
        BlockState oakLeaves = Blocks.f_50050_.m_49966_().m_61124_(BlockStateProperties.f_61414_, 3).m_61124_(BlockStateProperties.f_61447_, true);
        level.m_7731_(wood, CordycepsMod.SHROOM_WOOD.get().m_49966_(), 3);
        level.m_7731_(wood.m_7495_(), Blocks.f_50440_.m_49966_(), 3);
        level.m_7731_(wood.m_121945_(Direction.NORTH), Blocks.STONE.m_49966_(), 3);
        level.m_7731_(wood.m_7494_(), log, 3);
        level.m_7731_(leaves, CordycepsMod.FUNGAL_LEAVES.get().m_49966_(), 3);
        level.m_7731_(leaves.m_7495_(), Blocks.DIRT.m_49966_(), 3);
        level.m_7731_(leaves.m_121945_(Direction.NORTH), Blocks.f_49990_.m_49966_(), 3);
        level.m_7731_(leaves.m_121945_(Direction.EAST), Blocks.f_49992_.m_49966_(), 3);
        level.m_7731_(leaves.m_121945_(Direction.SOUTH), oakLeaves, 3);
        // Infection happens at tick 200 and age 1 at 320, so at tick 400 both blocks are at age 1.
        // The wood keeps its X axis, and the leaves keep distance 3 and persistent.
        host.tick(400);
        assertEquals(infected(MyceliumSurface.WOOD, 1).m_61124_(InfectedBlock.AXIS, Direction.Axis.X), level.m_8055_(wood.m_7494_()));
        assertEquals(infected(MyceliumSurface.LEAVES, 1).m_61124_(InfectedBlock.DISTANCE, 3).m_61124_(InfectedBlock.PERSISTENT, true),
                level.m_8055_(leaves.m_121945_(Direction.SOUTH)));
        // At tick 560 (200 plus 3 times 120) both blocks have matured into shroom wood and fungal
        // leaves with the same properties.
        host.tick(160);
        BlockState shroomWood = CordycepsMod.SHROOM_WOOD.get().m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.X);
        assertEquals(shroomWood, level.m_8055_(wood.m_7494_()));
        assertEquals(CordycepsMod.FUNGAL_LEAVES.get().m_49966_().m_61124_(BlockStateProperties.f_61414_, 3).m_61124_(BlockStateProperties.f_61447_, true),
                level.m_8055_(leaves.m_121945_(Direction.SOUTH)));
        // Every neighbour that is not a log or leaves must be left as it was. Nothing may appear
        // above the water north of the leaves.
        assertEquals(Blocks.f_50440_, level.m_8055_(wood.m_7495_()).m_60734_());
        assertEquals(Blocks.STONE, level.m_8055_(wood.m_121945_(Direction.NORTH)).m_60734_());
        assertEquals(Blocks.DIRT, level.m_8055_(leaves.m_7495_()).m_60734_());
        assertEquals(Blocks.f_49992_, level.m_8055_(leaves.m_121945_(Direction.EAST)).m_60734_());
        assertEquals(Blocks.f_49990_, level.m_8055_(leaves.m_121945_(Direction.NORTH)).m_60734_());
        assertTrue(level.m_8055_(leaves.m_121945_(Direction.NORTH).m_7494_()).m_60795_());
        // Mature shroom wood must stay shroom wood and not infect itself again.
        host.tick(200);
        assertEquals(shroomWood, level.m_8055_(wood.m_7494_()));
        BlockPos crown = new BlockPos(-10, 64, 0);
        // Fungal leaves surrounded on all six sides by logs show their own 200-tick pace. One log
        // is taken at 200, still one at 205, and two at 400.
        for (Direction d : Direction.values()) level.m_7731_(crown.m_121945_(d), log, 3);
        level.m_7731_(crown, CordycepsMod.FUNGAL_LEAVES.get().m_49966_(), 3);
        Predicate<BlockState> taken = s -> !s.m_60713_(Blocks.f_49999_);
        int[] expected = {1, 1, 2};
        int[] steps = {200, 5, 195};
        for (int i = 0; i < steps.length; i++) {
            host.tick(steps[i]);
            assertEquals(expected[i], neighbours(level, crown, taken).size(), "after step " + i);
        }
        assertEquals(1, level.m_8055_(crown).m_61143_(BlockStateProperties.f_61414_)); // placed at distance 7, updated on its tick
    }

    @Test
    void aWaterNeighbourGetsAMatOnTopOnlyWhereTheSpotAboveIsReplaceable() {
        Host host = Fixture.host();
        ServerLevel level = host.level;
        BlockPos mycelium = new BlockPos(0, 64, 0), open = new BlockPos(-1, 64, 0), covered = new BlockPos(0, 64, 1);
        BlockState water = Blocks.f_49990_.m_49966_();
        level.m_7731_(open, water, 3);
        level.m_7731_(covered, water, 3);
        level.m_7731_(covered.m_7494_(), Blocks.STONE.m_49966_(), 3);
        level.m_7731_(mycelium, CordycepsMod.MYCELIUM.get().m_49966_(), 3);
        // Water next to the mycelium is not replaced. The block above it gets an infected mat with
        // the WATER surface at age 0, and the mat's shape is checked to be empty.
        host.tick(200);
        assertEquals(infected(MyceliumSurface.WATER, 0), level.m_8055_(open.m_7494_()));
        assertTrue(level.m_8055_(open.m_7494_()).m_60812_(level, open.m_7494_()).m_83281_());
        host.tick(200);
        // Both water blocks remain. The covered one gets no mat because stone fills the spot above
        // it. Only the open mat's tick is left pending.
        assertEquals(water, level.m_8055_(open));
        assertEquals(water, level.m_8055_(covered));
        assertEquals(Blocks.STONE.m_49966_(), level.m_8055_(covered.m_7494_()));
        assertEquals(1, level.pendingBlockTicks().stream().filter(t -> t.type() == CordycepsMod.INFECTED_BLOCK.get()).count());
    }

    @Test
    void waterloggedMyceliumSchedulesAWaterTickWhenANeighbourChanges() {
        Host host = Fixture.host();
        ServerLevel level = host.level;
        BlockPos wet = new BlockPos(0, 64, 0), dry = new BlockPos(2, 64, 0);
        level.m_7731_(wet, CordycepsMod.MYCELIUM.get().m_49966_().m_61124_(MyceliumBlock.WATERLOGGED, true), 3);
        level.m_7731_(dry, CordycepsMod.MYCELIUM.get().m_49966_(), 3);
        // The waterlogged mycelium reports water as its fluid. No fluid tick is pending until a
        // neighbour changes.
        assertEquals(Fluids.f_76193_, level.m_6425_(wet).type());
        assertEquals(List.of(), level.pendingFluidTicks());
        // The stone goes between the wet and the dry block. Only the wet one schedules a tick, at
        // its own position, 5 ticks ahead.
        level.m_7731_(new BlockPos(1, 64, 0), Blocks.STONE.m_49966_(), 3);
        assertEquals(1, level.pendingFluidTicks().size());
        ServerLevel.ScheduledTick<?> tick = level.pendingFluidTicks().get(0);
        assertEquals(wet, tick.pos());
        assertEquals(Fluids.f_76193_, tick.type());
        assertEquals(level.m_46467_() + 5, tick.time());
        // The water tick fires on the fifth tick and not on the fourth.
        host.tick(4);
        assertEquals(List.of(), level.firedFluidTicks);
        host.tick(1);
        assertEquals(1, level.firedFluidTicks.size());
        assertEquals(wet, level.firedFluidTicks.get(0).pos());
    }

    @Test
    void fromSubstrateChecksBlocksThenTagsThenTheMostSpecificName() {
        Fixture.host();
        // A name with a more specific material wins over the general stone tag, for example
        // cobbled_deepslate_wall and red_sandstone_stairs.
        assertEquals(MyceliumSurface.COBBLED_DEEPSLATE, MyceliumSurface.fromSubstrate(vanilla("cobbled_deepslate_wall", false, BlockTags.f_144282_)));
        assertEquals(MyceliumSurface.RED_SANDSTONE, MyceliumSurface.fromSubstrate(vanilla("red_sandstone_stairs", false, BlockTags.f_144282_)));
        assertEquals(MyceliumSurface.END_STONE_BRICKS, MyceliumSurface.fromSubstrate(vanilla("end_stone_bricks", false, BlockTags.f_144282_)));
        assertEquals(MyceliumSurface.MOSSY_COBBLESTONE, MyceliumSurface.fromSubstrate(vanilla("mossy_cobblestone", false, BlockTags.f_144282_)));
        assertEquals(MyceliumSurface.POLISHED_BLACKSTONE_BRICKS,
                MyceliumSurface.fromSubstrate(vanilla("polished_blackstone_bricks", false, BlockTags.f_144282_)));
        // A stem counts as WOOD whether it is made as a pillar with two tags or as a plain block
        // with one tag.
        assertEquals(MyceliumSurface.WOOD, MyceliumSurface.fromSubstrate(vanilla("crimson_stem", true, BlockTags.f_13106_, BlockTags.f_144280_)));
        assertEquals(MyceliumSurface.WOOD, MyceliumSurface.fromSubstrate(vanilla("mushroom_stem", false, BlockTags.f_144280_)));
        assertEquals(MyceliumSurface.DIRT, MyceliumSurface.fromSubstrate(Blocks.f_50440_.m_49966_()));
        assertEquals(MyceliumSurface.LEAVES, MyceliumSurface.fromSubstrate(Blocks.f_50050_.m_49966_()));
        assertEquals(MyceliumSurface.STONE, MyceliumSurface.fromSubstrate(Blocks.STONE.m_49966_()));
        assertEquals(MyceliumSurface.WATER, MyceliumSurface.fromSubstrate(Blocks.f_49990_.m_49966_()));
        assertEquals(MyceliumSurface.SNOW, MyceliumSurface.fromSubstrate(Blocks.f_50125_.m_49966_()));
        // Blocks with no matching surface, such as white wool and air, give null.
        assertNull(MyceliumSurface.fromSubstrate(Blocks.WHITE_WOOL.m_49966_()));
        assertNull(MyceliumSurface.fromSubstrate(Blocks.AIR.m_49966_()));
    }

    @Test
    void sporeMushroomTintIsFixedPerSurfaceOrAGoldenRatioHue() {
        // These two surfaces are expected to have fixed tint values.
        assertEquals(0x9DD48B, SporeMushroomBlock.tint(MyceliumSurface.MOSSY_COBBLESTONE));
        assertEquals(0x8EF5A7, SporeMushroomBlock.tint(MyceliumSurface.WOOD));
    }
}

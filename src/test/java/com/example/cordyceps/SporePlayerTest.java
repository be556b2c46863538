/*
 * Drives a player through spore form, host form and normal form inside the `Host` test world and
 * checks each result against exact numbers: hunger, colony points, cooldowns, positions, block
 * counts and chat text. Every test builds a fresh world and a fresh player through `Fixture`, so
 * no state leaks between tests. Key presses go through the `key` helper, which clears the local
 * player's messages first and then returns only the newest line. Hunger, points and stage are
 * always read back through `PossessionService` and `Progression`. Raw saved fields are read
 * through `Fixture.state`.
 */
package com.example.cordyceps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.cordyceps.client.ClientState;
import com.example.cordyceps.entity.HiveEntity;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class SporePlayerTest {
    /**
     * Returns only the last message the key press produced, or null when it produced none, so a
     * test can prove that a key did nothing. It clears the local player's messages first, so older
     * lines never leak into the result.
     */
    private static String key(Host host, String key) {
        ServerPlayer p = host.localPlayer();
        p.messages.clear();
        Fixture.key(host, key);
        return p.messages.isEmpty() ? null : p.messages.get(p.messages.size() - 1).text();
    }

    private static List<String> texts(ServerPlayer p) {
        return p.messages.stream().map(ServerPlayer.Message::text).toList();
    }

    /**
     * Counts the positions holding the given block in a box 25 by 25 columns wide and five layers
     * deep, centred on `Host.GROUND`. That is 3125 positions, wide enough to see each single block
     * of spread.
     */
    private static int count(Host host, Block block) {
        int n = 0;
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++)
                for (int y = Host.GROUND - 2; y <= Host.GROUND + 2; y++)
                    if (host.level.m_8055_(new BlockPos(x, y, z)).m_60713_(block)) n++;
        return n;
    }

    private static void set(Host host, int x, int y, int z, Block block) {
        host.level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /**
     * Permission level 1 must be refused with a syntax exception and must leave the player fungal.
     * Level 2 must succeed and report 1.
     */
    @Test
    void operatorCommandSwitchesFormAndNeedsLevelTwo() throws Exception {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        assertThrows(CommandSyntaxException.class, () -> host.command(dev, 1, "/cordyceps normal Dev"));
        assertTrue(PossessionService.isFungal(dev));
        dev.messages.clear();
        assertEquals(1, host.command(dev, 2, "/cordyceps normal Dev"));
        assertTrue(texts(dev).contains("Dev is now a normal player; sporebound creatures will hunt them."), texts(dev).toString());
        assertFalse(PossessionService.isFungal(dev));
        int hunger = PossessionService.sporeHunger(dev);
        // Once the player is normal, the V key must produce no message and must cost no hunger.
        // The cooldown must also stay at 0.
        assertNull(key(host, "V"));
        assertEquals(hunger, PossessionService.sporeHunger(dev));
        assertEquals(0, Fixture.state(dev).m_128451_("cooldown"));
        dev.messages.clear();
        host.command(dev, 2, "/cordyceps host Dev");
        assertTrue(texts(dev).contains("Dev is now a spore host."), texts(dev).toString());
        assertTrue(PossessionService.isFungal(dev));
        // Switching back to a host brings the burst back, which shows the switch restores the
        // abilities rather than just the flag.
        assertTrue(key(host, "V").startsWith("Spore burst released."));
    }

    @Test
    void firstLoginPlantsMyceliumAndSetsTheAnchor() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // Login alone must root the player. The ground block under the origin becomes mycelium,
        // the player holds 1 point and 99 hunger, and the anchor sits at the block centre: x 0.5,
        // one block above ground.
        assertTrue(host.level.m_8055_(new BlockPos(0, Host.GROUND, 0)).m_60713_(CordycepsMod.MYCELIUM.get()));
        assertEquals(1, Progression.points(dev));
        assertEquals(99, PossessionService.sporeHunger(dev));
        assertTrue(Fixture.state(dev).m_128471_("hasFungalAnchor"));
        assertEquals(0.5D, Fixture.state(dev).m_128459_("fungalAnchorX"));
        assertEquals(Host.GROUND + 1.0D, Fixture.state(dev).m_128459_("fungalAnchorY"));
        assertTrue(texts(dev).stream().anyMatch(t -> t.startsWith("Spore form is rooted.")), texts(dev).toString());
    }

    @Test
    void sporeUpkeepDrainsHoldsAndSpreads() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // Advances time until the player's tick counter reaches 98, so the next steps land on
        // known ticks.
        host.tick(98 - dev.f_19797_);
        int mycelium = count(host, CordycepsMod.MYCELIUM.get());
        host.tick(1);
        // Tick 99 changes nothing. Tick 100 adds exactly one mycelium block, worth one point (1 to
        // 2) and one hunger (99 to 98).
        assertEquals(mycelium, count(host, CordycepsMod.MYCELIUM.get()));
        host.tick(1);
        assertEquals(mycelium + 1, count(host, CordycepsMod.MYCELIUM.get()));
        assertEquals(2, Progression.points(dev));
        assertEquals(98, PossessionService.sporeHunger(dev));
        // The player is moved 3 blocks off the anchor. One tick later it is pulled back to 0.5 and
        // 0.5, so the anchor holds spore form in place.
        dev.m_6034_(3.5D, Host.GROUND + 1, 3.5D);
        host.tick(1);
        assertEquals(0.5D, dev.m_20185_());
        assertEquals(0.5D, dev.m_20189_());
        host.tick(1099);
        // 1200 ticks since login: one drained by upkeep plus one per spread block, each a point.
        assertEquals(13, Progression.points(dev));
        assertEquals(99 - 1 - 12, PossessionService.sporeHunger(dev));
    }

    @Test
    void sporeBurstSpendsHungerStartsCooldownAndCloud() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // A cow placed 3 blocks away gives the spore cloud a target, so the test can check
        // exposure on it.
        LivingEntity cow = (LivingEntity) host.spawn("minecraft:cow", 3.5D, 0.5D);
        assertTrue(key(host, "V").startsWith("Spore burst released."));
        // The burst costs 8 hunger (99 to 91) and sets the cooldown to 59 ticks.
        assertEquals(91, PossessionService.sporeHunger(dev));
        assertEquals(59, Fixture.state(dev).m_128451_("cooldown"));
        assertTrue(Fixture.state(dev).m_128451_("sporeCloudTicks") > 0);
        host.tick(1);
        assertTrue(cow.getPersistentData().m_128451_("cordycepsSporeExposure") > 0);
        // A second press during the cooldown only reports the time left and spends no more hunger;
        // 91 stays 91.
        assertEquals("Your spore burst is recovering: 2s.", key(host, "V"));
        assertEquals(91, PossessionService.sporeHunger(dev));
    }

    @Test
    void sporeDashMovesAheadAndSeedsMycelium() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        assertTrue(key(host, "B").startsWith("Spore dash!"));
        // The dash carries the player 4 blocks along z, from 0.5 to 4.5. It costs 3 hunger (99 to
        // 96) and seeds mycelium under the landing spot at z 4.
        assertEquals(4.5D, dev.m_20189_(), 1e-9);
        assertEquals(96, PossessionService.sporeHunger(dev));
        assertTrue(host.level.m_8055_(new BlockPos(0, Host.GROUND, 4)).m_60713_(CordycepsMod.MYCELIUM.get()));
        host.tick(1);
        // The position is checked again after a tick to make sure the dash is not undone. A press
        // straight after it only reports the cooldown.
        assertEquals(4.5D, dev.m_20189_(), 1e-9);
        assertTrue(key(host, "B").startsWith("Your spore dash is recovering:"));
        // Sixty ticks later the dash is ready again. Mycelium is laid 4 blocks ahead first, so
        // this landing falls on an existing fungal surface.
        host.tick(60);
        set(host, 0, Host.GROUND, 8, CordycepsMod.MYCELIUM.get());
        int hunger = PossessionService.sporeHunger(dev);
        assertEquals("Spore dash! You land on an existing fungal surface.", key(host, "B"));
        assertEquals(8.5D, dev.m_20189_(), 1e-9);
        // Landing on existing fungus costs 2 hunger instead of the 3 paid for a fresh landing.
        assertEquals(hunger - 2, PossessionService.sporeHunger(dev));
        host.tick(60);
        set(host, 0, Host.GROUND, 12, CordycepsMod.FUNGAL_LEAVES.get());
        assertEquals("Spore dash! You land on an existing fungal surface.", key(host, "B"));
        assertEquals(12.5D, dev.m_20189_(), 1e-9);
    }

    @Test
    void spreadKeySeedsMyceliumOrAnswersHunger() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // With hunger at 0, the G key must refuse and place nothing. At 50 it spreads one block,
        // spends one hunger and gains one point.
        Fixture.state(dev).m_128405_("sporeHunger", 0);
        int mycelium = count(host, CordycepsMod.MYCELIUM.get());
        assertEquals("Your mycelium is hungry. Kill mobs to feed the colony before spreading.", key(host, "G"));
        assertEquals(mycelium, count(host, CordycepsMod.MYCELIUM.get()));
        Fixture.state(dev).m_128405_("sporeHunger", 50);
        assertEquals("The mycelium network spreads across nearby ground.", key(host, "G"));
        assertEquals(mycelium + 1, count(host, CordycepsMod.MYCELIUM.get()));
        assertEquals(49, PossessionService.sporeHunger(dev));
        assertEquals(2, Progression.points(dev));
    }

    @Test
    void hiveKeyNeedsStageSixThenPlacesAHiveAndCoolsDown() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // Below Stage VI the H key only names the 500-point threshold. After the award it places
        // exactly one `HiveEntity`.
        assertEquals("The Hive unlocks at Stage VI (500 colony points).", key(host, "H"));
        Progression.award(dev, 500);
        assertEquals("The Hive has taken root. It will spread and turn nearby mobs into hunters.", key(host, "H"));
        assertEquals(1, host.level.entities().stream().filter(e -> e instanceof HiveEntity).count());
        // The next press reports the cooldown and must not place a second hive.
        assertTrue(key(host, "H").startsWith("The Hive is recovering: 39m 59s"));
        assertEquals(1, host.level.entities().stream().filter(e -> e instanceof HiveEntity).count());
    }

    @Test
    void sporeFormBlockRules() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        set(host, 2, Host.GROUND + 1, 2, Blocks.f_50034_);
        BlockPos plant = new BlockPos(2, Host.GROUND + 1, 2), stone = new BlockPos(2, Host.GROUND - 2, 2);
        // In spore form the plant breaks at speed 1.0 and stone breaks at 0.0. Breaking the block
        // below the ground surface is refused as well.
        assertEquals(1.0F, host.breakSpeed(dev, plant));
        assertEquals(0.0F, host.breakSpeed(dev, stone));
        assertTrue(host.breakBlock(dev, plant));
        assertFalse(host.breakBlock(dev, stone));
        assertFalse(host.breakBlock(dev, new BlockPos(3, Host.GROUND - 1, 3)));
        LivingEntity cow = (LivingEntity) host.spawn("minecraft:cow", 2.5D, 0.5D);
        // Attacks are refused and the cow keeps full health.
        assertFalse(host.attack(dev, cow));
        assertEquals(cow.m_21233_(), cow.m_21223_());
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CordycepsMod.MYCELIUM_ITEM.get()));
        // Using the mycelium item on the ground fails, and the spot above stays empty.
        assertEquals(InteractionResult.FAIL, host.click(dev, new BlockPos(3, Host.GROUND, 3)));
        assertTrue(host.level.m_8055_(new BlockPos(3, Host.GROUND + 1, 3)).m_60795_());
    }

    @Test
    void rightClickedSporeMushroomRelocatesAlsoOverFungalLeaves() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        set(host, 2, Host.GROUND, 2, CordycepsMod.MYCELIUM.get());
        set(host, 2, Host.GROUND + 1, 2, CordycepsMod.SPORE_MUSHROOM.get());
        // The move is applied on the next tick, not during the click itself. That is why the
        // position is read only after `host.tick(1)`.
        assertEquals(InteractionResult.SUCCESS, host.click(dev, new BlockPos(2, Host.GROUND + 1, 2)));
        host.tick(1);
        assertEquals(2.5D, dev.m_20185_());
        assertEquals(2.5D, dev.m_20189_());
        set(host, -1, Host.GROUND, 4, CordycepsMod.FUNGAL_LEAVES.get());
        set(host, -1, Host.GROUND + 1, 4, CordycepsMod.SPORE_MUSHROOM.get());
        dev.messages.clear();
        // The same move works when the mushroom stands on fungal leaves instead of mycelium. It
        // sends exactly one message.
        host.click(dev, new BlockPos(-1, Host.GROUND + 1, 4));
        assertEquals(List.of("You move to the spore mushroom. It remains rooted in the network."), texts(dev));
        host.tick(1);
        assertEquals(-0.5D, dev.m_20185_());
        assertEquals(4.5D, dev.m_20189_());
    }

    @Test
    void hostMiningSpeedFollowsItsTier() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // A zombie is killed and the player uses the nearest entity to take it over. That gives
        // break tier 2.
        Entity zombie = host.spawn("minecraft:zombie", 2.5D, 0.5D);
        host.kill(zombie);
        host.use(dev, host.nearestEntity(dev));
        assertEquals(2, PossessionService.hostBreakTier(dev));
        // At tier 2 the stone below the surface breaks at 2.6. Obsidian in the same spot stays at
        // 0.0.
        assertEquals(2.6F, host.breakSpeed(dev, new BlockPos(2, Host.GROUND - 2, 2)));
        set(host, 2, Host.GROUND - 2, 2, Blocks.OBSIDIAN);
        assertEquals(0.0F, host.breakSpeed(dev, new BlockPos(2, Host.GROUND - 2, 2)));
    }

    @Test
    void sporeFormIsSmallAndNormalFormIsNot() throws Exception {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // The spore form's small size must survive a logout and a fresh login.
        assertEquals(0.45F, dev.m_20205_());
        assertEquals(0.6F, dev.m_20206_());
        host.server.m_6846_().logout(dev);
        ServerPlayer back = host.login("Dev", 0.5D, 0.5D);
        assertEquals(0.45F, back.m_20205_());
        assertEquals(0.6F, back.m_20206_());
        host.kill(host.spawn("minecraft:chicken", 2.5D, 0.5D));
        // Taking over a killed chicken and logging in again keeps that host and its size: 0.4 wide
        // and 0.7 tall.
        host.use(back, host.nearestEntity(back));
        host.server.m_6846_().logout(back);
        back = host.login("Dev", 0.5D, 0.5D);
        assertEquals("minecraft:chicken", PossessionService.hostId(back));
        assertEquals(0.4F, back.m_20205_());
        assertEquals(0.7F, back.m_20206_());
        // The normal command restores the standard player size of 0.6 by 1.8.
        host.command(back, 2, "/cordyceps normal Dev");
        assertEquals(0.6F, back.m_20205_());
        assertEquals(1.8F, back.m_20206_());
    }

    @Test
    void progressionAnnouncesEveryStageCrossed() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // The award of 9 brings the player to 10 points and is cleared. The award of 140 then
        // reaches 150 in a single call.
        Progression.award(dev, 9);
        dev.messages.clear();
        Progression.award(dev, 140);
        assertEquals(150, Progression.points(dev));
        assertEquals(4, Progression.stage(dev));
        // A single award that crosses three stages must send three chat lines in order: II, III,
        // IV. None of them may go to the action bar.
        assertEquals(3, dev.messages.size());
        assertTrue(dev.messages.stream().noneMatch(ServerPlayer.Message::actionBar));
        assertTrue(texts(dev).get(0).startsWith("Stage II"));
        assertTrue(texts(dev).get(1).startsWith("Stage III"));
        assertTrue(texts(dev).get(2).startsWith("Stage IV"));
    }

    @Test
    void syncReachesTheClientState() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // The award brings the player to 60 points, which is Stage III. One tick is needed before
        // the values show up in `ClientState`.
        Progression.award(dev, 59);
        host.tick(1);
        ClientState.State state = ClientState.get(host.client.f_91074_);
        assertNotNull(state);
        assertEquals(60, state.points);
        assertEquals(3, state.stage);
        assertTrue(state.fungal);
        assertEquals(PossessionService.sporeHunger(dev), state.sporeHunger);
    }

    @Test
    void waterMatNeedsFreeSpaceAboveTheWater() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // The award lifts the player to 60 points before spreading, and the click moves the player
        // onto the mushroom at 3,3. This test relies on both.
        Progression.award(dev, 59);
        set(host, 3, Host.GROUND, 3, CordycepsMod.MYCELIUM.get());
        set(host, 3, Host.GROUND + 1, 3, CordycepsMod.SPORE_MUSHROOM.get());
        host.click(dev, new BlockPos(3, Host.GROUND + 1, 3));
        // A row of stone is placed one block above ground along z 5. Those stones must stay after
        // the spread, while a mycelium mat with the WATER surface appears at z 6.
        for (int x = 5; x <= 7; x++) set(host, x, Host.GROUND + 1, 5, Blocks.STONE);
        assertEquals("The mycelium network spreads across nearby ground and water.", key(host, "G"));
        for (int x = 5; x <= 7; x++) assertTrue(host.level.m_8055_(new BlockPos(x, Host.GROUND + 1, 5)).m_60713_(Blocks.STONE));
        BlockState mat = host.level.m_8055_(new BlockPos(5, Host.GROUND + 1, 6));
        assertTrue(mat.m_60713_(CordycepsMod.MYCELIUM.get()));
        assertEquals(MyceliumSurface.WATER, mat.m_61143_(MyceliumBlock.SURFACE));
    }

    @Test
    void spreadLeavesShroomWoodUnderTheFeetAsItIs() {
        Host host = Fixture.world();
        set(host, 0, Host.GROUND, 0, CordycepsMod.SHROOM_WOOD.get());
        assertEquals("The mycelium network spreads across nearby ground.", key(host, "G"));
        assertTrue(host.level.m_8055_(new BlockPos(0, Host.GROUND, 0)).m_60713_(CordycepsMod.SHROOM_WOOD.get()));
    }
}

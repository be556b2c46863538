/*
 * Tests how the spore infection spreads on the server. A spore burst cloud damages mobs and starts
 * a gestation counter, and a mob whose gestation runs out becomes a Sporebound hunter that seeks
 * healthy mobs. A death inside a mob's credit window rewards the owning player, and a hive infects
 * nearby mobs and converts blocks on its own clock. Progress is read straight from keys in each
 * mob's persistent data. The tests therefore tick in exact steps to catch the counters at known
 * values.
 */
package com.example.cordyceps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.example.cordyceps.entity.HiveEntity;
import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class InfectionTest {
    private static Mob spawn(Host host, String id, double dx, double dz) {
        // Offsets are taken from 0.5, 0.5, the block centre where Fixture logs Dev in.
        return (Mob) host.spawn("minecraft:" + id, 0.5D + dx, 0.5D + dz);
    }

    private static MobEffect spores() {
        return ModEffects.SPORE_INFECTION.get();
    }

    private static int gestation(Mob mob) {
        // Reads 0 while the key is absent, which is how a not-yet-infected mob is recognised.
        return mob.getPersistentData().m_128451_("cordycepsSporeMaturationTicks");
    }

    private static void tickUntilInfected(Host host, Mob mob) {
        // Gives up after 10 ticks, so a cloud that never lands fails the following assertions
        // instead of looping.
        for (int i = 0; i < 10 && gestation(mob) == 0; i++) host.tick(1);
    }

    private static HiveEntity placeHive(Host host) {
        // 500 points reaches Stage VI, where the H key places a hive; the first HiveEntity found
        // is returned.
        Progression.award(Fixture.dev(host), 500);
        Fixture.key(host, "H");
        return (HiveEntity) host.level.entities().stream().filter(e -> e instanceof HiveEntity).findFirst().orElseThrow();
    }

    @Test
    void sporeCloudHurtsEveryTwentyTicksAndStartsGestation() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        Mob zombie = spawn(host, "zombie", 2, 0);
        Mob witch = spawn(host, "witch", -2, 0);
        // The witch already carries 300 ticks of infection, so the cloud must not reset it.
        witch.m_7292_(new MobEffectInstance(spores(), 300, 0));
        host.press("V");
        tickUntilInfected(host, zombie);
        // A fresh infection sets both the gestation counter and the effect's duration to 6000
        // ticks.
        assertEquals(6000, gestation(zombie));
        assertEquals(6000, zombie.m_21124_(spores()).m_19557_());
        assertEquals(dev.m_20148_(), zombie.getPersistentData().m_128342_("cordycepsSporeOwner"));
        int witchLeft = witch.m_21124_(spores()).m_19557_();
        assertTrue(witchLeft < 300);
        // For an infected mob, gestation is taken from the effect's remaining duration, which by
        // now is below 300.
        assertEquals(witchLeft, gestation(witch));

        List<Integer> hits = new ArrayList<>();
        float health = zombie.m_21223_();
        int exposureEnd = 0;
        // Over 400 ticks, records the zombie's tick count at each drop in health and notes the
        // first tick at which its exposure counter reads 0.
        for (int i = 0; i < 400; i++) {
            host.tick(1);
            if (zombie.m_21223_() < health) {
                assertEquals(1.0F, health - zombie.m_21223_());
                hits.add(zombie.f_19797_);
                health = zombie.m_21223_();
            }
            if (exposureEnd == 0 && zombie.getPersistentData().m_128451_("cordycepsSporeExposure") == 0) exposureEnd = zombie.f_19797_;
        }
        assertTrue(hits.size() >= 8, hits.toString());
        // Every hit deals exactly 1.0 and lands 20 ticks after the previous one; at least 8 hits
        // must occur.
        for (int i = 1; i < hits.size(); i++) assertEquals(20, hits.get(i) - hits.get(i - 1), hits.toString());
        // Exposure ends less than 20 ticks after the last hit, so no interval is skipped before it
        // stops.
        assertTrue(exposureEnd > 0 && exposureEnd - hits.get(hits.size() - 1) < 20, exposureEnd + " " + hits);

        // From Stage IV the same cloud hurts 1.5 times as much; the infection is not restarted.
        Progression.award(dev, 140);
        // With 140 more points the total passes the Stage IV threshold, so the next cloud should
        // deal 1.5 damage.
        host.press("V");
        for (int i = 0; i < 40 && zombie.m_21223_() == health; i++) host.tick(1);
        assertEquals(1.5F, health - zombie.m_21223_());
        // Gestation has kept counting down past 6000 - 400 = 5600, so the second cloud did not
        // restart it.
        assertTrue(gestation(zombie) < 6000 - 400);
    }

    @Test
    void gestationEndsInOneSporeboundHunter() {
        Host host = Fixture.world();
        Mob zombie = spawn(host, "zombie", 2, 0);
        Mob skeleton = spawn(host, "skeleton", -2, 0);
        skeleton.m_6593_(Component.m_237113_("Bob"));
        host.press("V");
        tickUntilInfected(host, zombie);
        // 5999 ticks after infection is one tick short of the 6000-tick gestation, so nothing has
        // changed yet.
        host.tick(5999);
        assertFalse(zombie.m_8077_());
        assertTrue(zombie.m_21023_(spores()));
        host.tick(1);
        // A matured mob is named "Sporebound " followed by its type name or, as for Bob, its
        // existing custom name, and the name is shown.
        assertEquals("Sporebound Zombie", zombie.m_7770_().getString());
        assertTrue(zombie.isCustomNameVisible());
        assertEquals("Sporebound Bob", skeleton.m_7770_().getString());
        assertFalse(zombie.m_21023_(spores()));
        assertTrue(zombie.m_21023_(MobEffects.f_19619_));
        // Movement speed is the zombie's 0.23 times 1.15, which is 0.2645, and the attack value
        // becomes 5.0.
        assertEquals(0.23D * 1.15D, zombie.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        assertEquals(5.0D, zombie.m_21051_(Attributes.f_22281_).m_22135_(), 1e-9);
        assertTrue(GameplayEvents.isSporeInfected(zombie));

        // A second cloud does not reinfect a matured hunter or change its name or attributes.
        host.press("V");
        host.tick(5);
        assertEquals(0, gestation(zombie));
        assertFalse(zombie.m_21023_(spores()));
        assertEquals("Sporebound Zombie", zombie.m_7770_().getString());
        assertEquals(0.23D * 1.15D, zombie.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        assertEquals(5.0D, zombie.m_21051_(Attributes.f_22281_).m_22135_(), 1e-9);
    }

    @Test
    void sporeboundHunterInfectsTheNearestHealthyMobAndPassesItsOwnerOn() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        Mob zombie = spawn(host, "zombie", 2, 0);
        host.press("V");
        tickUntilInfected(host, zombie);
        host.tick(6000);
        assertTrue(zombie.getPersistentData().m_128471_("cordycepsSporeMatured"));
        // The villager is already infected, the pig is healthy and 1 block away, and the cow is
        // healthy but 9 blocks away.
        Mob infected = spawn(host, "villager", 2, 0.5);
        infected.m_7292_(new MobEffectInstance(spores(), 2000, 0));
        Mob pig = spawn(host, "pig", 1, 0);
        Mob cow = spawn(host, "cow", 9, 0);
        for (int i = 0; i < 20 && pig.m_21223_() == pig.m_21233_(); i++) host.tick(1);
        // The pig's health drops to 5.0, which is the hunter's 5.0 attack value taken off a pig's
        // 10 health.
        assertEquals(5.0F, pig.m_21223_());
        assertEquals(5999, gestation(pig)); // infected before its own tick, which already counted one down
        assertEquals(dev.m_20148_(), pig.getPersistentData().m_128342_("cordycepsSporeOwner"));
        // The hit opens a credit window, and the owner passes on to the pig.
        assertTrue(pig.getPersistentData().m_128451_("cordycepsSporeCreditTicks") > 0);
        host.tick(20);
        // With the pig infected, the hunter targets the only healthy mob left, the cow, and both
        // its target and its navigation point at it.
        assertEquals(cow, zombie.m_5448_());
        assertEquals(cow, zombie.m_21573_().target);
        assertEquals(5.0F, pig.m_21223_());
        assertEquals(cow.m_21233_(), cow.m_21223_());
        // Once the cow is infected as well, no healthy mob remains; the hunter must never turn
        // back to infected mobs and must end with no target.
        cow.m_7292_(new MobEffectInstance(spores(), 2000, 0));
        for (int i = 0; i < 40; i++) {
            host.tick(1);
            assertNotEquals(infected, zombie.m_5448_());
            assertNotEquals(pig, zombie.m_5448_());
        }
        assertNull(zombie.m_5448_());
        assertEquals(infected.m_21233_(), infected.m_21223_());
    }

    @Test
    void deathInTheCreditWindowRewardsAFungalOwner() throws Exception {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        Mob credited = spawn(host, "zombie", 2, 0);
        Mob expired = spawn(host, "skeleton", -2, 0);
        Mob unrewarded = spawn(host, "zombie", 0, 2);
        // A 20-tick infection runs out well before the 300 ticks below, so the skeleton's credit
        // window is 0 by then.
        expired.m_7292_(new MobEffectInstance(spores(), 20, 0));
        host.press("V");
        host.tick(300);
        assertTrue(credited.getPersistentData().m_128451_("cordycepsSporeCreditTicks") > 0);
        assertEquals(0, expired.getPersistentData().m_128451_("cordycepsSporeCreditTicks"));

        int points = Progression.points(dev);
        int hunger = PossessionService.sporeHunger(dev);
        host.kill(credited);
        // A credited kill gives 10 points and 20 hunger, and hunger is capped at 100.
        assertEquals(points + 10, Progression.points(dev));
        assertEquals(Math.min(100, hunger + 20), PossessionService.sporeHunger(dev));
        // A kill after the credit window has closed gives nothing.
        host.kill(expired);
        assertEquals(points + 10, Progression.points(dev));

        // Once Dev has been set back to normal form by the command, even a mob from the cloud
        // gives no reward.
        host.command(dev, 2, "/cordyceps normal Dev");
        host.kill(unrewarded);
        assertEquals(points + 10, Progression.points(dev));
    }

    @Test
    void hiveInfectsNearbyMobsForItsOwnerAndConvertsABlockEvery300Ticks() throws Exception {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        Mob cow = spawn(host, "cow", -2, 0);
        Mob sick = spawn(host, "sheep", -2, 1);
        sick.m_7292_(new MobEffectInstance(spores(), 5000, 0));
        HiveEntity hive = placeHive(host);
        // Dev leaves fungal form, so any later effect comes from the hive and not from Dev's own
        // cloud.
        host.command(dev, 2, "/cordyceps normal Dev");
        BlockPos origin = hive.m_20183_();
        Set<BlockPos> fungal = new HashSet<>();
        List<Integer> conversions = new ArrayList<>();
        Mob marked = null;
        while (hive.f_19797_ < 600) {
            // A pig appears at hive age 550, too late for its exposure to finish before the loop
            // ends at 600.
            if (hive.f_19797_ == 550) marked = (Mob) host.spawn("minecraft:pig", hive.m_20185_() + 2, hive.m_20189_());
            host.tick(1);
            // Scans a 25 by 7 by 25 box around the hive. A position counts as a conversion only
            // the first time it is seen fungal, only if it is mycelium, and only after age 2,
            // which skips what the hive placed on creation.
            for (int dx = -12; dx <= 12; dx++)
                for (int dy = -3; dy <= 3; dy++)
                    for (int dz = -12; dz <= 12; dz++) {
                        BlockPos pos = origin.m_7918_(dx, dy, dz);
                        var state = host.level.m_8055_(pos);
                        boolean mycelium = state.m_60713_(CordycepsMod.MYCELIUM.get());
                        if ((mycelium || state.m_60713_(CordycepsMod.INFECTED_BLOCK.get())) && fungal.add(pos)
                                && mycelium && hive.f_19797_ > 2) conversions.add(hive.f_19797_);
                    }
            CompoundTag data = cow.getPersistentData();
            if (hive.f_19797_ == 100) {
                // At age 100 the cow's exposure counter is freshly set to 120, and the owner is
                // already Dev's; an already infected sheep is never exposed.
                assertEquals(120, data.m_128451_("cordycepsHiveExposure"));
                assertEquals(dev.m_20148_(), data.m_128342_("cordycepsSporeOwner"));
                assertFalse(sick.getPersistentData().m_128441_("cordycepsHiveExposure"));
            }
            if (hive.f_19797_ == 219) assertEquals(0, gestation(cow));
            // The counter started at 100 and runs 120 ticks, so infection lands at age 220 and not
            // a tick earlier. The counter reads 5999 because the mob's own tick already counted
            // one down.
            if (hive.f_19797_ == 220) {
                assertEquals(5999, gestation(cow));
                assertEquals(dev.m_20148_(), data.m_128342_("cordycepsSporeOwner"));
            }
        }
        // Conversions happen at ages 300 and 600 only, one every 300 ticks.
        assertEquals(List.of(300, 600), conversions);

        // Marked but not yet infected: the owner is kept, but no credit window is open.
        assertEquals(dev.m_20148_(), marked.getPersistentData().m_128342_("cordycepsSporeOwner"));
        host.command(dev, 2, "/cordyceps host Dev");
        int points = Progression.points(dev);
        // The marked pig carries an owner but has no credit window, so killing it gives no points,
        // while the infected cow gives 10.
        host.kill(marked);
        assertEquals(points, Progression.points(dev));
        host.kill(cow);
        assertEquals(points + 10, Progression.points(dev));
    }

    @Test
    void hiveKeepsSurfaceOwnerAndAgeAcrossSaveAndLoad() throws Exception {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // Paves the area around the origin with stone, so the hive picks the stone surface.
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) host.level.m_7731_(new BlockPos(x, Host.GROUND, z), Blocks.STONE.m_49966_(), 3);
        HiveEntity hive = placeHive(host);
        host.tick(150);
        assertEquals(MyceliumSurface.STONE, hive.surface());
        host.reloadEntities();
        HiveEntity loaded = (HiveEntity) host.level.entities().stream().filter(e -> e instanceof HiveEntity).findFirst().orElseThrow();
        // After the reload, the level holds a new hive instance that kept its surface and its age.
        assertNotEquals(hive, loaded);
        assertEquals(MyceliumSurface.STONE, loaded.surface());
        assertEquals(hive.f_19797_, loaded.f_19797_);
        Mob pig = (Mob) host.spawn("minecraft:pig", loaded.m_20185_() - 2, loaded.m_20189_());
        host.tick(49);
        assertEquals(dev.m_20148_(), pig.getPersistentData().m_128342_("cordycepsSporeOwner"));
        // An exposure of 119 means one tick has passed since the loaded hive set the pig's counter
        // to 120, and the owner survived the reload.
        assertEquals(120 - 1, pig.getPersistentData().m_128451_("cordycepsHiveExposure"));
    }
}

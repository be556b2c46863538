/*
 * Tests possession on the server. Kills leave corpses, and using a corpse in fungal form gives the
 * player the host's size, health and lifespan. The player returns to spore form through decay, a
 * lethal hit, death and respawn, the release key or a creeper blast. Other tests cover each host's
 * active ability and passive traits, and corpses through saving and despawning. State is read
 * through PossessionService and the tag from Fixture.state, which some tests write directly to
 * skip ahead.
 */
package com.example.cordyceps;

import static com.example.cordyceps.PossessionService.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.example.cordyceps.entity.CorpseEntity;
import com.example.cordyceps.entity.ModEntities;
import host.Host;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PossessionTest {
    private static boolean said(ServerPlayer p, String text) {
        // True if any message the player received matches the text exactly.
        return p.messages.stream().anyMatch(m -> m.text().equals(text));
    }

    private static Host stageTwo() {
        Host h = Fixture.world();
        // 20 points reaches Stage II, which host abilities need.
        Progression.award(Fixture.dev(h), 20);
        return h;
    }

    private static Host world(Path run, String toml) throws Exception {
        // The config file is written before the host starts, so the server reads it during
        // start-up.
        Files.createDirectories(run.resolve("serverconfig"));
        Files.writeString(run.resolve("serverconfig/cordyceps-server.toml"), toml);
        return Fixture.world(run);
    }

    @Test
    void killedZombieLeavesOneCorpseAndFeedsTheCreditedSpore() {
        Host h = Fixture.world();
        ServerPlayer dev = Fixture.dev(h);
        Mob zombie = (Mob) h.spawn("minecraft:zombie", 2.5D, 0.5D);
        // The cloud from the V key plus one more tick credits the zombie to Dev before it dies.
        Fixture.key(h, "V");
        h.tick(1);
        // Hunger is set to 40 directly, so the kill's +20 gives exactly 60.
        Fixture.state(dev).m_128405_("sporeHunger", 40);
        int points = Progression.points(dev);
        h.kill(zombie);
        List<CorpseEntity> corpses = Fixture.corpses(h);
        assertEquals(1, corpses.size());
        assertEquals("minecraft:zombie", corpses.get(0).hostId());
        // The corpse lies 0.02 above where the mob stood.
        assertEquals(zombie.m_20186_() + 0.02D, corpses.get(0).m_20186_(), 1e-9);
        assertEquals(60, sporeHunger(dev));
        assertEquals(points + 10, Progression.points(dev));
        // A second death event for the same mob adds no corpse.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(zombie, zombie.m_269291_().m_269425_()));
        assertEquals(corpses, Fixture.corpses(h));
    }

    @Test
    void possessionRefusesWithItsReasonAndExcludedHostsLeaveNoCorpse(@TempDir Path run) throws Exception {
        Host h = world(run, "[gameplay]\nexcludedHosts = [\"minecraft:cow\"]\n");
        ServerPlayer dev = Fixture.dev(h);
        // A host type excluded in the config leaves no corpse at all.
        h.kill(h.spawn("minecraft:cow", 2.5D, 0.5D));
        assertEquals(List.of(), Fixture.corpses(h));
        // Each case holds a host id, a corpse x and the expected refusal. Dev stands at 0.5, so
        // 8.5 is 8 blocks away and 7.2 is 6.7 blocks away, and the two distances give different
        // refusals.
        String[][] cases = {
            {"minecraft:cow", "2.5", "This host type is disabled by the server."},
            {"minecraft:arrow", "2.5", "This creature cannot be controlled as a host."},
            {"othermod:wisp", "2.5", "This creature cannot be possessed."},
            {"minecraft:zombie", "8.5", "Move closer to the corpse."},
            {"minecraft:zombie", "7.2", "That corpse is outside the mycelium network. Grow mycelium closer first."},
        };
        for (String[] c : cases) {
            CorpseEntity corpse = (CorpseEntity) h.spawn("cordyceps:corpse", Double.parseDouble(c[1]), 0.5D);
            corpse.configure(c[0], (byte) 0, false);
            assertEquals(InteractionResult.FAIL, h.use(dev, corpse), c[0]);
            assertEquals(c[2], dev.messages.get(dev.messages.size() - 1).text());
            // A refused corpse stays in the level and is removed by hand so the next case starts
            // clean.
            assertFalse(corpse.isRemoved());
            corpse.m_146870_();
        }
        h.command(dev, 2, "/cordyceps normal Dev");
        assertEquals(InteractionResult.FAIL, h.use(dev, h.spawn("cordyceps:corpse", 2.5D, 0.5D)));
        assertTrue(said(dev, "You must be in fungal form to possess a corpse."));
        assertFalse(isPossessed(dev));
    }

    @Test
    void possessingACorpseTakesTheHostsSizeHealthAndLifespan() {
        Host h = Fixture.world();
        ServerPlayer dev = Fixture.dev(h);
        // Dev is at 10 of 20 health, so the host keeps that half: 50 of the golem's 100.
        dev.m_21153_(10.0F);
        CorpseEntity corpse = Fixture.corpse(h, "minecraft:iron_golem");
        assertEquals(InteractionResult.CONSUME, h.use(dev, corpse));
        assertTrue(corpse.isRemoved());
        assertEquals("minecraft:iron_golem", hostId(dev));
        assertFalse(isFungal(dev));
        assertEquals(1.4F, dev.m_20205_());
        assertEquals(2.7F, dev.m_20206_());
        assertEquals(100.0F, dev.m_21233_());
        assertEquals(50.0F, dev.m_21223_());
        int lifespan = CordycepsConfig.lifespan("minecraft:iron_golem");
        assertEquals(lifespan, remaining(dev));
        // The message gives the lifespan in whole seconds, which is ticks divided by 20.
        assertTrue(said(dev, "Possessed iron_golem. Host lifespan: " + lifespan / 20 + "s."));
    }

    @Test
    void decayedHostReturnsToSporeFormWithAtMostThreeQuartersHealth() {
        Host h = Fixture.world();
        ServerPlayer dev = Fixture.dev(h);
        Fixture.possess(h, "minecraft:zombie");
        h.tick(1);
        // One tick of possession takes one tick off the host's lifespan.
        assertEquals(total(dev) - 1, remaining(dev));
        // Two ticks are left: after one the player is still possessed, and after the next the host
        // decays.
        Fixture.state(dev).m_128405_("remaining", 2);
        h.tick(1);
        assertTrue(isPossessed(dev));
        h.tick(1);
        assertTrue(isFungal(dev));
        assertFalse(isPossessed(dev));
        assertTrue(said(dev, "The host has decayed. You return to fungal form."));
        assertEquals(20.0F, dev.m_21233_());
        // Back in spore form, health is 15 of 20, which is three quarters.
        assertEquals(15.0F, dev.m_21223_());
        assertEquals(0.45F, dev.m_20205_());
    }

    @Test
    void lethalHitOnAHostIsCancelledAndThePlayerEscapesAsFungus() {
        Host h = Fixture.world();
        ServerPlayer dev = Fixture.dev(h);
        Fixture.possess(h, "minecraft:iron_golem");
        // A 1000-point hit does not kill the player; it ends the possession and leaves 10 of 20
        // health.
        dev.m_6469_(dev.m_269291_().m_269425_(), 1000.0F);
        assertTrue(dev.m_6084_());
        assertTrue(isFungal(dev));
        assertFalse(isPossessed(dev));
        assertEquals(10.0F, dev.m_21223_());
        assertEquals(20.0F, dev.m_21233_());
        assertTrue(said(dev, "The host was destroyed. You escaped as fungus."));
    }

    @Test
    void cloneAfterDeathKeepsSporeFormWithTheHostCleared() {
        Host h = Fixture.world();
        ServerPlayer dev = Fixture.dev(h);
        Fixture.possess(h, "minecraft:zombie");
        int points = Progression.points(dev);
        dev.m_21153_(0.0F);
        // The respawned player keeps spore form and its points, with no host id, no lifespan, full
        // health and spore width.
        ServerPlayer fresh = h.respawn(dev);
        assertTrue(isFungal(fresh));
        assertFalse(isPossessed(fresh));
        assertEquals("", hostId(fresh));
        assertEquals(0, remaining(fresh));
        assertEquals(points, Progression.points(fresh));
        assertEquals(20.0F, fresh.m_21223_());
        assertEquals(0.45F, fresh.m_20205_());
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyHostAbilityRunsForAStageTwoHostAndSetsItsCooldown() throws Exception {
        Host h = stageTwo();
        ServerPlayer dev = Fixture.dev(h);
        dev.m_150109_().setItem(1, new ItemStack(Items.f_42412_, 64));
        Mob target = (Mob) h.spawn("minecraft:iron_golem", 0.5D, 2.5D);
        // The ability table is read by reflection, and its keys are sorted so each host is tried
        // in a fixed order.
        Field field = HostAbilityRegistry.class.getDeclaredField("ABILITIES");
        field.setAccessible(true);
        for (String id : new TreeSet<>(((Map<String, ?>) field.get(null)).keySet())) {
            // Each round puts Dev, the fungal anchor and a full-health iron golem 2 blocks away
            // back in place, so the abilities do not affect one another.
            dev.f_8906_.m_9774_(0.5D, 65.0D, 0.5D, 0.0F, 0.0F);
            resetFungalAnchor(dev);
            target.m_6034_(0.5D, 65.0D, 2.5D);
            target.m_21153_(100.0F);
            Fixture.possess(h, id);
            Fixture.key(h, "V");
            assertTrue(Fixture.state(dev).m_128451_("cooldown") > 0, id);
            // A leap, a charge and a dive reach the player's own client.
            if (Set.of("minecraft:rabbit", "minecraft:goat", "minecraft:phantom").contains(id))
                assertEquals(dev.m_20184_(), h.client.f_91074_.m_20184_(), id);
            Fixture.key(h, "G");
            assertTrue(isFungal(dev), id);
        }
        // Across all abilities, exactly three arrows are left in the level.
        assertEquals(3, h.level.entities().stream().filter(e -> e instanceof Arrow).count());
        Fixture.possess(h, "minecraft:zombie");
        // An id with no entry in the table still gets a generic ability, with a cooldown and a
        // message that uses the id path with its underscore turned into a space.
        Fixture.state(dev).m_128359_("host", "othermod:mire_walker");
        dev.messages.clear();
        Fixture.key(h, "V");
        assertTrue(dev.messages.get(0).text().startsWith("The mire walker host "), dev.messages.get(0).text());
        assertTrue(Fixture.state(dev).m_128451_("cooldown") > 0);
    }

    @Test
    void creeperFuseExplodesAfterThirtyTicksAndReturnsThePlayer() {
        Host h = stageTwo();
        ServerPlayer dev = Fixture.dev(h);
        Fixture.possess(h, "minecraft:creeper");
        Fixture.key(h, "V");
        assertTrue(said(dev, "Creeper fuse lit! Move clear before it bursts."));
        // The key's two ticks plus 28 more bring no blast, and the host is still there.
        h.tick(28);
        assertEquals(List.of(), h.level.explosions);
        assertTrue(isPossessed(dev));
        // The next tick sets off the blast: a radius of 3 at Dev's position, after which Dev is
        // fungal again.
        h.tick(1);
        assertEquals(1, h.level.explosions.size());
        Explosion blast = h.level.explosions.get(0);
        assertEquals(0.5D, blast.x);
        assertEquals(0.5D, blast.z);
        assertEquals(3.0F, blast.radius);
        assertEquals(Level.ExplosionInteraction.MOB, blast.interaction);
        assertTrue(isFungal(dev));
        assertFalse(isPossessed(dev));
    }

    @Test
    void sheepGrazeRootsTheHostFortyTicksAndHeals() {
        Host h = stageTwo();
        ServerPlayer dev = Fixture.dev(h);
        Fixture.possess(h, "minecraft:sheep");
        dev.m_21153_(2.0F);
        Fixture.key(h, "V");
        // The graze starts at 40 ticks, and one has already passed on the server tick that handled
        // the key.
        assertEquals(39, sheepGrazeTicks(dev));
        // Moving Dev away and giving it velocity is undone on the next tick, which puts it back at
        // its spot with zero velocity.
        dev.m_6034_(3.5D, 65.0D, 3.5D);
        dev.m_20334_(0.5D, 0.0D, 0.0D);
        h.tick(1);
        assertEquals(new Vec3(0.5D, 65.0D, 0.5D), dev.m_20182_());
        assertEquals(Vec3.f_82478_, dev.m_20184_());
        h.tick(37);
        // Health stays at 2 until the graze's last tick, which adds 3 and applies an effect.
        assertEquals(2.0F, dev.m_21223_());
        h.tick(1);
        assertEquals(5.0F, dev.m_21223_());
        assertTrue(dev.m_21023_(MobEffects.f_19605_));
        assertTrue(said(dev, "The sheep finishes grazing and recovers."));
    }

    @Test
    void endermanHostDodgesAProjectileByTeleporting() {
        Host h = Fixture.world();
        ServerPlayer dev = Fixture.dev(h);
        Fixture.possess(h, "minecraft:enderman");
        Mob skeleton = (Mob) h.spawn("minecraft:skeleton", 0.5D, -5.5D);
        Arrow arrow = new Arrow(h.level, skeleton);
        Vec3 before = dev.m_20182_();
        float health = dev.m_21223_();
        // A projectile hit is refused, health is unchanged and Dev is moved, while a direct mob
        // hit of 6 lands in full.
        assertFalse(dev.m_6469_(dev.m_269291_().arrow(arrow, skeleton), 6.0F));
        assertEquals(health, dev.m_21223_());
        assertNotEquals(before, dev.m_20182_());
        assertTrue(dev.m_6469_(dev.m_269291_().m_269333_(skeleton), 6.0F));
        assertEquals(health - 6.0F, dev.m_21223_());
    }

    @Test
    void blazeHostTakesNoFireDamage() {
        Host h = Fixture.world();
        ServerPlayer dev = Fixture.dev(h);
        Fixture.possess(h, "minecraft:blaze");
        float health = dev.m_21223_();
        // Lava damage is refused, and 40 fire ticks are put out within one tick without any health
        // loss.
        assertFalse(dev.m_6469_(dev.m_269291_().lava(), 4.0F));
        dev.setFireTicks(40);
        h.tick(1);
        assertEquals(health, dev.m_21223_());
        assertTrue(dev.fireTicks() <= 0);
    }

    @Test
    void bucketUsedOnACowHostGivesMilk() {
        Host h = Fixture.world();
        ServerPlayer dev = Fixture.dev(h);
        Fixture.possess(h, "minecraft:cow");
        ServerPlayer alex = h.login("Alex", 2.5D, 0.5D);
        alex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        // Using the item on the cow host turns it into another item; with a stack of three, one is
        // used and the other item goes to the inventory.
        assertEquals(InteractionResult.SUCCESS, h.use(alex, dev));
        assertEquals(Items.f_42455_, alex.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        alex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_, 3));
        h.use(alex, dev);
        assertEquals(2, alex.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertTrue(alex.m_150109_().m_36063_(new ItemStack(Items.f_42455_)));
    }

    @Test
    void corpseKeepsItsHostThroughSaveAndDespawnsAtTheConfiguredAge() {
        Host h = Fixture.world();
        Sheep sheep = (Sheep) h.spawn("minecraft:sheep", 2.5D, 0.5D);
        sheep.m_29855_(DyeColor.RED);
        sheep.m_6863_(true);
        h.kill(sheep);
        CorpseEntity corpse = Fixture.corpses(h).get(0);
        assertEquals(DyeColor.RED.m_41060_(), corpse.variant());
        assertTrue(corpse.baby());
        // The appearance tag keeps the sheep's colour and leaves out its UUID.
        assertEquals(DyeColor.RED.m_41060_(), corpse.appearance().m_128445_("Color"));
        assertFalse(corpse.appearance().m_128441_("UUID"));
        h.tick(3);
        CompoundTag saved = corpse.m_20240_(new CompoundTag());
        assertEquals(3, saved.m_128451_("Age"));
        corpse.m_146870_();
        int despawn = CordycepsConfig.CORPSE_DESPAWN_TICKS.get();
        // The saved age is set 2 ticks short of the despawn age, so the loaded corpse survives one
        // tick and is removed on the next.
        saved.m_128405_("Age", despawn - 2);
        CorpseEntity loaded = ModEntities.CORPSE.get().m_20615_(h.level);
        loaded.m_20258_(saved);
        assertEquals("minecraft:sheep", loaded.hostId());
        assertEquals(DyeColor.RED.m_41060_(), loaded.variant());
        assertTrue(loaded.baby());
        assertEquals(corpse.appearance(), loaded.appearance());
        assertTrue(h.level.m_7967_(loaded));
        h.tick(1);
        assertFalse(loaded.isRemoved());
        h.tick(1);
        assertTrue(loaded.isRemoved());
    }
}

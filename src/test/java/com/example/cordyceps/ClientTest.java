/*
 * Drives the mod's client side through the test host: key presses that reach the server, the HUD
 * text and stage bar, how the player, corpses and the hive are drawn, movement input, step height,
 * mining speed, spore particles, hand rendering and the model caches. Each test builds a fresh
 * world through Fixture and changes server state with calls such as Progression.award or a
 * possession. It then ticks the host so the client catches up, and inspects what the client drew,
 * sent or cached. The private helpers wrap the repeated steps and keep each assertion's message
 * list separate from the last.
 */
package com.example.cordyceps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.example.cordyceps.client.ClientEvents;
import com.example.cordyceps.client.ClientState;
import com.example.cordyceps.client.FungalModel;
import com.example.cordyceps.client.MyceliumParticle;
import com.example.cordyceps.entity.CorpseEntity;
import com.example.cordyceps.entity.HiveEntity;
import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * The ground block under the origin, at the host's ground height; the break-speed helper uses
     * it as the event's position.
     */
    private static final BlockPos GROUND = new BlockPos(0, Host.GROUND, 0);

    /**
     * Returns the entity type's registry key as text, so a drawn entity can be compared with ids
     * such as minecraft:zombie.
     */
    private static String id(Entity entity) {
        return BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();
    }

    /**
     * Fixture.possess already asserts that the corpse was consumed; the extra tick lets the client
     * see the new host before the test inspects it.
     */
    private static void possess(Host host, String id) {
        Fixture.possess(host, id);
        host.tick(1);
    }

    /**
     * Fixture.key runs two ticks, so the server has already replied. The replies are joined one
     * per line and then cleared, so each call returns only its own key's messages, and an empty
     * string means the key produced nothing.
     */
    private static String keyMessages(Host host, String key) {
        Fixture.key(host, key);
        String text = String.join("\n", Fixture.dev(host).messages.stream().map(ServerPlayer.Message::text).toList());
        Fixture.dev(host).messages.clear();
        return text;
    }

    /**
     * The HUD's drawn texts in draw order, passed in as null as everywhere in this class.
     */
    private static List<String> hud(Host host) {
        return host.hud(null).strings().stream().map(GuiGraphics.Text::text).toList();
    }

    /**
     * Posts a break-speed event for the client player at GROUND with a starting speed of 1.0 and
     * returns whatever speed the bus handlers leave on it.
     */
    private static float clientSpeed(Minecraft mc, BlockState state) {
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(mc.f_91074_, state, 1.0F, GROUND);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewSpeed();
    }

    /**
     * Reads a private static map by reflection; get(null) works only because the field is static,
     * and the cast throws if the field is not a Map.
     */
    private static Map<?, ?> cache(Class<?> owner, String field) throws ReflectiveOperationException {
        var f = owner.getDeclaredField(field);
        f.setAccessible(true);
        return (Map<?, ?>) f.get(null);
    }

    @Test
    void keysSendTheirPacketsToTheServerButNotWhileAScreenIsOpen() {
        Host host = Fixture.world();
        // Drops the login messages so that the first keyMessages call sees only the dash reply.
        Fixture.dev(host).messages.clear();
        assertTrue(keyMessages(host, "B").contains("Spore dash!"));
        assertTrue(keyMessages(host, "H").contains("The Hive unlocks at Stage VI"));
        assertTrue(keyMessages(host, "V").contains("Spore burst released"));
        assertTrue(keyMessages(host, "G").contains("The fungal network is recovering"));
        host.client.setScreen(new Screen(Component.m_237113_("Inventory")) {});
        // While any screen is open, none of the four keys produces a message; the key is passed as
        // the assertion message so a failure names the key.
        for (String key : List.of("V", "B", "G", "H")) assertEquals("", keyMessages(host, key), key);
        host.client.setScreen(null);
        host.tick(2);
    }

    @Test
    void hudShowsStageBarHungerAndKeysForASporeAndTheHostForAHost() {
        Host host = Fixture.world();
        ServerPlayer dev = Fixture.dev(host);
        // 150 points is past the Stage IV threshold of 140 and short of Stage V at 280, which is
        // where the "to next stage" figure counts to.
        Progression.award(dev, 150);
        host.tick(1);
        GuiGraphics gui = host.hud(null);
        List<String> lines = gui.strings().stream().map(GuiGraphics.Text::text).toList();
        // The total is read back instead of assumed to be 150, so the expected lines hold whatever
        // Dev had before the award.
        int points = Progression.points(dev);
        assertEquals(List.of("CORDYCEPS", "Stage IV · Bloom", points + " points · " + (280 - points) + " to next stage",
                "Mycelium hunger  " + PossessionService.sporeHunger(dev) + "/100", "V  Spore burst",
                "B  Spore dash · leaves mycelium", "G  Spread into nearby blocks", "Right-click mushroom  Possess",
                "H  Hive unlocks at Stage VI"), lines);
        // The stage bar is found by its fill colour, not by its position in the fill list.
        GuiGraphics.Fill bar = gui.fills().stream().filter(f -> f.colour() == 0xFFB56BD1).findFirst().orElseThrow();
        // The bar starts at x 96 and spans 212 pixels for the 140 points between 140 and 280. For
        // example, at 150 points it is 212 * 10 / 140 = 15.14, which rounds to 15, so it ends at x
        // 111. It runs from y 35 to y 40.
        assertEquals(List.of(96, 35, 96 + Math.round(212 * (points - 140) / 140F), 40), List.of(bar.x1(), bar.y1(), bar.x2(), bar.y2()));
        possess(host, "minecraft:zombie");
        lines = hud(host);
        // Remaining host ticks are turned into whole seconds by integer division by 20.
        assertTrue(lines.contains("zombie · " + PossessionService.remaining(dev) / 20 + "s remaining"), lines.toString());
        assertTrue(lines.containsAll(List.of("V  Use zombie ability", "G  Release host")), lines.toString());
        // Drawing only the chat overlay yields no strings, so the mod's lines appear only in the
        // HUD draw above.
        assertEquals(List.of(), host.client.drawHud(new net.minecraft.resources.ResourceLocation("minecraft", "chat")).strings());
    }

    @Test
    void sporePlayerDrawsTheFungalFigureAndAHostPlayerItsMob() {
        Host host = Fixture.world();
        Minecraft mc = host.client;
        Minecraft.Rendered spore = mc.renderPlayer(mc.f_91074_, 0.5F);
        // cancelled() means the normal player render was cancelled in favour of the mod's own
        // drawing.
        assertTrue(spore.cancelled());
        // All 96 vertices go to the fungal texture's render type, and the total shows that nothing
        // else was drawn.
        assertEquals(4 * 24, spore.buffers().count(RenderType.m_110458_(FungalModel.TEXTURE)));
        assertEquals(4 * 24, spore.buffers().total());
        List<Vector3f> vertices = spore.buffers().vertices.get(RenderType.m_110458_(FungalModel.TEXTURE));
        // The figure's feet sit at y 0, and its top is 20/16 of a block scaled by 0.42, which is
        // 0.525.
        assertEquals(0.0F, (float) vertices.stream().mapToDouble(v -> v.y).min().orElseThrow(), 1e-4F);
        assertEquals(20 / 16F * 0.42F, (float) vertices.stream().mapToDouble(v -> v.y).max().orElseThrow(), 1e-4F);
        // The pose stack is back to a single entry, so the renderer's pushes and pops balance.
        assertEquals(1, spore.pose().depth());
        possess(host, "minecraft:zombie");
        Minecraft.Rendered possessed = mc.renderPlayer(mc.f_91074_, 0.5F);
        assertTrue(possessed.cancelled());
        // The host mob is the last entity the dispatcher drew, and it is drawn at the player's own
        // x and z.
        LivingEntityRenderer.Drawn drawn = mc.m_91290_().drawn.get(mc.m_91290_().drawn.size() - 1);
        assertEquals("minecraft:zombie", id(drawn.entity()));
        assertEquals(mc.f_91074_.m_20185_(), drawn.x());
        assertEquals(mc.f_91074_.m_20189_(), drawn.z());
        // While a host is shown, the fungal figure adds no vertices.
        assertEquals(0, possessed.buffers().total());
    }

    @Test
    void corpseDrawsItsCachedMobLyingDownAndTheHiveItsMushroomBlock() {
        Host host = Fixture.world();
        Minecraft mc = host.client;
        CorpseEntity corpse = Fixture.corpse(host, "minecraft:skeleton");
        mc.renderEntity(corpse, 1.0F);
        // Rendering twice and getting the same mob instance back shows that the corpse's model mob
        // is cached, not rebuilt on each frame.
        mc.renderEntity(corpse, 1.0F);
        List<LivingEntityRenderer.Drawn> drawn = mc.m_91290_().drawn;
        assertEquals(2, drawn.size());
        assertEquals("minecraft:skeleton", id(drawn.get(0).entity()));
        assertSame(drawn.get(0).entity(), drawn.get(1).entity());
        assertEquals(corpse.m_20185_(), drawn.get(1).x());
        // Turning the up vector (0, 1, 0) into (-1, ?, ?) means the mob is drawn rotated so that
        // its head points along negative x, lying down.
        Vector3f up = drawn.get(1).pose().transformDirection(new Vector3f(0, 1, 0));
        assertEquals(-1.0F, up.x, 1e-5F);

        // 500 points reaches Stage VI, where the H key places a hive instead of the "unlocks at
        // Stage VI" reply.
        Progression.award(Fixture.dev(host), 500);
        host.tick(1);
        keyMessages(host, "H");
        HiveEntity hive = (HiveEntity) host.level.entities().stream().filter(e -> e instanceof HiveEntity).findFirst().orElseThrow();
        mc.renderEntity(hive, 1.0F);
        BlockRenderDispatcher.Drawn block = mc.m_91289_().drawn.get(0);
        assertTrue(block.state().m_60713_(CordycepsMod.SPORE_MUSHROOM.get()));
        assertEquals(hive.surface(), block.state().m_61143_(SporeMushroomBlock.SURFACE));
        // The block's top centre (0.5, 1, 0.5) lands at (0, 1.8, 0), so the mushroom is centred
        // over the hive entity with its top 1.8 above the entity's origin.
        Vector3f centre = block.pose().transformPosition(new Vector3f(0.5F, 1, 0.5F));
        assertEquals(0.0F, centre.x, 1e-5F);
        assertEquals(1.8F, centre.y, 1e-5F);
        assertEquals(0.0F, centre.z, 1e-5F);
    }

    @Test
    void movementIsLockedInSporeFormAndWhileGrazingButNotForAWalkingHost() {
        Host host = Fixture.world();
        // Writes two axis values and a flag into the host's raw movement input; the client
        // player's input is then compared against these.
        host.move.f_108567_ = 1.0F;
        host.move.f_108566_ = 0.5F;
        host.move.f_108572_ = true;
        host.tick(1);
        Input input = host.client.f_91074_.input;
        // In spore form the client player's input is zeroed, including a fourth flag that the test
        // never set.
        assertEquals(List.of(0.0F, 0.0F, false, false), List.of(input.f_108567_, input.f_108566_, input.f_108572_, input.f_108573_));
        possess(host, "minecraft:sheep");
        input = host.client.f_91074_.input;
        // A sheep host passes the raw input through unchanged.
        assertEquals(List.of(1.0F, 0.5F, true), List.of(input.f_108567_, input.f_108566_, input.f_108572_));
        // 20 points reaches Stage II, which the graze ability needs.
        Progression.award(Fixture.dev(host), 20);
        assertTrue(keyMessages(host, "V").contains("You stop to graze"));
        input = host.client.f_91074_.input;
        assertEquals(List.of(0.0F, 0.0F, false), List.of(input.f_108567_, input.f_108566_, input.f_108572_));
        // The graze lasts 40 ticks, so after these ticks the input passes through again.
        host.tick(40);
        assertEquals(1.0F, host.client.f_91074_.input.f_108567_);
    }

    @Test
    void clientStepHeightFollowsTheHost() {
        Host host = Fixture.world();
        // 0.6 is the spore-form step height; after a zombie possession, the client copies the
        // server player's larger value.
        assertEquals(0.6F, host.client.f_91074_.m_274421_());
        possess(host, "minecraft:zombie");
        assertEquals(Fixture.dev(host).m_274421_(), host.client.f_91074_.m_274421_());
        assertTrue(host.client.f_91074_.m_274421_() > 1.0F);
        // G releases the host, and the step height returns to the spore-form value.
        keyMessages(host, "G");
        assertFalse(PossessionService.isPossessed(Fixture.dev(host)));
        assertEquals(0.6F, host.client.f_91074_.m_274421_());
    }

    @Test
    void clientMiningSpeedMatchesBlockBreaking() {
        Host host = Fixture.world();
        Minecraft mc = host.client;
        BlockState stone = Blocks.STONE.m_49966_(), grass = Blocks.f_50440_.m_49966_();
        // In spore form, stone cannot be mined at all, and grass keeps the event's starting speed
        // of 1.0.
        assertEquals(0.0F, clientSpeed(mc, stone));
        assertEquals(1.0F, clientSpeed(mc, grass));
        possess(host, "minecraft:zombie");
        int tier = PossessionService.hostBreakTier(Fixture.dev(host));
        for (BlockState state : List.of(stone, grass, Blocks.DIRT.m_49966_()))
            assertEquals(BlockBreaking.miningSpeed(state, host.level, GROUND, 1.0F, tier, false), clientSpeed(mc, state));
        // Dirt differs from 1.0, so the host really changes the speed instead of the match being
        // trivial.
        assertNotEquals(1.0F, clientSpeed(mc, Blocks.DIRT.m_49966_()));
    }

    @Test
    void sporeParticleComesFromItsProviderAndPicksItsSpriteByAge() {
        Host host = Fixture.world();
        // The V key's spore burst spawns the particles that are searched next.
        Fixture.key(host, "V");
        MyceliumParticle particle = host.client.particles.live().stream().filter(p -> p instanceof MyceliumParticle)
                .map(p -> (MyceliumParticle) p).findFirst().orElseThrow();
        // A lifetime between 24 and 35 ticks is accepted, because each particle draws its own
        // lifetime.
        assertTrue(particle.lifetime() >= 24 && particle.lifetime() < 36, "lifetime " + particle.lifetime());
        assertEquals(0.9F, particle.alpha());
        while (particle.age() < particle.lifetime() / 2) host.tick(1);
        // The frame is age * 3 / lifetime; for a 30-tick particle at age 15 it is 45 / 30 = 1,
        // giving the sprite cordyceps:spore_1.
        int frame = particle.age() * 3 / particle.lifetime();
        assertNotEquals(0, frame);
        assertEquals("cordyceps:spore_" + frame, String.valueOf(particle.sprite()));
        // A further full lifetime is always enough for the particle to expire and leave the live
        // list.
        host.tick(particle.lifetime());
        assertFalse(host.client.particles.live().contains(particle));
    }

    @Test
    void renderHandIsHiddenOnlyInSporeForm() throws Exception {
        Host host = Fixture.world();
        // In the starting form renderHand returns true; after a possession, and after the normal
        // command, it returns false.
        assertTrue(host.client.renderHand());
        possess(host, "minecraft:zombie");
        assertFalse(host.client.renderHand());
        host.command(Fixture.dev(host), 2, "/cordyceps normal Dev");
        host.tick(1);
        assertFalse(host.client.renderHand());
    }

    @Test
    void loggingOutClearsClientStateAndModelCachesAndAWorldChangeRebuildsThem() throws Exception {
        Host host = Fixture.world();
        Minecraft mc = host.client;
        possess(host, "minecraft:zombie");
        mc.renderPlayer(mc.f_91074_, 1.0F);
        Entity first = mc.m_91290_().drawn.get(0).entity();
        // After a level change and one tick, the next render draws a different host mob, so the
        // host model cache was rebuilt.
        mc.changeLevel();
        host.tick(1);
        mc.renderPlayer(mc.f_91074_, 1.0F);
        assertNotEquals(first, mc.m_91290_().drawn.get(1).entity());
        // Drawing a corpse fills the corpse model cache, so both caches are non-empty before
        // logging out.
        mc.renderEntity(Fixture.corpse(host, "minecraft:cow"), 1.0F);
        assertFalse(cache(ClientEvents.class, "HOST_MODELS").isEmpty());
        assertFalse(cache(ClientEvents.CorpseRenderer.class, "CORPSE_MODELS").isEmpty());
        ServerPlayer dev = Fixture.dev(host);
        assertNotNull(ClientState.get(dev));
        // Logging out removes the player's client state and empties the host model, host type and
        // corpse model caches.
        mc.logOut();
        assertNull(ClientState.get(dev));
        assertTrue(cache(ClientEvents.class, "HOST_MODELS").isEmpty());
        assertTrue(cache(ClientEvents.class, "HOST_TYPES").isEmpty());
        assertTrue(cache(ClientEvents.CorpseRenderer.class, "CORPSE_MODELS").isEmpty());
    }
}

// Stand-in for the host (Minecraft with Forge, integrated server and client), not rebuilt: the host API that the example and the tests drive.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.network.NetworkEvent;

public final class Host {
    public static final long SEED = 20260801L;
    public static final int GROUND = 64;

    public final Path runDir;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft client;
    public final Input move = new Input();
    private ServerPlayer local;

    private Host(Path runDir) {
        this.runDir = runDir;
        server = new MinecraftServer(SEED);
        level = server.m_129783_();
        ModLoader.startServer(runDir, server);
        if (Minecraft.m_91087_() != null && Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().logOut();
        client = Minecraft.start();
        NetworkEvent.localSender = () -> local;
    }

    // Loads the mod once per JVM (as Forge does at game start), then starts a fresh server and client.
    public static Host start(Path runDir) {
        try {
            Files.createDirectories(runDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModLoader.load(runDir);
        return new Host(runDir);
    }

    // Stone, dirt, grass on top at y 64, a 3×3 water pool and an oak log column with leaves.
    public void buildFlatWorld(int radius) {
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++) {
                for (int y = GROUND - 4; y < GROUND - 1; y++) place(x, y, z, Blocks.STONE.m_49966_());
                place(x, GROUND - 1, z, Blocks.DIRT.m_49966_());
                place(x, GROUND, z, Blocks.f_50440_.m_49966_());
            }
        for (int x = 5; x <= 7; x++)
            for (int z = 5; z <= 7; z++) {
                place(x, GROUND - 1, z, Blocks.f_49990_.m_49966_());
                place(x, GROUND, z, Blocks.f_49990_.m_49966_());
            }
        for (int y = GROUND + 1; y <= GROUND + 4; y++) place(-5, y, -5, Blocks.f_49999_.m_49966_());
        BlockState leaves = Blocks.f_50050_.m_49966_().m_61124_(BlockStateProperties.f_61414_, 1);
        for (int y = GROUND + 3; y <= GROUND + 5; y++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    if ((dx != 0 || dz != 0 || y == GROUND + 5) && level.m_8055_(new BlockPos(-5 + dx, y, -5 + dz)).m_60795_())
                        place(-5 + dx, y, -5 + dz, leaves.m_61124_(BlockStateProperties.f_61414_, Math.abs(dx) + Math.abs(dz) + (y == GROUND + 5 ? 1 : 0)));
    }

    private void place(int x, int y, int z, BlockState state) {
        level.m_7731_(new BlockPos(x, y, z), state, 2 | 16);
    }

    // Joins a player at (x, GROUND + 1, z), or where its saved file puts a returning one: into the level and the
    // player list, then PlayerLoggedInEvent.
    public ServerPlayer login(String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(server, level,
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
        player.m_7678_(x, GROUND + 1, z, 0.0F, 0.0F); // moveTo, as vanilla places a joining player
        server.m_6846_().restoreSaved(player);
        level.m_7967_(player);
        server.m_6846_().addPlayer(player);
        if (local == null) local = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerPlayer localPlayer() {
        return local;
    }

    // Death and respawn: Clone (the old player still readable), then PlayerRespawnEvent.
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.m_7678_(0.5D, GROUND + 1, 0.5D, 0.0F, 0.0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !old.m_6084_()));
        server.m_6846_().removePlayer(old);
        level.removeEntity(old);
        level.m_7967_(fresh);
        server.m_6846_().addPlayer(fresh);
        if (local == old) local = fresh;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    // One game tick: the server (its received packets, then world, entities, players), then the client (its received packets, then its tick), as vanilla orders them.
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            NetworkEvent.runQueuedWork(false);
            level.tick();
            NetworkEvent.runQueuedWork(true);
            for (ServerLevel.SentParticle p : level.sentParticles)
                client.particles.spawnFromServer(p.type(), p.x(), p.y(), p.z(), p.count(), p.dx(), p.dy(), p.dz(), p.speed());
            level.sentParticles.clear();
            client.tick(server.m_6846_().m_11314_(), move);
            for (ServerPlayer player : server.m_6846_().m_11314_()) player.f_19864_ = false;
        }
    }

    // Presses a key once (V, B, G, H); the client consumes it on its next tick.
    public void press(String key) {
        int code = key.toUpperCase().charAt(0);
        for (KeyMapping mapping : KeyMapping.ALL)
            if (mapping.keyCode() == code) {
                mapping.press();
                return;
            }
        throw new IllegalArgumentException("No key mapping for " + key);
    }

    // Runs a command as the player with the given permission level (2 = operator).
    public int command(ServerPlayer player, int permission, String command) throws CommandSyntaxException {
        CommandSourceStack source = new CommandSourceStack(server, player, permission);
        int result = server.getCommands().execute(command.startsWith("/") ? command.substring(1) : command, source);
        for (String line : source.feedback) player.m_5661_(net.minecraft.network.chat.Component.m_237113_(line), false);
        return result;
    }

    public Entity spawn(String id, double x, double z) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        var type = BuiltInRegistries.f_256780_.m_6612_(key)
                .orElseThrow(() -> new IllegalArgumentException("Unknown entity " + id));
        Entity entity = type.m_20615_(level);
        entity.m_7678_(x, GROUND + 1, z, entity.m_146908_(), entity.m_146909_());
        level.m_7967_(entity);
        return entity;
    }

    // Saves the level's entities (players aside) and loads them back as new objects, as leaving and reopening the world does.
    public void reloadEntities() {
        for (Entity old : List.copyOf(level.entities())) {
            if (old instanceof ServerPlayer) continue;
            net.minecraft.nbt.CompoundTag saved = old.m_20240_(new net.minecraft.nbt.CompoundTag());
            level.removeEntity(old);
            Entity loaded = old.m_6095_().m_20615_(level);
            loaded.m_20258_(saved);
            level.m_7967_(loaded);
        }
    }

    public Mob nearestMob(ServerPlayer player) {
        return level.entities().stream().filter(e -> e instanceof Mob && e.m_6084_()).map(e -> (Mob) e)
                .min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
    }

    public Entity nearestEntity(ServerPlayer player) {
        return level.entities().stream().filter(e -> e != player && !e.isRemoved())
                .min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
    }

    // Right-click on an entity: EntityInteract, then the entity's interact, main hand first.
    public InteractionResult use(ServerPlayer player, Entity target) {
        InteractionResult first = null;
        for (InteractionHand hand : InteractionHand.values()) {
            PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
            InteractionResult result = MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : target.m_6096_(player, hand);
            if (result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME) return result;
            if (first == null) first = result;
        }
        return first;
    }

    // Right-click on a block: RightClickBlock; if not cancelled a held block item is placed on top.
    public InteractionResult click(ServerPlayer player, BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        if (held.m_41720_() instanceof BlockItem item && level.m_8055_(pos.m_7494_()).m_247087_()
                && level.m_7731_(pos.m_7494_(), item.getBlock().m_49966_(), 3)) {
            held.m_41774_(1);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    // The mining speed the player would have on that block (BreakSpeed, from the hand's 1.0).
    public float breakSpeed(ServerPlayer player, BlockPos pos) {
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(player, level.m_8055_(pos), 1.0F, pos);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    // Breaks a block: BreakSpeed must allow mining, then BreakEvent (cancelled: the block stays).
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || state.m_60800_(level, pos) < 0 || breakSpeed(player, pos) <= 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        return level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    // A melee attack: AttackEntityEvent, then a player hit with the attack damage.
    public boolean attack(ServerPlayer player, Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return false;
        return target instanceof net.minecraft.world.entity.LivingEntity living
                && living.m_6469_(player.m_269291_().m_269075_(player), (float) player.attackDamage());
    }

    // Kills an entity with damage that credits nobody.
    public void kill(Entity entity) {
        if (entity instanceof net.minecraft.world.entity.LivingEntity living)
            living.m_6469_(living.m_269291_().m_269425_(), Float.MAX_VALUE);
        else entity.m_146870_();
    }

    // Draws the HUD; saves it as PNG when a path is given.
    public GuiGraphics hud(Path png) {
        GuiGraphics graphics = client.drawHud();
        if (png != null) graphics.save(png);
        return graphics;
    }
}

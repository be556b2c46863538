// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    public record Rendered(boolean cancelled, MultiBufferSource.Counting buffers, PoseStack pose) {}

    public static final int FULL_BRIGHT = 0xF000F0;
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window(320, 240);
    private final EntityModelSet models = new EntityModelSet();
    private final BlockRenderDispatcher blocks = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entities = new EntityRenderDispatcher(models, blocks);
    public final ParticleEngine particles = new ParticleEngine(() -> f_91073_);

    private Minecraft() {}

    public static Minecraft m_91087_() { return instance; }

    // A fresh client with an empty level; players connect on the next tick.
    public static Minecraft start() {
        instance = new Minecraft();
        instance.changeLevel();
        return instance;
    }

    public Window m_91268_() { return window; }

    public EntityModelSet m_167973_() { return models; }

    public EntityRenderDispatcher m_91290_() { return entities; }

    public BlockRenderDispatcher m_91289_() { return blocks; }

    public void tick(List<? extends Player> serverPlayers) { tick(serverPlayers, new Input()); }

    // Vanilla order: server updates, START, the local player's input, particles, END.
    public Input tick(List<? extends Player> serverPlayers, Input intended) {
        connect(serverPlayers);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Input input = null;
        if (f_91074_ != null) {
            input = f_91074_.input = new Input(intended.f_108567_, intended.f_108566_, intended.f_108572_, intended.f_108573_);
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, input));
        }
        particles.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        return input;
    }

    private void connect(List<? extends Player> serverPlayers) {
        if (f_91073_ == null) return;
        Set<UUID> present = new HashSet<>();
        for (Player from : serverPlayers) {
            present.add(from.m_20148_());
            AbstractClientPlayer player = player(from.m_20148_());
            if (player == null) {
                // The first server player with no client copy becomes the local player and later
                // ones become remote players, all copied straight from the server objects, while
                // the game only learns of players through network packets.
                player = f_91074_ == null ? (f_91074_ = new LocalPlayer(f_91073_, from.m_36316_())) : new RemotePlayer(f_91073_, from.m_36316_());
                f_91073_.addPlayer(player);
                player.mirror(from);
            }
            player.mirror(from);
        }
        for (AbstractClientPlayer player : new ArrayList<>(f_91073_.m_6907_()))
            if (player != f_91074_ && !present.contains(player.m_20148_())) f_91073_.removePlayer(player);
    }

    public AbstractClientPlayer player(UUID id) {
        if (f_91073_ != null) for (AbstractClientPlayer player : f_91073_.m_6907_()) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    public void setScreen(Screen screen) { f_91080_ = screen; }

    // A world change: a new ClientLevel that the connected players move into.
    public ClientLevel changeLevel() {
        // The same player objects move into the new level here, while the game builds a new
        // LocalPlayer on respawn or a dimension change and refills remote players from the server.
        ClientLevel old = f_91073_, level = new ClientLevel(0L);
        if (old != null)
            for (AbstractClientPlayer player : old.m_6907_()) {
                player.setLevel(level);
                level.addPlayer(player);
            }
        f_91073_ = level;
        particles.clear();
        return level;
    }

    public void logOut() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        f_91073_ = null;
        f_91074_ = null;
        f_91080_ = null;
        particles.clear();
    }

    public GuiGraphics drawHud() { return drawHud(new ResourceLocation("minecraft", "hotbar")); }

    public GuiGraphics drawHud(ResourceLocation overlay) {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.guiHeight());
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, new NamedGuiOverlay(overlay)));
        return graphics;
    }

    // The pose starts at the player's feet; a cancelled event means the vanilla player model is skipped.
    public Rendered renderPlayer(Player player, float partialTick) {
        PoseStack pose = new PoseStack();
        MultiBufferSource.Counting buffers = new MultiBufferSource.Counting();
        // Only the Pre event is posted, so nothing is drawn whether or not it is cancelled, while
        // the game then renders the player model and posts RenderPlayerEvent.Post.
        boolean cancelled = MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, pose, buffers, FULL_BRIGHT, partialTick));
        return new Rendered(cancelled, buffers, pose);
    }

    @SuppressWarnings("unchecked")
    public Rendered renderEntity(Entity entity, float partialTick) {
        PoseStack pose = new PoseStack();
        MultiBufferSource.Counting buffers = new MultiBufferSource.Counting();
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) entities.m_114382_(entity);
        // Light is fixed at FULL_BRIGHT here, while the game passes the packed light of the
        // entity's position.
        renderer.m_7392_(entity, Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_()), partialTick, pose, buffers, FULL_BRIGHT);
        return new Rendered(false, buffers, pose);
    }

    public boolean renderHand() { return MinecraftForge.EVENT_BUS.post(new RenderHandEvent()); }
}

/*
 * Client-side glue for the cordyceps mod, split across two event buses. On the mod bus, the outer
 * class registers four key bindings, the fungal model layer, the corpse and hive renderers, a
 * spore mushroom tint, block render layers and the spore particle. On the Forge bus, ForgeEvents
 * does the per-tick and per-frame work: it freezes movement, scales mining speed, replaces the
 * player's rendering with either the fungal model or a mimic host mob, and draws a HUD panel. All
 * of these read the per-player ClientState.State. Mimic mobs are cached by player UUID in
 * HOST_MODELS/HOST_TYPES, and corpse mobs in CorpseRenderer.CORPSE_MODELS; all three caches are
 * emptied when mc.f_91073_ changes and on logout.
 */
package com.example.cordyceps.client;

import com.example.cordyceps.BlockBreaking;
import com.example.cordyceps.CordycepsMod;
import com.example.cordyceps.PossessionService;
import com.example.cordyceps.Progression;
import com.example.cordyceps.entity.CorpseEntity;
import com.example.cordyceps.entity.ModEntities;
import com.example.cordyceps.entity.ModParticles;
import com.example.cordyceps.network.ModNetwork;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "cordyceps", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * Assigned only in registerKeys; the tick handler null-checks each one, so it does nothing
     * with keys until registration has run.
     */
    private static KeyMapping abilityKey;
    private static KeyMapping dashKey;
    private static KeyMapping releaseKey;
    private static KeyMapping hiveKey;

    /**
     * Built lazily on the first fungal render, because the baked layer it needs comes from
     * mc.m_167973_() at render time.
     */
    private static FungalModel fungalModel;
    /**
     * One mimic mob per possessing player, keyed by UUID, so its entity state carries over between
     * frames instead of being recreated.
     */
    private static final Map<UUID, Mob> HOST_MODELS = new HashMap<>();
    /**
     * The host id each cached mob was built from; when a player's state.host differs from this,
     * hostModel builds a fresh mob.
     */
    private static final Map<UUID, String> HOST_TYPES = new HashMap<>();
    /**
     * Resolved once at class load; null when no field qualifies, which turns setSheepEatAnimation
     * into a no-op.
     */
    private static final Field SHEEP_EAT_ANIMATION_TICK = findSheepEatAnimationField();
    /**
     * Compared by identity with mc.f_91073_ each tick, so any change of level object, including to
     * or from null, flushes the mob caches.
     */
    private static ClientLevel lastLevel;

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Default keys are V, B, G and H; each press is sent as a network packet from
        // onClientTick.
        abilityKey = new KeyMapping("key.cordyceps.ability", GLFW.GLFW_KEY_V, "key.categories.cordyceps");
        dashKey = new KeyMapping("key.cordyceps.dash", GLFW.GLFW_KEY_B, "key.categories.cordyceps");
        releaseKey = new KeyMapping("key.cordyceps.release", GLFW.GLFW_KEY_G, "key.categories.cordyceps");
        hiveKey = new KeyMapping("key.cordyceps.hive", GLFW.GLFW_KEY_H, "key.categories.cordyceps");
        event.register(abilityKey);
        event.register(dashKey);
        event.register(releaseKey);
        event.register(hiveKey);
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(FungalModel.LAYER, FungalModel::createLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.CORPSE.get(), CorpseRenderer::new);
        event.registerEntityRenderer(ModEntities.HIVE.get(), HiveRenderer::new);
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // Every tint index returns 0xFFFFFF, so the tint multiplies by white and the mushroom's
        // texture colours are left unchanged.
        event.register((state, level, pos, tintIndex) -> 0xFFFFFF, CordycepsMod.SPORE_MUSHROOM.get());
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Forge's enqueueWork runs this on the main thread after parallel setup, which
        // setRenderLayer needs.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(CordycepsMod.SPORE_MUSHROOM.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(CordycepsMod.FUNGAL_LEAVES.get(), RenderType.m_110457_());
            ItemBlockRenderTypes.setRenderLayer(CordycepsMod.INFECTED_BLOCK.get(), RenderType.m_110463_());
        });
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.SPORE.get(), MyceliumParticle.Provider::new);
    }

    @Mod.EventBusSubscriber(modid = "cordyceps", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ForgeEvents {
        private ForgeEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so the state and caches update once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            ClientState.tick();
            Minecraft mc = Minecraft.m_91087_();
            // On world switch, drop the cached host and corpse models so stale
            // entities aren't carried into the new world.
            if (mc.f_91073_ != lastLevel) {
                lastLevel = mc.f_91073_;
                HOST_MODELS.clear();
                HOST_TYPES.clear();
                CorpseRenderer.CORPSE_MODELS.clear();
            }
            // Step height, animation syncing and key handling all need mc.f_91074_, so nothing
            // past this point runs without it.
            if (mc.f_91074_ == null) {
                return;
            }
            // Use the host's step height (at least the default) while possessing.
            ClientState.State mine = ClientState.get(mc.f_91074_);
            // A host with a lower step height is raised to 0.6. For example, a host value of 1.0
            // gives 1.0, and 0.5 gives 0.6.
            mc.f_91074_.m_274367_(mine != null && mine.possessed ? Math.max(0.6F, mine.hostStepHeight) : 0.6F);
            if (mc.f_91073_ != null) {
                // Every possessing player in the level, not just the local one, has its mimic mob
                // updated here, so remote hosts animate too.
                for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
                    ClientState.State state = ClientState.get(player);
                    if (state == null || !state.possessed) {
                        continue;
                    }
                    Mob model = hostModel(player, state);
                    if (model != null) {
                        // Feeds the player's walk animation value into the mob, with a second
                        // argument of 1 on the ground and 0 in the air. The mob then walks in step
                        // with the player.
                        model.f_267362_.m_267566_(player.f_267362_.m_267711_(1.0F), player.m_20096_() ? 1.0F : 0.0F);
                        if (model instanceof Sheep sheep) {
                            // Graze ticks are clamped to 40 before being written. For example, 55
                            // writes 40, 12 writes 12, and 0 or below writes 0.
                            setSheepEatAnimation(sheep, state.sheepGrazeTicks > 0 ? Math.min(40, state.sheepGrazeTicks) : 0);
                        }
                    }
                }
            }
            // While mc.f_91080_ is non-null, no ability, dash, release or hive packet is sent.
            if (mc.f_91080_ != null) {
                return;
            }
            if (abilityKey != null) {
                // m_90859_ is drained in a loop, so several presses queued within one tick each
                // send their own packet.
                while (abilityKey.m_90859_()) {
                    ModNetwork.ability();
                }
            }
            if (dashKey != null) {
                while (dashKey.m_90859_()) {
                    ModNetwork.dash();
                }
            }
            if (releaseKey != null) {
                while (releaseKey.m_90859_()) {
                    ModNetwork.release();
                }
            }
            if (hiveKey != null) {
                while (hiveKey.m_90859_()) {
                    ModNetwork.hive();
                }
            }
        }

        @SubscribeEvent
        public static void onMovementInput(MovementInputUpdateEvent event) {
            // Players with no ClientState entry move normally.
            ClientState.State state = ClientState.get(event.getEntity());
            if (state == null) {
                return;
            }
            // Possessed: grazing locks movement client-side.
            if (state.possessed && state.sheepGrazeTicks > 0) {
                Input input = event.getInput();
                input.f_108566_ = 0.0F;
                input.f_108567_ = 0.0F;
                input.f_108572_ = false;
                input.f_108573_ = false;
                return;
            }
            // A fungal player who is not possessing a host is frozen in the same way. A possessed
            // player who is not grazing keeps full input.
            if (!state.fungal || state.possessed) {
                return;
            }
            Input input = event.getInput();
            input.f_108566_ = 0.0F;
            input.f_108567_ = 0.0F;
            input.f_108572_ = false;
            input.f_108573_ = false;
        }

        @SubscribeEvent
        public static void onClientBreakSpeed(PlayerEvent.BreakSpeed event) {
            Minecraft mc = Minecraft.m_91087_();
            // Only the local player's own break-speed events are changed here; events for other
            // entities pass through untouched.
            if (mc.f_91074_ == null || event.getEntity() != mc.f_91074_ || mc.f_91073_ == null) {
                return;
            }
            ClientState.State state = ClientState.get(mc.f_91074_);
            if (state == null || (!state.fungal && !state.possessed)) {
                return;
            }
            // Apply the fungal/possessed mining speed on the client as well.
            BlockPos pos = event.getPosition().orElse(mc.f_91074_.m_20183_());
            // The last argument is true only in the fungal-but-unpossessed form, which lets
            // BlockBreaking tell the two modes apart. breakTier comes from the client state.
            event.setNewSpeed(BlockBreaking.miningSpeed(event.getState(), mc.f_91073_, pos,
                    event.getNewSpeed(), state.breakTier, state.fungal && !state.possessed));
        }

        @SubscribeEvent
        public static void onPlayerRender(RenderPlayerEvent.Pre event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) {
                return;
            }
            ClientState.State state = ClientState.get(event.getEntity());
            if (state == null || (!state.fungal && !state.possessed)) {
                return;
            }
            // The normal player render is cancelled whenever fungal or possessed. If hostModel
            // returns null below, the player is simply not drawn.
            event.setCanceled(true);
            if (state.fungal && !state.possessed) {
                if (fungalModel == null) {
                    fungalModel = new FungalModel(mc.m_167973_().m_171103_(FungalModel.LAYER));
                }
                Player player = event.getEntity();
                // Body yaw is interpolated between f_20884_ and f_20883_ by the partial tick,
                // which keeps the rotation smooth between ticks.
                float bodyYaw = Mth.m_14189_(event.getPartialTick(), player.f_20884_, player.f_20883_);
                PoseStack pose = event.getPoseStack();
                // The push here is paired with the pop after render, so the rotation and the Y
                // flip do not leak into later rendering.
                pose.m_85836_();
                pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
                // The Y scale of -1 flips the model vertically before it is drawn.
                pose.m_85841_(1.0F, -1.0F, 1.0F);
                // Arguments are the vertex buffer for FungalModel.TEXTURE, the packed light, the
                // age in ticks plus the partial tick, and two values from the player's walk
                // animation at this partial tick.
                fungalModel.render(pose, event.getMultiBufferSource().m_6299_(RenderType.m_110458_(FungalModel.TEXTURE)),
                        event.getPackedLight(), player.f_19797_ + event.getPartialTick(),
                        player.f_267362_.m_267590_(event.getPartialTick()),
                        player.f_267362_.m_267711_(event.getPartialTick()));
                pose.m_85849_();
            } else {
                // The same hostModel that the tick handler uses is called here, so the mob is
                // rebuilt if the host changed since the last tick.
                Mob model = hostModel(event.getEntity(), state);
                if (model != null) {
                    renderHostMob(event.getEntity(), model, event.getPoseStack(), event.getMultiBufferSource(),
                            event.getPackedLight(), event.getPartialTick());
                }
            }
        }

        @SubscribeEvent
        public static void onRenderHand(RenderHandEvent event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) {
                return;
            }
            ClientState.State state = ClientState.get(mc.f_91074_);
            // Hide the first-person hand only while fungal and not possessing a host.
            if (state != null && state.fungal && !state.possessed) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onHud(RenderGuiOverlayEvent.Post event) {
            // The panel is drawn only after the hotbar overlay, so it is painted once per frame
            // rather than once per overlay.
            if (!event.getOverlay().id().equals(new ResourceLocation("minecraft", "hotbar"))) {
                return;
            }
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) {
                return;
            }
            ClientState.State state = ClientState.get(mc.f_91074_);
            if (state == null || (!state.fungal && !state.possessed)) {
                return;
            }
            GuiGraphics gui = event.getGuiGraphics();
            int right = mc.m_91268_().m_85445_();
            // The panel is capped at 224 wide, anchored 6 from the right edge. For example, right
            // = 427 gives panelWidth 224 and left 197, while right = 200 gives panelWidth 188 and
            // left 6.
            int panelWidth = Math.min(224, right - 12);
            int left = right - panelWidth - 6;
            int top = 6;
            int stage = Math.max(1, Math.min(6, state.stage));
            List<String> lines = new ArrayList<>();
            if (state.possessed) {
                // The namespace is stripped, so "minecraft:sheep" becomes "sheep". With no colon,
                // lastIndexOf gives -1, and the whole id is kept.
                String hostName = state.host == null ? "host" : state.host.substring(state.host.lastIndexOf(':') + 1);
                // Ticks are divided by 20 for seconds. Grazing shows one decimal (30 ticks gives
                // "1.5s"), while remaining uses integer division (59 ticks gives "2s"), and
                // negative values show as 0.
                String timer = state.sheepGrazeTicks > 0
                        ? hostName + " · grazing " + String.format(Locale.ROOT, "%.1fs", state.sheepGrazeTicks / 20.0F)
                        : hostName + " · " + Math.max(0, state.remaining / 20) + "s remaining";
                lines.add(timer);
                lines.add("V  Use " + hostName + " ability");
                lines.add("G  Release host");
                lines.add("Right-click corpse  Possess");
            } else {
                lines.add("V  Spore burst" + (state.cooldown > 0 ? " · " + state.cooldown / 20 + "s" : ""));
                lines.add("B  Spore dash · leaves mycelium");
                lines.add("G  Spread into nearby blocks");
                lines.add("Right-click mushroom  Possess");
                // Only stage 6 shows hive timing. At lower stages the line shows the unlock
                // requirement instead.
                lines.add(stage >= 6
                        ? "H  Place hive · " + (state.hiveCooldown <= 0 ? "ready" : hiveCooldownLabel(state.hiveCooldown))
                        : "H  Hive unlocks at Stage VI");
            }

            // The fixed 64 covers the header, stage line, bar, points, hunger and divider, plus 11
            // per action line. For example, five unpossessed lines give 119.
            int height = 64 + lines.size() * 11;
            gui.m_280509_(left, top, left + panelWidth, top + height, 0xC8120E1B);
            gui.m_280509_(left, top, left + panelWidth, top + 13, 0xE02E1A3B);
            gui.m_280056_(mc.f_91062_, "CORDYCEPS", left + 6, top + 3, 0xFFE9C8F5, false);
            String stageLine = "Stage " + romanStage(stage) + " · " + Progression.stageName(stage);
            gui.m_280056_(mc.f_91062_, stageLine, left + 6, top + 17, 0xFFF2EAF5, false);

            int barLeft = left + 6;
            int barTop = top + 29;
            int barWidth = panelWidth - 12;
            gui.m_280509_(barLeft, barTop, barLeft + barWidth, barTop + 5, 0xFF33263B);
            float progress;
            if (stage >= 6) {
                progress = 1.0F;
            } else {
                // Progress is the fraction of the way from the previous stage threshold to the
                // next. For example, thresholds of 100 and 300 with 200 points give 0.5.
                // Math.max(1, …) prevents division by zero when two thresholds are equal.
                progress = (float) (state.points - Progression.nextThreshold(stage - 1))
                        / Math.max(1, Progression.nextThreshold(stage) - Progression.nextThreshold(stage - 1));
            }
            // Clamped so points outside the threshold span cannot draw the bar past either end.
            progress = Mth.m_14036_(progress, 0.0F, 1.0F);
            gui.m_280509_(barLeft, barTop, barLeft + Math.round(barWidth * progress), barTop + 5, 0xFFB56BD1);
            String pointLine = stage >= 6
                    ? state.points + " colony points · MAX STAGE"
                    : state.points + " points · " + Math.max(0, Progression.nextThreshold(stage) - state.points) + " to next stage";
            gui.m_280056_(mc.f_91062_, pointLine, left + 6, top + 37, 0xFFDCC9E7, false);
            String hunger = "Mycelium hunger  " + state.sporeHunger + "/" + PossessionService.MAX_SPORE_HUNGER;
            // The hunger text switches colour when sporeHunger is below 20.
            gui.m_280056_(mc.f_91062_, hunger, left + 6, top + 49,
                    state.sporeHunger < 20 ? 0xFFFF8F9B : 0xFFDCC9E7, false);
            gui.m_280509_(left + 6, top + 60, left + panelWidth - 6, top + 61, 0x665F456D);
            for (int i = 0; i < lines.size(); i++) {
                gui.m_280056_(mc.f_91062_, lines.get(i), left + 6, top + 65 + i * 11, 0xFFF2EAF5, false);
            }
        }

        @SubscribeEvent
        public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            // Clears both the player states and every mob cache, so nothing from this session
            // carries into the next connection.
            ClientState.clear();
            HOST_MODELS.clear();
            HOST_TYPES.clear();
            CorpseRenderer.CORPSE_MODELS.clear();
        }
    }

    private static String progressLabel(ClientState.State state) {
        int stage = Math.max(1, Math.min(6, state.stage));
        if (stage >= 6) {
            return "Stage VI · Hive Mind · " + state.points + " colony points · all abilities unlocked";
        }
        int need = Math.max(0, Progression.nextThreshold(stage) - state.points);
        return "Stage " + stage + " · " + Progression.stageName(stage) + " · " + state.points
                + " pts · " + need + " to " + Progression.nextUnlock(stage);
    }

    private static String romanStage(int stage) {
        // Only 1–5 have their own case; any other value, including 6, renders as VI.
        return switch (stage) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> "VI";
        };
    }

    private static String hiveCooldownLabel(int ticks) {
        // Integer seconds, then minutes and remainder. For example, 2500 ticks gives 125 s, which
        // is "2m 5s".
        int seconds = ticks / 20;
        return (seconds / 60) + "m " + (seconds % 60) + "s";
    }

    private static Field findSheepEatAnimationField() {
        // The first declared non-static int field of Sheep is taken as the graze animation
        // counter.
        for (Field field : Sheep.class.getDeclaredFields()) {
            if (field.getType() != int.class || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // If setAccessible throws, the search stops and returns null rather than trying later
            // fields.
            try {
                field.setAccessible(true);
                return field;
            } catch (RuntimeException ignored) {
                return null;
            }
        }
        return null;
    }

    private static void setSheepEatAnimation(Sheep sheep, int ticks) {
        if (SHEEP_EAT_ANIMATION_TICK == null) {
            return;
        }
        try {
            // Writes into the chosen Sheep field on the mimic instance; an IllegalAccessException
            // leaves the value unchanged.
            SHEEP_EAT_ANIMATION_TICK.setInt(sheep, ticks);
        } catch (IllegalAccessException ignored) {
        }
    }

    private static Mob hostModel(LivingEntity player, ClientState.State state) {
        String hostId = state.host;
        // Null or blank host ids yield no model, and both render and tick then skip the mob.
        if (hostId == null || hostId.isBlank()) {
            return null;
        }
        Mob mob = HOST_MODELS.get(player.m_20148_());
        // A cache miss or a changed host id discards the old mob, so switching hosts never reuses
        // the previous species.
        if (mob == null || !hostId.equals(HOST_TYPES.get(player.m_20148_()))) {
            HOST_MODELS.remove(player.m_20148_());
            HOST_TYPES.remove(player.m_20148_());
            // An id that cannot be parsed, or that is not in the entity registry, returns null and
            // leaves the cache empty for this player.
            ResourceLocation id = ResourceLocation.m_135820_(hostId);
            if (id == null || BuiltInRegistries.f_256780_.m_6612_(id).isEmpty()) {
                return null;
            }
            Entity created = BuiltInRegistries.f_256780_.m_7745_(id).m_20615_(player.m_9236_());
            // Non-Mob entity types cannot be used as hosts, so null is returned and nothing is
            // cached.
            if (!(created instanceof Mob createdMob)) {
                return null;
            }
            mob = createdMob;
            if (mob instanceof Sheep sheep) {
                // Sheep colour and baby state are applied only when the mob is created, so a later
                // change to variant or baby alone does not rebuild it.
                sheep.m_29855_(DyeColor.m_41053_(state.variant));
            }
            if (mob instanceof AgeableMob ageable) {
                ageable.m_6863_(state.baby);
            }
            HOST_MODELS.put(player.m_20148_(), mob);
            HOST_TYPES.put(player.m_20148_(), hostId);
        }
        // Each call copies the player's coordinates, their previous values, rotations,
        // ground/sprint/crouch flags and tick count onto the mob. The mob's renderer then
        // interpolates it exactly as it would the player.
        mob.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        mob.f_19854_ = player.f_19854_;
        mob.f_19855_ = player.f_19855_;
        mob.f_19856_ = player.f_19856_;
        mob.f_19859_ = player.f_19859_;
        mob.m_146922_(player.m_146908_());
        mob.f_19860_ = player.f_19860_;
        mob.m_146926_(player.m_146909_());
        mob.f_20884_ = player.f_20884_;
        mob.f_20883_ = player.f_20883_;
        mob.f_20886_ = player.f_20886_;
        mob.f_20885_ = player.f_20885_;
        mob.m_6853_(player.m_20096_());
        mob.m_6858_(player.m_20142_());
        mob.m_20260_(player.m_6144_());
        mob.f_19797_ = player.f_19797_;
        HOST_MODELS.put(player.m_20148_(), mob);
        HOST_TYPES.put(player.m_20148_(), hostId);
        return mob;
    }

    @SuppressWarnings("unchecked")
    private static void renderHostMob(LivingEntity player, Mob mob, PoseStack pose, MultiBufferSource buffers, int light, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        // Renderers that are not LivingEntityRenderer instances are skipped, and nothing is drawn.
        EntityRenderer<? super Mob> raw = mc.m_91290_().m_114382_(mob);
        if (raw instanceof LivingEntityRenderer<?, ?> renderer) {
            ((LivingEntityRenderer<Mob, ?>) renderer).m_7392_(mob, player.m_146908_(), partial, pose, buffers, light);
        }
    }

    public static class CorpseRenderer extends EntityRenderer<CorpseEntity> {
        /**
         * Access-ordered LinkedHashMap that drops its least recently used entry once it holds more
         * than 64 corpse mobs.
         */
        private static final Map<String, Mob> CORPSE_MODELS = new LinkedHashMap<>(32, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Mob> eldest) {
                return size() > 64;
            }
        };

        public CorpseRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public ResourceLocation m_5478_(CorpseEntity entity) {
            // Returned as the entity texture; the corpse body itself is drawn by the mob's own
            // renderer below.
            return FungalModel.TEXTURE;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void m_7392_(CorpseEntity entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
            Minecraft mc = Minecraft.m_91087_();
            ResourceLocation id = ResourceLocation.m_135820_(entity.hostId());
            // Corpses with no level, an unparsable host id or an unregistered host type render
            // nothing at all.
            if (mc.f_91073_ == null || id == null || BuiltInRegistries.f_256780_.m_6612_(id).isEmpty()) {
                return;
            }
            // Host id, variant, baby flag and appearance hash form the key, so corpses that match
            // on all four share one cached mob.
            String key = entity.hostId() + ":" + entity.variant() + ":" + entity.baby() + ":" + entity.appearance().hashCode();
            Mob mob = CORPSE_MODELS.get(key);
            if (mob == null) {
                Entity created = BuiltInRegistries.f_256780_.m_7745_(id).m_20615_(mc.f_91073_);
                if (!(created instanceof Mob createdMob)) {
                    return;
                }
                mob = createdMob;
                if (mob instanceof Sheep sheep) {
                    sheep.m_29855_(DyeColor.m_41053_(entity.variant()));
                }
                if (mob instanceof AgeableMob ageable) {
                    ageable.m_6863_(entity.baby());
                }
                try {
                    // Saved appearance data is loaded into the mob only when it is non-empty.
                    if (!entity.appearance().m_128456_()) {
                        mob.m_20258_(entity.appearance());
                    }
                } catch (RuntimeException ignored) {
                    // An entity that rejects the saved data still renders in its default skin.
                }
                CORPSE_MODELS.put(key, mob);
            }
            // Position, yaw and tick count are refreshed every frame, because a cached mob may be
            // shared by several corpses.
            mob.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            mob.m_146922_(yaw);
            mob.f_19797_ = entity.f_19797_;
            pose.m_85836_();
            // The mob is rotated 90 degrees about Axis.f_252403_ before drawing; the matching pop
            // restores the pose before the superclass renders.
            pose.m_252781_(Axis.f_252403_.m_252977_(90.0F));
            EntityRenderer<? super Mob> raw = mc.m_91290_().m_114382_(mob);
            if (raw instanceof LivingEntityRenderer<?, ?> renderer) {
                ((LivingEntityRenderer<Mob, ?>) renderer).m_7392_(mob, yaw, partial, pose, buffers, light);
            }
            pose.m_85849_();
            // Superclass rendering runs after the pop, so it sees the original, unrotated pose.
            super.m_7392_(entity, yaw, partial, pose, buffers, light);
        }
    }
}

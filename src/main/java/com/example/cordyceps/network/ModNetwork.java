/*
 * Defines the mod's one network channel and the five packets it carries. Four packets go from
 * client to server and carry no payload; each one only asks the server to run a PossessionService
 * action for the player who sent it. sync goes the other way: it reads the player's "cordyceps"
 * persistent-data tag, adds values computed on the server, and sends them to every connected
 * client, where ClientState receives them. register must run before any send, and the message ids
 * and field order must match on both sides.
 */
package com.example.cordyceps.network;

import com.example.cordyceps.PossessionService;
import com.example.cordyceps.Progression;
import com.example.cordyceps.client.ClientState;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both sides send this string and accept only an exact match, so a client and server built
     * from different copies of this class refuse to connect unless the values agree.
     */
    private static final String PROTOCOL = "6";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cordyceps", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Guards register so a second call does not register ids 0 to 4 a second time on the channel.
     */
    private static boolean registered;

    private ModNetwork() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        // The first argument is the wire id of each message, so client and server must register
        // the same classes under the same numbers.
        CHANNEL.registerMessage(0, AbilityC2S.class, AbilityC2S::encode, AbilityC2S::new, AbilityC2S::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, ReleaseC2S.class, ReleaseC2S::encode, ReleaseC2S::new, ReleaseC2S::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(2, SyncS2C.class, SyncS2C::encode, SyncS2C::new, SyncS2C::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(3, HiveC2S.class, HiveC2S::encode, HiveC2S::new, HiveC2S::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(4, DashC2S.class, DashC2S::encode, DashC2S::new, DashC2S::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    /**
     * ability, release, hive and dash are client-side senders; each sends an empty packet whose
     * handler on the server chooses what to do.
     */
    public static void ability() {
        CHANNEL.sendToServer(new AbilityC2S());
    }

    public static void release() {
        CHANNEL.sendToServer(new ReleaseC2S());
    }

    public static void hive() {
        CHANNEL.sendToServer(new HiveC2S());
    }

    public static void dash() {
        CHANNEL.sendToServer(new DashC2S());
    }

    /**
     * Sends one player's state to every connected client, not just to that player, so each client
     * keeps per-player state keyed by the UUID in the packet.
     */
    public static void sync(ServerPlayer player) {
        // Every field except stage and hiveCooldown is read from this single compound, so a new
        // synced value must be written under a key here and also added to SyncS2C.
        CompoundTag data = player.getPersistentData().m_128469_("cordyceps");
        int points = data.m_128451_("sporePoints");
        // stage is not stored in the tag: it is derived from the spore points by
        // Progression.stageFor. hiveCooldown is asked of PossessionService at send time, so
        // clients see the value as of this call.
        CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new SyncS2C(
                        player.m_20148_(),
                        data.m_128471_("fungal"),
                        data.m_128471_("possessed"),
                        data.m_128461_("host"),
                        data.m_128451_("remaining"),
                        data.m_128451_("total"),
                        data.m_128445_("variant"),
                        data.m_128471_("baby"),
                        data.m_128451_("cooldown"),
                        data.m_128451_("dashCooldown"),
                        data.m_128451_("sporeHunger"),
                        points,
                        Progression.stageFor(points),
                        PossessionService.hiveCooldownTicks(player),
                        data.m_128451_("hostBreakTier"),
                        data.m_128457_("hostStepHeight"),
                        data.m_128451_("sheepGrazeTicks")
                )
        );
    }

    /**
     * The buffer constructor reads nothing and encode writes nothing, so the message id alone
     * carries the request.
     */
    public static class AbilityC2S {
        public AbilityC2S() {
        }

        public AbilityC2S(FriendlyByteBuf buffer) {
        }

        public void encode(FriendlyByteBuf buffer) {
        }

        /**
         * Network handlers do not run on the main server thread, so the game action is queued with
         * enqueueWork to run there.
         */
        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // getSender gives no player when the packet did not come from a connected client,
                // so the action is skipped in that case.
                if (player != null) {
                    PossessionService.useAbility(player);
                }
            });
            // Marks the packet as handled right away, even though the queued action runs later.
            context.setPacketHandled(true);
        }
    }

    /**
     * Follows the same pattern as AbilityC2S but calls useReleaseKey.
     */
    public static class ReleaseC2S {
        public ReleaseC2S() {
        }

        public ReleaseC2S(FriendlyByteBuf buffer) {
        }

        public void encode(FriendlyByteBuf buffer) {
        }

        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) {
                    PossessionService.useReleaseKey(player);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Follows the same pattern as AbilityC2S but calls placeHive.
     */
    public static class HiveC2S {
        public HiveC2S() {
        }

        public HiveC2S(FriendlyByteBuf buffer) {
        }

        public void encode(FriendlyByteBuf buffer) {
        }

        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) {
                    PossessionService.placeHive(player);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Follows the same pattern as AbilityC2S but calls useSporeDash.
     */
    public static class DashC2S {
        public DashC2S() {
        }

        public DashC2S(FriendlyByteBuf buffer) {
        }

        public void encode(FriendlyByteBuf buffer) {
        }

        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) {
                    PossessionService.useSporeDash(player);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * An immutable snapshot of one player's synced state, read on the client through the accessor
     * methods.
     */
    public static class SyncS2C {
        private final UUID player;
        private final boolean fungal;
        private final boolean possessed;
        private final String host;
        private final int remaining;
        private final int total;
        private final byte variant;
        private final boolean baby;
        private final int cooldown;
        private final int dashCooldown;
        private final int sporeHunger;
        private final int points;
        private final int stage;
        private final int hiveCooldown;
        private final int breakTier;
        private final float hostStepHeight;
        private final int sheepGrazeTicks;

        public SyncS2C(UUID player, boolean fungal, boolean possessed, String host, int remaining, int total, byte variant,
                       boolean baby, int cooldown, int dashCooldown, int sporeHunger, int points, int stage,
                       int hiveCooldown, int breakTier, float hostStepHeight, int sheepGrazeTicks) {
            this.player = player;
            this.fungal = fungal;
            this.possessed = possessed;
            this.host = host;
            this.remaining = remaining;
            this.total = total;
            this.variant = variant;
            this.baby = baby;
            this.cooldown = cooldown;
            this.dashCooldown = dashCooldown;
            this.sporeHunger = sporeHunger;
            this.points = points;
            this.stage = stage;
            this.hiveCooldown = hiveCooldown;
            this.breakTier = breakTier;
            this.hostStepHeight = hostStepHeight;
            this.sheepGrazeTicks = sheepGrazeTicks;
        }

        /**
         * Reads fields in exactly the order encode writes them, because nothing in the buffer
         * marks where one field ends and the next begins. Moving one field in either method
         * without moving it in the other corrupts every field after it. The host string is read
         * with the same 128 limit that encode uses.
         */
        public SyncS2C(FriendlyByteBuf buffer) {
            this(
                    buffer.m_130259_(),
                    buffer.readBoolean(),
                    buffer.readBoolean(),
                    buffer.m_130136_(128),
                    buffer.m_130242_(),
                    buffer.m_130242_(),
                    buffer.readByte(),
                    buffer.readBoolean(),
                    buffer.m_130242_(),
                    buffer.m_130242_(),
                    buffer.m_130242_(),
                    buffer.m_130242_(),
                    buffer.m_130242_(),
                    buffer.m_130242_(),
                    buffer.m_130242_(),
                    buffer.readFloat(),
                    buffer.m_130242_()
            );
        }

        /**
         * The host value is written with a 128 limit that matches the read side. variant goes as a
         * single byte and hostStepHeight as a raw float, while the other ints use the same write
         * method so the reader can decode them symmetrically.
         */
        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130077_(player);
            buffer.writeBoolean(fungal);
            buffer.writeBoolean(possessed);
            buffer.m_130072_(host, 128);
            buffer.m_130130_(remaining);
            buffer.m_130130_(total);
            buffer.writeByte(variant);
            buffer.writeBoolean(baby);
            buffer.m_130130_(cooldown);
            buffer.m_130130_(dashCooldown);
            buffer.m_130130_(sporeHunger);
            buffer.m_130130_(points);
            buffer.m_130130_(stage);
            buffer.m_130130_(hiveCooldown);
            buffer.m_130130_(breakTier);
            buffer.writeFloat(hostStepHeight);
            buffer.m_130130_(sheepGrazeTicks);
        }

        /**
         * DistExecutor runs ClientState.accept only on the client, so the server never loads the
         * client-only class.
         */
        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientState.accept(this)));
            context.setPacketHandled(true);
        }

        /**
         * The accessors below expose each field unchanged, in the same order as the constructor
         * arguments.
         */
        public UUID player() {
            return player;
        }

        public boolean fungal() {
            return fungal;
        }

        public boolean possessed() {
            return possessed;
        }

        public String host() {
            return host;
        }

        public int remaining() {
            return remaining;
        }

        public int total() {
            return total;
        }

        public byte variant() {
            return variant;
        }

        public boolean baby() {
            return baby;
        }

        public int cooldown() {
            return cooldown;
        }

        public int dashCooldown() {
            return dashCooldown;
        }

        public int sporeHunger() {
            return sporeHunger;
        }

        public int points() {
            return points;
        }

        public int stage() {
            return stage;
        }

        public int hiveCooldown() {
            return hiveCooldown;
        }

        public int breakTier() {
            return breakTier;
        }

        public float hostStepHeight() {
            return hostStepHeight;
        }

        public int sheepGrazeTicks() {
            return sheepGrazeTicks;
        }
    }
}

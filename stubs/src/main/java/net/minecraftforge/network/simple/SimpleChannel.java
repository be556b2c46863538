// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, boolean versionAccepted) {
        this.name = name;
        this.versionAccepted = versionAccepted;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255 || byIndex.containsKey(index) || byType.containsKey(type))
            throw new IllegalArgumentException("Channel " + name + ": bad or duplicate message " + index + " " + type.getName());
        Codec<MSG> codec = new Codec<>(index, encoder, decoder, handler, direction);
        byType.put(type, codec);
        byIndex.put(index, codec);
    }

    public <MSG> void sendToServer(MSG message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, NetworkEvent.localSender.get());
    }

    /**
     * Only ALL delivers; Forge also routes other targets, such as single players or dimensions.
     */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (target.distributor == PacketDistributor.ALL) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection direction, net.minecraft.server.level.ServerPlayer sender) {
        // Delivery is an in-process loopback: encode, read the index back, decode and handle at
        // once; Forge sends the bytes to the remote side.
        if (!versionAccepted) throw new IllegalStateException("Channel " + name + ": protocol version refused, no connection");
        Codec<MSG> out = (Codec<MSG>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Channel " + name + ": unregistered message " + message.getClass().getName());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(out.index());
        out.encoder().accept(message, buffer);
        Codec<Object> in = (Codec<Object>) byIndex.get(buffer.readByte() & 0xFF);
        if (in.direction().isPresent() && in.direction().get() != direction) return;
        Object decoded = in.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        in.handler().accept(decoded, () -> context);
    }
}

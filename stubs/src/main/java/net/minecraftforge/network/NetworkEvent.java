// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private static final List<Runnable> SERVER_WORK = new ArrayList<>();
    private static final List<Runnable> CLIENT_WORK = new ArrayList<>();
    public static Supplier<ServerPlayer> localSender = () -> null;

    /**
     * Queued packet work runs only when this is called for its side; Forge submits it to that
     * side's main-thread executor.
     */
    public static void runQueuedWork(boolean clientSide) {
        List<Runnable> queue = clientSide ? CLIENT_WORK : SERVER_WORK;
        List<Runnable> now = new ArrayList<>(queue);
        queue.clear();
        now.forEach(Runnable::run);
    }

    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public ServerPlayer getSender() { return sender; }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            (direction == NetworkDirection.PLAY_TO_SERVER ? SERVER_WORK : CLIENT_WORK).add(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }

        public boolean getPacketHandled() { return packetHandled; }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}

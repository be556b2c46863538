// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public final List<String> feedback = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return player; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // Stores the text only; broadcastToOps is ignored, where Minecraft may also tell operators
        // when it is true.
        feedback.add(message.get().getString());
    }
}

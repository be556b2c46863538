// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public record Message(String text, boolean actionBar) {}

    public final List<Message> messages = new ArrayList<>();
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    public boolean spectator;
    public int abilityUpdatesSent;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        f_8924_ = server;
        f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    @Override public boolean m_5833_() { return spectator; }
    /**
     * Messages and ability updates are only recorded here; Minecraft sends them to the client as
     * packets.
     */
    @Override public void m_5661_(Component message, boolean actionBar) { messages.add(new Message(message.getString(), actionBar)); }
    @Override public void m_6885_() { abilityUpdatesSent++; }
}

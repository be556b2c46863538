// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    public final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public void addPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); }
    public void removePlayer(ServerPlayer player) { players.remove(player); }

    // Logout writes the player file (persistent data included); a later login of the same UUID reads it back.
    public void logout(ServerPlayer player) {
        // Kept in memory only and lost with this list; Minecraft writes it to playerdata files on
        // disk.
        savedPlayers.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        player.m_9236_().removeEntity(player);
        removePlayer(player);
    }

    public boolean restoreSaved(ServerPlayer player) {
        CompoundTag saved = savedPlayers.get(player.m_20148_());
        if (saved != null) player.m_20258_(saved);
        return saved != null;
    }

    public void changeDimension(ServerPlayer player, ServerLevel target) {
        player.m_9236_().removeEntity(player);
        player.setLevel(target);
        target.m_7967_(player);
        // Forge's event also carries the old and new dimension keys; this stub passes only the
        // player.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(long seed) { super(true, seed); }

    public List<AbstractClientPlayer> m_6907_() { return Collections.unmodifiableList(players); }

    public void addPlayer(AbstractClientPlayer player) {
        players.add(player);
        m_7967_(player);
    }

    public void removePlayer(AbstractClientPlayer player) {
        players.remove(player);
        removeEntity(player);
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld;

    public MinecraftServer(long seed) { overworld = new ServerLevel(this, seed); }

    public ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return playerList; }
    /**
     * Minecraft returns a Commands object that wraps the dispatcher; this stub returns the
     * dispatcher itself.
     */
    public CommandDispatcher<CommandSourceStack> getCommands() { return commands; }
}

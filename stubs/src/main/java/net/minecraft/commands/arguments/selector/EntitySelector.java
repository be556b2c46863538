// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String name;

    public EntitySelector(String name) { this.name = name; }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        // Only @s and exact player names resolve; other selectors find no player.
        ServerPlayer player = name.equals("@s") ? source.getPlayer() : source.getServer().m_6846_().getPlayerByName(name);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}

/*
 * Registers a cordyceps command tree, requiring level 2 on the source, with normal and host
 * branches that each take one player argument. Both branches call setMode with a fixed flag, which
 * updates the player through PossessionService.setSporeHost and then reports the change back to
 * the sender.
 */
package com.example.cordyceps;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

/** Operator commands that switch a player between spore host and normal mode. */
public final class SporeCommands {
    private SporeCommands() {}

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("cordyceps")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("normal")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> setMode(context.getSource(), EntityArgument.m_91474_(context, "player"), false))))
                .then(Commands.m_82127_("host")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> setMode(context.getSource(), EntityArgument.m_91474_(context, "player"), true)))));
    }

    /**
     * Applies the mode before sending feedback, so the message reflects the new state; for normal
     * mode it warns that sporebound creatures will hunt the player. Returns 1 as the command's
     * result.
     */
    private static int setMode(CommandSourceStack source, ServerPlayer player, boolean host) {
        PossessionService.setSporeHost(player, host);
        source.m_288197_(() -> Component.m_237113_(player.m_36316_().getName()
                + (host ? " is now a spore host." : " is now a normal player; sporebound creatures will hunt them.")), true);
        return 1;
    }
}

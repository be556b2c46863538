// Stand-in for the host (Brigadier), not rebuilt: holds only what cordyceps calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        if (trimmed.isEmpty()) throw new CommandSyntaxException("Unknown or incomplete command");
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Tokens are whitespace runs, so no argument spans spaces, unlike Brigadier's quoted and
        // greedy strings.
        for (String token : trimmed.split("\\s+")) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren())
                if (child instanceof LiteralCommandNode && child.getName().equals(token) && child.canUse(source)) next = child;
            if (next == null) {
                // The first usable argument child wins; Brigadier instead tries every child and
                // keeps the longest parse.
                for (CommandNode<S> child : node.getChildren()) {
                    if (child instanceof ArgumentCommandNode<S, ?> argument && argument.canUse(source)) {
                        arguments.put(argument.getName(), argument.parse(token));
                        next = argument;
                        break;
                    }
                }
            }
            if (next == null) throw new CommandSyntaxException((node == root ? "Unknown command: " : "Incorrect argument for command: ") + token);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + trimmed);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}

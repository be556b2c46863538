// Stand-in for the host (Brigadier), not rebuilt: holds only what cordyceps calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected abstract T getThis();
    public abstract CommandNode<S> build();

    /**
     * Brigadier builds the child at once here; this stub waits until build, so later edits to it
     * count.
     */
    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument); return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public Predicate<S> getRequirement() { return requirement; }
    public Command<S> getCommand() { return command; }

    protected <N extends CommandNode<S>> N withChildren(N node) {
        for (ArgumentBuilder<S, ?> argument : arguments) node.addChild(argument.build());
        return node;
    }
}

// Stand-in for com.mojang.brigadier.tree.CommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

// Simplified: one class for root, literal (type == null) and argument nodes.
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public boolean isLiteral() {
        return type == null;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    // Adding a node with the name of an existing child merges the two, as brigadier does.
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        node.getChildren().forEach(existing::addChild);
    }

    // Reads this node's token; argument values are stored under the node's name.
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        // Unlike brigadier, whose parse records results in a CommandContextBuilder, argument
        // values here go into a plain map keyed by the node's name, and a literal node records
        // nothing.
        int start = reader.getCursor();
        if (type == null) {
            if (reader.canRead(name.length()) && reader.getString().startsWith(name, start)) {
                reader.setCursor(start + name.length());
                if (!reader.canRead() || reader.peek() == ' ') {
                    return;
                }
                reader.setCursor(start);
            }
            throw new SimpleCommandExceptionType(new LiteralMessage("Expected literal " + name)).createWithContext(reader);
        }
        arguments.put(name, type.parse(reader));
    }
}

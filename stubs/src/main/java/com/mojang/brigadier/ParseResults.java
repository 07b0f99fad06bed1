// Stand-in for com.mojang.brigadier.ParseResults.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

// Simplified: holds the chosen path's arguments and command instead of a context builder.
public class ParseResults<S> {
    final S source;
    final Map<String, Object> arguments;
    final Command<S> command;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    ParseResults(S source, StringReader reader, Map<String, Object> arguments, Command<S> command,
                 Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.source = source;
        this.reader = reader;
        this.arguments = arguments;
        this.command = command;
        this.exceptions = exceptions;
    }

    public StringReader getReader() {
        return reader;
    }

    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}

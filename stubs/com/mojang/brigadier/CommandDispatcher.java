// Stand-in for Brigadier's CommandDispatcher: holds the registered trees, and parses and runs a
// typed line down them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getName(), command);
    }

    /**
     * Runs the line, without its leading slash, as the source and returns the command's result.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        StringReader reader = new StringReader(input);
        Command<S> command = parse(List.copyOf(roots.values()), reader, source, arguments);
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Tries each child the source may use; the first one whose whole subtree parses wins. Returns
     * null when no child matches, and throws the last argument error otherwise.
     */
    private Command<S> parse(List<ArgumentBuilder<S, ?>> children, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                Object value = child.read(reader);
                if (value == null) {
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data: " + reader.getRemaining());
                }
                arguments.put(child.getName(), value);
                if (!reader.canRead()) {
                    if (child.getCommand() != null) {
                        return child.getCommand();
                    }
                    continue;
                }
                reader.setCursor(reader.getCursor() + 1);
                Command<S> command = parse(child.getChildren(), reader, source, arguments);
                if (command != null) {
                    return command;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        if (error != null) {
            throw error;
        }
        return null;
    }
}

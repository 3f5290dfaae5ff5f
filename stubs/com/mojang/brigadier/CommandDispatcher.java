// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs typed commands and lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandDispatcher<S> {
    private static final String INCOMPLETE = "Unknown or incomplete command";

    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] error = {INCOMPLETE};
        int[] errorAt = {-1};
        CommandContext<S> context = parse(root, new StringReader(input), new HashMap<>(), source, error, errorAt);
        if (context == null) throw new CommandSyntaxException(error[0] + " at position " + errorAt[0] + ": " + input);
        return context.getCommand().run(context);
    }

    /** Follows every branch that reads the input; the error kept is the one that got furthest. */
    private CommandContext<S> parse(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source,
                                    String[] error, int[] errorAt) {
        // Takes the first branch, in registration order, that reads all the input and ends on a
        // command; Brigadier instead parses every relevant child, prefers a literal that matches
        // over arguments and keeps the best parse.
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                if (!child.parse(reader, childArguments)) {
                    reader.setCursor(start);
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                offer(start, e.getMessage(), error, errorAt);
                reader.setCursor(start);
                continue;
            }
            if (!reader.canRead()) {
                if (child.getCommand() != null) return new CommandContext<>(source, childArguments, child.getCommand());
                offer(reader.getCursor(), INCOMPLETE, error, errorAt);
            } else {
                reader.skip();
                CommandContext<S> found = parse(child, reader, childArguments, source, error, errorAt);
                if (found != null) return found;
            }
            reader.setCursor(start);
        }
        offer(start, INCOMPLETE, error, errorAt);
        return null;
    }

    private static void offer(int cursor, String message, String[] error, int[] errorAt) {
        if (cursor > errorAt[0]) {
            errorAt[0] = cursor;
            error[0] = message;
        }
    }

    /** The completions for the last word of the input. */
    public List<String> getCompletions(String input, S source) {
        Set<String> result = new LinkedHashSet<>();
        // Completes only the word after the last space and answers at once; Brigadier's
        // getCompletionSuggestions starts from a parse and a cursor and returns a future of
        // Suggestions that carry text ranges.
        complete(root, new StringReader(input), new HashMap<>(), source, input.lastIndexOf(' ') + 1, result);
        return new ArrayList<>(result);
    }

    private void complete(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source, int start,
                          Set<String> result) {
        int position = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                if (position == start) {
                    SuggestionsBuilder builder = new SuggestionsBuilder(reader.getString(), start);
                    child.listSuggestions(new CommandContext<>(source, childArguments, null), builder);
                    result.addAll(builder.build().getList());
                } else if (child.parse(reader, childArguments) && reader.getCursor() < start && reader.peek() == ' ') {
                    reader.skip();
                    complete(child, reader, childArguments, source, start, result);
                }
            } catch (CommandSyntaxException ignored) {
                // A branch that does not read the typed words offers nothing.
            }
            reader.setCursor(position);
        }
    }
}

// Stand-in for Brigadier's CommandNode: a literal (no argument type) or an argument in the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestions;
    private Command<S> command;
    private Predicate<S> requirement = source -> true;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.suggestions = suggestions;
    }

    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public void setRequirement(Predicate<S> requirement) { this.requirement = requirement; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** A child under a name that exists already merges into it: its command replaces, its children add. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        node.getChildren().forEach(existing::addChild);
    }

    /** Reads this node's word; false when a literal does not match. */
    public boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        if (type == null) return reader.readToken().equals(name);
        arguments.put(name, type.parse(reader));
        return true;
    }

    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        if (type == null) {
            // Brigadier lowercases the literal before this prefix test; here a literal with
            // capitals can stop matching, so "Foo" is not offered for "f".
            if (name.startsWith(builder.getRemainingLowerCase())) builder.suggest(name);
        } else if (suggestions != null) {
            // Without a provider, Brigadier asks the argument type for its own suggestions; this
            // stub offers none.
            suggestions.getSuggestions(context, builder);
        }
    }
}

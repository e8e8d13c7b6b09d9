// Stand-in for Brigadier's CommandDispatcher: parses a typed line against the node tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses and runs a command line (without its slash). */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(reader, source, arguments, root);
        if (reader.canRead() || node.getCommand() == null) {
            throw CommandSyntaxException.at(reader, node == root ? "Unknown command" : reader.canRead() ? "Incorrect argument for command" : "Unknown or incomplete command");
        }
        // No redirect or fork is ever followed here, where Brigadier can run a command on several
        // sources and adds up their results.
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The completions for the last word of a partly typed line. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int lastSpace = input.lastIndexOf(' ');
        StringReader reader = new StringReader(input.substring(0, Math.max(0, lastSpace)));
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = lastSpace < 0 ? root : walk(reader, source, arguments, root);
        List<String> all = new ArrayList<>();
        String remaining = input.substring(lastSpace + 1);
        if (reader.canRead()) {
            return new Suggestions(List.of());
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(remaining);
            if (child instanceof LiteralCommandNode<S> && child.getName().startsWith(remaining)) {
                builder.suggest(child.getName());
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                argument.getCustomSuggestions().getSuggestions(new CommandContext<>(source, arguments), builder);
            }
            all.addAll(builder.build().getList());
        }
        return new Suggestions(all);
    }

    /** Follows the children that match, word by word, as far as the input goes. */
    private CommandNode<S> walk(StringReader reader, S source, Map<String, Object> arguments, CommandNode<S> node) {
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    return node;
                }
                reader.skip();
            }
            CommandNode<S> next = null;
            // The first usable child that parses wins, literals first, and a later word that fails
            // never sends the walk back to try a sibling; Brigadier instead tries every relevant
            // child and keeps the parse that got furthest with the fewest errors.
            for (CommandNode<S> child : sorted(node)) {
                if (!child.canUse(source)) {
                    continue;
                }
                int start = reader.getCursor();
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw CommandSyntaxException.at(reader, "Expected whitespace");
                    }
                    if (child instanceof ArgumentCommandNode) {
                        arguments.put(child.getName(), value);
                    }
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    reader.setCursor(start);
                }
            }
            if (next == null) {
                if (node != root) {
                    reader.setCursor(reader.getCursor() - 1);
                }
                return node;
            }
            node = next;
        }
        return node;
    }

    /** Literals are tried before arguments. */
    private List<CommandNode<S>> sorted(CommandNode<S> node) {
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        children.sort((a, b) -> Boolean.compare(a instanceof ArgumentCommandNode, b instanceof ArgumentCommandNode));
        return children;
    }
}

/*
 * Registers the operator-only "ratchetgun module" command tree, with subcommands add, remove,
 * give, clear and list. add, remove and clear all go through edit. edit fetches the held gun with
 * heldGun, applies a change that returns error strings, and reports either the success text or the
 * joined errors. give does not touch the gun; it creates a module item for the player. list prints
 * the installed ids and the gun's profile. Every handler returns 1 when it succeeds and 0 after
 * sending a failure message.
 */
package com.midadex.roostersratchetguns.command;

import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.item.ModuleItem;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.module.ModuleRegistry;
import com.midadex.roostersratchetguns.net.ModNetworking;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Operator commands for adding, removing, giving, clearing and listing modules
 * on the held Ratchetgun. Edits go through {@link GunConfigurator}; any errors
 * it reports are sent back as a failure.
 */
public final class RatchetgunCommand {

    private RatchetgunCommand() {}

    /**
     * Every registered module id is offered, including ids that give will later reject as not
     * socketable.
     */
    private static final SuggestionProvider<CommandSourceStack> ALL_MODULES = (ctx, builder) ->
            SharedSuggestionProvider.suggestResource(ModuleRegistry.all().keySet(), builder);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission level 2 check sits on the root literal, so it applies to every subcommand
        // below it.
        dispatcher.register(Commands.literal("ratchetgun")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("module")
                        .then(Commands.literal("add")
                                .then(Commands.argument("id", ResourceLocationArgument.id())
                                        .suggests(ALL_MODULES)
                                        .executes(ctx -> add(ctx, ResourceLocationArgument.getId(ctx, "id")))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("id", ResourceLocationArgument.id())
                                        .suggests(ALL_MODULES)
                                        .executes(ctx -> remove(ctx, ResourceLocationArgument.getId(ctx, "id")))))
                        .then(Commands.literal("give")
                                .then(Commands.argument("id", ResourceLocationArgument.id())
                                        .suggests(ALL_MODULES)
                                        .executes(ctx -> give(ctx, ResourceLocationArgument.getId(ctx, "id")))))
                        .then(Commands.literal("clear")
                                .executes(RatchetgunCommand::clear))
                        .then(Commands.literal("list")
                                .executes(RatchetgunCommand::list))));
    }

    private static int add(CommandContext<CommandSourceStack> ctx, ResourceLocation id)
            throws CommandSyntaxException {
        // install returns a list of error strings, and an empty list is what makes edit report
        // "Installed <id>".
        return edit(ctx, stack -> GunConfigurator.install(stack, id), "Installed " + id);
    }

    private static int remove(CommandContext<CommandSourceStack> ctx, ResourceLocation id)
            throws CommandSyntaxException {
        return edit(ctx, stack -> GunConfigurator.remove(stack, id), "Removed " + id);
    }

    private static int give(CommandContext<CommandSourceStack> ctx, ResourceLocation id)
            throws CommandSyntaxException {
        // The null test comes first and short-circuits, so category() is only called on a module
        // that exists. An unknown id and a non-socketable one both get the same failure message.
        if (ModuleRegistry.get(id) == null || !ModuleRegistry.get(id).category().isSocketable()) {
            ctx.getSource().sendFailure(Component.literal("No installable module " + id));
            return 0;
        }
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack module = ModuleItem.stackOf(id);
        // When the inventory cannot take the stack, the module is dropped at the player instead of
        // being lost.
        if (!player.getInventory().add(module)) {
            player.drop(module, false);
        }
        // The true flag lets the success message also reach other operators, not just the caller.
        ctx.getSource().sendSuccess(() -> Component.literal("Gave module " + id), true);
        return 1;
    }

    private static int clear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // clear reports no errors, so once a gun is held this path always ends in "Cleared all
        // modules".
        return edit(ctx, stack -> {
            GunConfigurator.clear(stack);
            return List.of();
        }, "Cleared all modules");
    }

    private static int list(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // heldGun has already sent the "Hold a Ratchetgun first" failure, so null only needs to
        // end the command.
        ItemStack gun = heldGun(ctx);
        if (gun == null) {
            return 0;
        }
        GunProfile profile = RatchetgunItem.profileOf(gun);
        // The ids are joined with a bracketed, comma-separated format: two ids give "[a:x, b:y]",
        // and none give "[]".
        String modules = GunConfigurator.modulesOf(gun).stream()
                .map(ResourceLocation::toString)
                .collect(Collectors.joining(", ", "[", "]"));
        ctx.getSource().sendSuccess(() -> Component.literal(modules + "\n" + profile), false);
        return 1;
    }

    /**
     * Runs one change against the held gun. The list of error strings it returns decides the
     * outcome, and several errors are joined with "; " into one failure message.
     */
    private static int edit(CommandContext<CommandSourceStack> ctx,
                            Function<ItemStack, List<String>> change,
                            String success) throws CommandSyntaxException {
        ItemStack gun = heldGun(ctx);
        if (gun == null) {
            return 0;
        }
        List<String> errors = change.apply(gun);
        if (errors.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal(success), true);
            return 1;
        }
        ctx.getSource().sendFailure(Component.literal(String.join("; ", errors)));
        return 0;
    }

    /**
     * getPlayerOrException throws when the command comes from a non-player source such as the
     * console. An empty stack from ModNetworking.heldGun counts as holding no gun; this sends the
     * failure message and returns null.
     */
    private static ItemStack heldGun(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ItemStack gun = ModNetworking.heldGun(player);
        if (gun.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal("Hold a Ratchetgun first"));
            return null;
        }
        return gun;
    }
}

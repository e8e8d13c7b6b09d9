// Stand-in for Minecraft's Commands: the server's dispatcher, filled by the registration event.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.Vec3;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(CommandSelection selection, CommandBuildContext context) {
        registerVanilla();
        CommandRegistrationEvent.EVENT.invoker().register(dispatcher, context, selection);
    }

    /** The few vanilla commands a player uses around the mods: give, summon, setblock, tp, reload, kill, gamemode, loot and attribute. */
    private void registerVanilla() {
        // Unlike the game's give, there is no target: the item goes to the player running it, as
        // one stack of the asked count.
        dispatcher.register(literal("give").requires(s -> s.hasPermission(2))
                .then(argument("item", ResourceLocationArgument.id())
                        .executes(c -> give(c.getSource(), ResourceLocationArgument.getId(c, "item"), 1))
                        .then(argument("count", IntegerArgumentType.integer(1))
                                .executes(c -> give(c.getSource(), ResourceLocationArgument.getId(c, "item"), IntegerArgumentType.getInteger(c, "count"))))));
        // All three coordinates are required and absolute; the game's summon also accepts none, or
        // relative ~ and ^ forms.
        dispatcher.register(literal("summon").requires(s -> s.hasPermission(2))
                .then(argument("entity", ResourceLocationArgument.id())
                        .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg()).then(argument("z", DoubleArgumentType.doubleArg())
                                .executes(c -> summon(c.getSource(), ResourceLocationArgument.getId(c, "entity"),
                                        new Vec3(DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z")))))))));
        // Plain integer coordinates and a block id, with no relative forms or block-state
        // properties as the game's setblock takes.
        dispatcher.register(literal("setblock").requires(s -> s.hasPermission(2))
                .then(argument("x", IntegerArgumentType.integer(Integer.MIN_VALUE)).then(argument("y", IntegerArgumentType.integer(Integer.MIN_VALUE)).then(argument("z", IntegerArgumentType.integer(Integer.MIN_VALUE))
                        .then(argument("block", ResourceLocationArgument.id())
                                .executes(c -> setBlock(c.getSource(), new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"),
                                        IntegerArgumentType.getInteger(c, "z")), ResourceLocationArgument.getId(c, "block"))))))));
        // Moves only the running player; the game's tp also takes targets and entity destinations.
        dispatcher.register(literal("tp").requires(s -> s.hasPermission(2))
                .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg()).then(argument("z", DoubleArgumentType.doubleArg())
                        .executes(c -> teleport(c.getSource(), DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z")))))));
        dispatcher.register(literal("reload").requires(s -> s.hasPermission(2)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Reloading!"), true);
            c.getSource().getServer().reloadResources();
            return 1;
        }));
        dispatcher.register(literal("kill").requires(s -> s.hasPermission(2)).executes(c -> {
            ServerPlayer player = c.getSource().getPlayerOrException();
            player.hurt(player.level().damageSources().genericKill(), Float.MAX_VALUE);
            c.getSource().sendSuccess(() -> Component.literal("Killed " + player.getName().getString()), true);
            return 1;
        }));
        // Both passes register a literal named gamemode, and Brigadier merges them into one node
        // with both modes as children; the game's command also has adventure and spectator and a
        // target.
        for (String mode : List.of("creative", "survival")) {
            dispatcher.register(literal("gamemode").requires(s -> s.hasPermission(2)).then(literal(mode).executes(c -> {
                c.getSource().getPlayerOrException().setCreative(mode.equals("creative"));
                c.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + mode), true);
                return 1;
            })));
        }
        // The player is a bare name matched exactly, not an entity selector as in the game's loot
        // command.
        dispatcher.register(literal("loot").requires(s -> s.hasPermission(2)).then(literal("give").then(argument("player", StringArgumentType.word())
                .then(literal("loot").then(argument("table", ResourceLocationArgument.id())
                        .executes(c -> loot(c.getSource(), player(c.getSource(), StringArgumentType.getString(c, "player")), ResourceLocationArgument.getId(c, "table"))))))));
        // The target is a name as well; the game's attribute command takes a selector.
        dispatcher.register(literal("attribute").requires(s -> s.hasPermission(2)).then(argument("target", StringArgumentType.word())
                .then(argument("attribute", ResourceLocationArgument.id()).then(literal("base").then(literal("set").then(argument("value", DoubleArgumentType.doubleArg())
                        .executes(c -> setAttribute(c.getSource(), player(c.getSource(), StringArgumentType.getString(c, "target")),
                                ResourceLocationArgument.getId(c, "attribute"), DoubleArgumentType.getDouble(c, "value")))))))));
    }

    private static ServerPlayer player(CommandSourceStack source, String name) throws CommandSyntaxException {
        for (ServerPlayer player : source.getServer().getPlayers()) {
            if (player.getName().getString().equals(name)) {
                return player;
            }
        }
        throw new CommandSyntaxException(() -> "No player was found");
    }

    /** Rolls the table into the player's inventory, dropping what does not fit. */
    private static int loot(CommandSourceStack source, ServerPlayer player, ResourceLocation table) {
        List<String> given = new ArrayList<>();
        for (ItemStack stack : source.getServer().getLootTable(table).getRandomItems(new LootContext(source.getLevel()))) {
            given.add(stack.getCount() + " [" + stack.getHoverName().getString() + "]");
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        }
        source.sendSuccess(() -> Component.literal("Gave " + (given.isEmpty() ? "nothing" : String.join(", ", given)) + " to " + player.getName().getString()), true);
        return given.size();
    }

    private static int setAttribute(CommandSourceStack source, ServerPlayer player, ResourceLocation id, double value) throws CommandSyntaxException {
        if (!BuiltInRegistries.ATTRIBUTE.containsKey(id)) {
            throw new CommandSyntaxException(() -> "Unknown attribute '" + id + "'");
        }
        player.setAttributeBase(BuiltInRegistries.ATTRIBUTE.getHolderOrThrow(ResourceKey.create(Registries.ATTRIBUTE, id)), value);
        source.sendSuccess(() -> Component.literal("Set the base value of " + id + " for " + player.getName().getString() + " to " + value), true);
        return 1;
    }

    private static int give(CommandSourceStack source, ResourceLocation id, int count) throws CommandSyntaxException {
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            throw new CommandSyntaxException(() -> "Unknown item '" + id + "'");
        }
        ItemStack stack = new ItemStack(item, count);
        Component name = stack.getHoverName();
        ServerPlayer player = source.getPlayerOrException();
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
        source.sendSuccess(() -> Component.literal("Gave " + count + " [" + name.getString() + "] to " + player.getName().getString()), true);
        return 1;
    }

    private static int summon(CommandSourceStack source, ResourceLocation id, Vec3 at) throws CommandSyntaxException {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        Entity entity = type == null ? null : type.create(source.getLevel());
        if (entity == null) {
            throw new CommandSyntaxException(() -> "Unable to summon entity '" + id + "'");
        }
        entity.moveTo(at.x, at.y, at.z, 0, 0);
        source.getLevel().addFreshEntity(entity);
        source.sendSuccess(() -> Component.literal("Summoned new ").append(entity.getName()).append(" #" + entity.getId()), true);
        return 1;
    }

    private static int setBlock(CommandSourceStack source, BlockPos pos, ResourceLocation id) throws CommandSyntaxException {
        Block block = BuiltInRegistries.BLOCK.get(id);
        if (block == null) {
            throw new CommandSyntaxException(() -> "Unknown block type '" + id + "'");
        }
        source.getLevel().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        source.sendSuccess(() -> Component.literal("Changed the block at " + pos), true);
        return 1;
    }

    private static int teleport(CommandSourceStack source, double x, double y, double z) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        player.teleportTo(x, y, z);
        source.sendSuccess(() -> Component.literal(String.format(java.util.Locale.ROOT, "Teleported %s to %.1f, %.1f, %.1f", player.getName().getString(), x, y, z)), true);
        return 1;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command line, with or without its slash; syntax errors go back to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        // Only syntax errors are caught; the game's command handling also reports other exceptions
        // as a failure.
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    public enum CommandSelection {
        ALL,
        DEDICATED,
        INTEGRATED
    }
}

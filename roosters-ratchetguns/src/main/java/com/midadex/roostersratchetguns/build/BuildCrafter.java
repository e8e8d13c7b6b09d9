package com.midadex.roostersratchetguns.build;

import com.midadex.roostersratchetguns.ammo.AmmoInventory;
import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.item.ModuleItem;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.module.ProfileResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Crafting a build onto a gun: planning which modules change, counting the player's items, and
 *  writing the result. */
public final class BuildCrafter {

    private BuildCrafter() {
    }

    /** What loading a build does to a gun's current modules, worked out before anything happens. */
    public record Plan(List<ResourceLocation> needed, List<ResourceLocation> removed) {
    }

    /** The change that gets a gun from {@code current} to {@code build}: modules to add and modules
     *  to give back. Modules the gun already has are in neither list. */
    public static Plan plan(List<ResourceLocation> current, BuildDef build) {
        // Keeps the build's module order. Example: current [a, b] and build [b, c] give needed [c]
        // and removed [a], while b stays installed.
        List<ResourceLocation> needed = build.modules().stream()
                .filter(id -> !current.contains(id))
                .toList();
        List<ResourceLocation> removed = current.stream()
                .filter(id -> !build.modules().contains(id))
                .toList();
        return new Plan(needed, removed);
    }

    /** How many of a cost a player is carrying, main inventory and offhand both. */
    public static int haveItems(Player player, BuildDef.Cost cost) {
        Item item = itemOf(cost);
        return item == null ? 0 : countItem(player, item);
    }

    /** Every item a player is short for a build, as ready-to-show text. Empty means they can craft
     *  it; creative players are never short. */
    public static List<Component> missing(Player player, BuildDef build) {
        List<Component> missing = new ArrayList<>();
        if (player.isCreative()) {
            return missing;
        }
        for (BuildDef.Cost cost : build.items()) {
            Item item = itemOf(cost);
            int have = item == null ? 0 : countItem(player, item);
            if (have < cost.count()) {
                missing.add(Component.literal((cost.count() - have) + "x ")
                        .append(item == null ? Component.literal(cost.item().toString()) : item.getDescription()));
            }
        }
        return missing;
    }

    /**
     * Builds the gun in {@code gun} out to {@code build}: checks the ingredients, resolves the
     * combination, then consumes what it must. Returns a reason when nothing happens.
     *
     * <p>Outside creative, every item the build lists is taken and each removed module is returned
     * to the player. Rounds that no longer fit the new gun are handed back unless the old gun
     * conjured its ammo.
     */
    public static Optional<Component> craft(ServerPlayer player, ItemStack gun, BuildDef build) {
        // This runs before anything is consumed, so a short player loses nothing. Creative players
        // get an empty list here and always pass.
        List<Component> missing = missing(player, build);
        if (!missing.isEmpty()) {
            MutableComponent list = Component.empty();
            for (int i = 0; i < missing.size(); i++) {
                list.append(i == 0 ? missing.get(i) : Component.literal(", ").append(missing.get(i)));
            }
            return Optional.of(Component.translatable("roosters_ratchetguns.tinker.build.missing", list));
        }
        // The combination is resolved before any item is taken or module returned, so an invalid
        // build leaves the player and the gun untouched.
        ProfileResolver.Resolution outcome = GunConfigurator.resolve(build.modules());
        if (!outcome.ok()) {
            return Optional.of(Component.literal(outcome.errors().get(0)));
        }
        List<ResourceLocation> current = GunConfigurator.modulesOf(gun);
        Plan plan = plan(current, build);
        if (!player.isCreative()) {
            for (BuildDef.Cost cost : build.items()) {
                // An unregistered item id counts as zero carried, and decoded counts are at least
                // 1, so missing() has already returned early for it.
                takeItem(player, itemOf(cost), cost.count());
            }
            for (ResourceLocation id : plan.removed()) {
                // Only modules dropped by the new build come back. Modules kept across the change
                // are neither charged nor refunded.
                player.getInventory().placeItemBackInInventory(ModuleItem.stackOf(id));
            }
        }
        // Both reads must come before forceModules, which rewrites the gun's modules and so the
        // rounds and profile read afterwards.
        GunState before = RatchetgunItem.stateOf(gun);
        boolean conjured = RatchetgunItem.resolvedOf(gun).conjuresAmmo();
        GunConfigurator.forceModules(gun, build.modules());
        // Example: 12 rounds before and 8 after gives 4 back. Zero or a negative difference
        // returns nothing.
        int overflow = before.rounds() - RatchetgunItem.stateOf(gun).rounds();
        if (overflow > 0 && !conjured) {
            AmmoInventory.give(player, overflow);
        }
        return Optional.empty();
    }

    private static Item itemOf(BuildDef.Cost cost) {
        return BuiltInRegistries.ITEM.getOptional(cost.item()).orElse(null);
    }

    /**
     * This is a new list holding the inventory's own stack objects, so shrinking an entry changes
     * the real inventory. The main inventory comes before the offhand, so it is drained first.
     */
    private static List<ItemStack> carried(Player player) {
        Inventory inventory = player.getInventory();
        List<ItemStack> stacks = new ArrayList<>(inventory.items);
        stacks.addAll(inventory.offhand);
        return stacks;
    }

    private static int countItem(Player player, Item item) {
        int total = 0;
        for (ItemStack stack : carried(player)) {
            if (stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * If fewer than count are carried, this takes what there is and stops without error. Callers
     * check missing() first.
     */
    private static void takeItem(Player player, Item item, int count) {
        int remaining = count;
        for (ItemStack stack : carried(player)) {
            if (remaining <= 0) {
                break;
            }
            if (stack.is(item)) {
                int taken = Math.min(remaining, stack.getCount());
                stack.shrink(taken);
                remaining -= taken;
            }
        }
    }
}

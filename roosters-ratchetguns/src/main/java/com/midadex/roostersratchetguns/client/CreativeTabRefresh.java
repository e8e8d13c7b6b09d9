/*
 * Forces the client's creative tabs to be rebuilt for the current level's enabled features and
 * registries, then points the session's search trees at the fresh search-tab contents, so it has
 * an effect only while a world is loaded.
 */
package com.midadex.roostersratchetguns.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.SessionSearchTrees;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/** Rebuilds all creative tabs and refreshes the creative search trees from the rebuilt search tab. */
public final class CreativeTabRefresh {

    private CreativeTabRefresh() {
    }

    public static void run() {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        ClientLevel level = client.level;
        // Returns without a loaded world and connection, since the features, registries and search
        // trees below all come from them.
        if (player == null || level == null || player.connection == null) {
            return;
        }
        FeatureFlagSet features = level.enabledFeatures();
        HolderLookup.Provider registries = level.registryAccess();
        boolean operatorTab = player.canUseGameMasterBlocks() && client.options.operatorItemsTab().get();

        // Rebuild with the opposite operator flag first so the second call is never skipped as unchanged.
        CreativeModeTabs.tryRebuildTabContents(features, !operatorTab, registries);
        // This second call leaves the tabs built for the player's real operator-tab setting.
        CreativeModeTabs.tryRebuildTabContents(features, operatorTab, registries);

        SessionSearchTrees searchTrees = player.connection.searchTrees();
        // Both search-tree updates take this one immutable copy of the search tab's items.
        List<ItemStack> searchDisplay = List.copyOf(CreativeModeTabs.searchTab().getSearchTabDisplayItems());
        searchTrees.updateCreativeTooltips(registries, searchDisplay);
        searchTrees.updateCreativeTags(searchDisplay);
    }
}

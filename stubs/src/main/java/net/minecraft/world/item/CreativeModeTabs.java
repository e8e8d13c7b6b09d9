// Stand-in for Minecraft's CreativeModeTabs: rebuilds every registered tab, and the search tab of them all.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTabs {
    private static final CreativeModeTab SEARCH = CreativeModeTab.builder().title(Component.literal("Search")).build();
    private static CreativeModeTab.ItemDisplayParameters lastParameters;

    private CreativeModeTabs() {
    }

    /** Rebuilds when the parameters changed; true if it did. */
    public static boolean tryRebuildTabContents(FeatureFlagSet features, boolean operatorTab, HolderLookup.Provider registries) {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(features, operatorTab, registries);
        if (parameters.equals(lastParameters)) {
            return false;
        }
        lastParameters = parameters;
        List<ItemStack> all = new ArrayList<>();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(parameters);
            // Minecraft fills the search tab from each tab's search list; here the display lists
            // are joined.
            all.addAll(tab.getDisplayItems());
        }
        SEARCH.setDisplayItems(all);
        return true;
    }

    public static CreativeModeTab searchTab() {
        return SEARCH;
    }
}

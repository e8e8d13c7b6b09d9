// Stand-in for Minecraft's Items: the vanilla items the mods name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these four vanilla items exist here, unlike Minecraft's Items, which registers every one.
 */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item WRITABLE_BOOK = register("writable_book");
    public static final Item ARROW = register("arrow");
    public static final Item IRON_INGOT = register("iron_ingot");

    private Items() {
    }

    private static Item register(String path) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), new Item(new Item.Properties()));
    }
}

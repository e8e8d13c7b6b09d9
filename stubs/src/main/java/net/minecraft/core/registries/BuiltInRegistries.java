// Stand-in for Minecraft's BuiltInRegistries: the game's registries as maps.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new MappedRegistry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>();

    private BuiltInRegistries() {
    }
}

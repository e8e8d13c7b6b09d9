// Stand-in for Minecraft's DataComponents: the vanilla item data the mods set.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;

public final class DataComponents {
    /**
     * No save codec is set, so codec() is null, unlike Minecraft's saved item name.
     */
    public static final DataComponentType<Component> ITEM_NAME = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.withDefaultNamespace("item_name"),
            DataComponentType.<Component>builder().networkSynchronized(ComponentSerialization.STREAM_CODEC).build());

    private DataComponents() {
    }
}

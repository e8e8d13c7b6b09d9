// Stand-in for Architectury's KeyMappingRegistry: adds the mapping to the Controls list.
package dev.architectury.registry.client.keymappings;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingRegistry {
    private KeyMappingRegistry() {
    }

    public static void register(KeyMapping mapping) {
        Minecraft.getInstance().options.addKeyMapping(mapping);
    }
}

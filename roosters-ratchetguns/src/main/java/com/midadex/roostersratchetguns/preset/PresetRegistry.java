package com.midadex.roostersratchetguns.preset;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Loaded presets and their lang keys, swapped as a whole on replace. */
public final class PresetRegistry {
    /**
     * volatile plus whole-map replacement means readers see either the old map or the new one,
     * never a half-filled map.
     */
    private static volatile Map<ResourceLocation, PresetDef> presets = Map.of();

    private PresetRegistry() {}

    public static void replace(Map<ResourceLocation, PresetDef> loaded) {
        // Map.copyOf takes an immutable snapshot and throws NullPointerException on null keys or
        // values.
        presets = Map.copyOf(loaded);
    }

    public static PresetDef get(ResourceLocation id) {
        return presets.get(id);
    }

    public static Map<ResourceLocation, PresetDef> all() {
        return presets;
    }

    /** Lang key for a preset's item name. */
    public static String translationKey(ResourceLocation id) {
        // Slashes become dots: "example:guns/shotgun" gives "preset.example.guns.shotgun".
        return "preset." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}

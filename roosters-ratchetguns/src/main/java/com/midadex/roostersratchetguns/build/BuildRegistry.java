package com.midadex.roostersratchetguns.build;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Live build definitions, replaced wholesale whenever a new set is loaded. */
public final class BuildRegistry {

    /**
     * Volatile plus an immutable map means readers see either the whole old set or the whole new
     * one, never a mix.
     */
    private static volatile Map<ResourceLocation, BuildDef> builds = Map.of();

    private BuildRegistry() {
    }

    public static void replace(Map<ResourceLocation, BuildDef> loaded) {
        // Later changes to the caller's map do not reach the registry.
        builds = Map.copyOf(loaded);
    }

    public static BuildDef get(ResourceLocation id) {
        return builds.get(id);
    }

    public static Map<ResourceLocation, BuildDef> all() {
        return builds;
    }

    /** Every build id in a stable order. */
    public static List<ResourceLocation> sortedIds() {
        // Sorted by string form, so the order is the same on every run regardless of map
        // iteration.
        return builds.keySet().stream()
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .toList();
    }

    /** The build a gun carrying {@code installed} matches, or null when none does. The build with
     *  the most modules wins; among equally large ones, the first id in sorted order. */
    public static ResourceLocation find(List<ResourceLocation> installed) {
        ResourceLocation best = null;
        int bestSize = 0;
        for (ResourceLocation id : sortedIds()) {
            BuildDef build = builds.get(id);
            // The strict comparison keeps the earlier id on ties. Because bestSize starts at 0, a
            // build with no modules never matches.
            if (build.isCarriedBy(installed) && build.modules().size() > bestSize) {
                best = id;
                bestSize = build.modules().size();
            }
        }
        return best;
    }

    /** Translation key: {@code build.<ns>.<path with dots>}. */
    public static String translationKey(ResourceLocation id) {
        // Example: "mod:guns/heavy" becomes "build.mod.guns.heavy".
        return "build." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}

package com.midadex.roostersratchetguns.module;

import com.midadex.roostersratchetguns.RoostersRatchetguns;
import com.midadex.roostersratchetguns.build.BuildDef;
import com.midadex.roostersratchetguns.core.StatKey;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;

/**
 * The loaded module set, keyed by id. {@link #base()} is the floor every
 * profile resolves from.
 *
 * The data loader populates it from data/ resources, and {@link ModuleSync}
 * mirrors it to clients. {@link #version} lets a gun notice a reload and
 * rebuild its cached profile at next read.
 */
public final class ModuleRegistry {

    /** Id of the base module's definition. */
    public static final ResourceLocation BASE_ID = RoostersRatchetguns.id("base");

    /**
     * Replaced wholesale with an immutable copy, so readers see one whole set or the next, never a
     * partial one.
     */
    private static volatile Map<ResourceLocation, ModuleDef> modules = Map.of();
    /**
     * Zero until the first server-side load; replaceFromServer never changes it.
     */
    private static volatile int version = 0;

    /**
     * The digest's format revision. Bumping it changes every digest even when
     * the loaded definitions are identical.
     */
    private static final int FORMAT = 6;

    private ModuleRegistry() {}

    /**
     * Install freshly-loaded definitions and recompute {@link #version} from
     * them together with the loaded builds.
     */
    static void replace(Map<ResourceLocation, ModuleDef> loaded, Map<ResourceLocation, BuildDef> builds) {
        // Map.copyOf rejects null keys and values. The two writes are separate, so modules change
        // just before version does.
        modules = Map.copyOf(loaded);
        version = digest(loaded, builds);
    }

    /** A digest of the module set only. */
    public static int digest(Map<ResourceLocation, ModuleDef> defs) {
        // Equal to the two-argument digest with no builds, since the build loop then adds nothing.
        return digest(defs, Map.of());
    }

    /**
     * A digest of the module set AND the builds. Order-independent (the maps
     * are walked sorted), and with an empty build set it equals the module-only
     * digest.
     */
    public static int digest(Map<ResourceLocation, ModuleDef> defs, Map<ResourceLocation, BuildDef> builds) {
        // Example: with no modules and no builds the digest is 31 * 6 plus the StatKey count, so
        // 10 keys give 196. Arithmetic wraps on overflow, and different sets can share a digest.
        int hash = FORMAT;
        // Folding in the stat count makes adding a StatKey change the digest.
        hash = 31 * hash + StatKey.values().length;
        // Walked in ResourceLocation order, so the result does not depend on the input map's
        // order.
        for (Map.Entry<ResourceLocation, ModuleDef> entry : new TreeMap<>(defs).entrySet()) {
            // A definition that fails to encode contributes "?", so all such definitions hash
            // alike.
            String content = ModuleDef.CODEC.encodeStart(JsonOps.INSTANCE, entry.getValue())
                    .result().map(JsonElement::toString).orElse("?");
            hash = 31 * hash + entry.getKey().toString().hashCode();
            hash = 31 * hash + content.hashCode();
        }
        for (Map.Entry<ResourceLocation, BuildDef> entry : new TreeMap<>(builds).entrySet()) {
            String content = BuildDef.CODEC.encodeStart(JsonOps.INSTANCE, entry.getValue())
                    .result().map(JsonElement::toString).orElse("?");
            hash = 31 * hash + entry.getKey().toString().hashCode();
            hash = 31 * hash + content.hashCode();
        }
        return hash;
    }

    /** Adopt the server's definitions on a client. */
    public static void replaceFromServer(Map<ResourceLocation, ModuleDef> synced) {
        modules = Map.copyOf(synced);
    }

    public static int version() {
        return version;
    }

    public static ModuleDef get(ResourceLocation id) {
        // Null for an unknown id; resolve reports those.
        return modules.get(id);
    }

    /** The base module, or null if none was loaded. */
    public static ModuleDef base() {
        return modules.get(BASE_ID);
    }

    /**
     * The modules in a stable order: grouped by category, then by id. The base
     * module is left out.
     */
    public static List<ResourceLocation> creativeOrder(Map<ResourceLocation, ModuleDef> all) {
        // Sorted by category ordinal, then by the id's string form, so every core module comes
        // before every release module.
        return all.entrySet().stream()
                .filter(entry -> entry.getValue().category() != ModuleCategory.BASE)
                .sorted(Comparator.<Map.Entry<ResourceLocation, ModuleDef>>comparingInt(
                                entry -> entry.getValue().category().ordinal())
                        .thenComparing(entry -> entry.getKey().toString()))
                .map(Map.Entry::getKey)
                .toList();
    }

    /** Every loaded module. */
    public static Map<ResourceLocation, ModuleDef> all() {
        // The current immutable snapshot; a later replace does not change a map already returned.
        return modules;
    }
}

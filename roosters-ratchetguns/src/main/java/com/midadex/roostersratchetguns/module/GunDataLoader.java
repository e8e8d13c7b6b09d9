package com.midadex.roostersratchetguns.module;

import com.midadex.roostersratchetguns.build.BuildDef;
import com.midadex.roostersratchetguns.build.BuildRegistry;
import com.midadex.roostersratchetguns.preset.PresetDef;
import com.midadex.roostersratchetguns.preset.PresetRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * Loads modules, gun presets and gun builds from the game's resources:
 *   data/<namespace>/ratchetgun/modules/<id>.json   →  ModuleDef
 *   data/<namespace>/ratchetgun/presets/<id>.json   →  PresetDef
 *   data/<namespace>/ratchetgun/builds/<id>.json    →  BuildDef
 *
 * Every definition is VALIDATED before it enters a registry, so a malformed
 * module is skipped with a logged reason instead. Presets and builds are
 * additionally checked against the modules that loaded.
 *
 * If no base module is loaded, an error is logged and guns fall back to
 * built-in defaults.
 */
public final class GunDataLoader extends SimplePreparableReloadListener<GunDataLoader.Data> {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Everything loaded from the resources of one reload, together. */
    public record Data(Map<ResourceLocation, ModuleDef> modules,
                       Map<ResourceLocation, PresetDef> presets,
                       Map<ResourceLocation, BuildDef> builds) {}

    @Override
    protected Data prepare(ResourceManager manager, ProfilerFiller profiler) {
        // prepare runs off the main thread during a reload; registries are replaced only in apply.
        // Modules are filtered first because presets and builds are checked against the modules
        // that survive.
        Map<ResourceLocation, ModuleDef> modules = read(manager, "ratchetgun/modules", ModuleDef.CODEC);
        modules.entrySet().removeIf(entry -> {
            List<String> errors = entry.getValue().validate();
            if (!errors.isEmpty()) {
                LOGGER.error("Skipping ratchetgun module {}: {}", entry.getKey(),
                        String.join("; ", errors));
                return true;
            }
            return false;
        });

        Map<ResourceLocation, PresetDef> presets = read(manager, "ratchetgun/presets", PresetDef.CODEC);
        // Null when the base module is missing or failed validation; the validators receive it as
        // is.
        ModuleDef base = modules.get(ModuleRegistry.BASE_ID);
        presets.entrySet().removeIf(entry -> {
            List<String> errors = entry.getValue().validate(base, modules);
            if (!errors.isEmpty()) {
                LOGGER.error("Skipping ratchetgun preset {}: {}", entry.getKey(),
                        String.join("; ", errors));
                return true;
            }
            return false;
        });

        Map<ResourceLocation, BuildDef> builds = read(manager, "ratchetgun/builds", BuildDef.CODEC);
        // A build is checked like a preset, and additionally every cost item
        // must be a registered item.
        builds.entrySet().removeIf(entry -> {
            List<String> errors = new ArrayList<>(entry.getValue().validate(base, modules));
            for (BuildDef.Cost cost : entry.getValue().items()) {
                // Cost items must already be in the built-in item registry.
                if (!BuiltInRegistries.ITEM.containsKey(cost.item())) {
                    errors.add("unknown item " + cost.item());
                }
            }
            if (!errors.isEmpty()) {
                LOGGER.error("Skipping ratchetgun build {}: {}", entry.getKey(),
                        String.join("; ", errors));
                return true;
            }
            return false;
        });
        return new Data(modules, presets, builds);
    }

    @Override
    protected void apply(Data data, ResourceManager manager, ProfilerFiller profiler) {
        // A missing base only logs; the reload still installs everything else.
        if (!data.modules().containsKey(ModuleRegistry.BASE_ID)) {
            LOGGER.error("No base ratchetgun module ({}) was loaded; guns will fall back to "
                    + "built-in defaults", ModuleRegistry.BASE_ID);
        }
        // Builds go in first, so BuildRegistry is already current when the module version changes;
        // that version is computed from both maps.
        BuildRegistry.replace(data.builds());
        ModuleRegistry.replace(data.modules(), data.builds());
        PresetRegistry.replace(data.presets());
        LOGGER.info("Loaded {} ratchetgun modules, {} presets and {} builds",
                data.modules().size(), data.presets().size(), data.builds().size());
        // Sent after all three registries are replaced, so players receive the new set together.
        ModuleSync.broadcast();
    }

    /**
     * Every JSON file under {@code dir}, parsed with {@code codec}. A file
     * that fails to decode is reported and skipped.
     */
    private static <T> Map<ResourceLocation, T> read(ResourceManager manager, String dir, Codec<T> codec) {
        // Unordered; the digest sorts keys itself.
        Map<ResourceLocation, T> out = new HashMap<>();
        FileToIdConverter lister = FileToIdConverter.json(dir);
        for (Map.Entry<ResourceLocation, Resource> entry : lister.listMatchingResources(manager).entrySet()) {
            ResourceLocation id = lister.fileToId(entry.getKey());
            // Any read or JSON syntax error is caught per file, so one bad file does not stop the
            // others loading.
            try (Reader reader = entry.getValue().openAsReader()) {
                JsonElement json = JsonParser.parseReader(reader);
                // Decode errors go to the log through the consumer; only a full result is stored,
                // never a partial one.
                DataResult<T> parsed = codec.parse(JsonOps.INSTANCE, json);
                parsed.resultOrPartial(error -> LOGGER.error("Skipping {} {}: {}", dir, id, error));
                parsed.result().ifPresent(def -> out.put(id, def));
            } catch (Exception e) {
                LOGGER.error("Could not read {} {}", dir, id, e);
            }
        }
        return out;
    }
}

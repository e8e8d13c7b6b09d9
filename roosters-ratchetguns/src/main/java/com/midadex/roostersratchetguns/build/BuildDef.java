package com.midadex.roostersratchetguns.build;

import com.midadex.roostersratchetguns.module.ModuleCategory;
import com.midadex.roostersratchetguns.module.ModuleDef;
import com.midadex.roostersratchetguns.module.ProfileResolver;
import com.midadex.roostersratchetguns.module.StatModifier;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * A recipe for a complete gun: the modules to install and the items that pay for it.
 *
 * <p>A build lists only modules the player could have stacked themselves; the resolver checks
 * the combination the same way it checks any other.
 *
 * @param bonus numeric tweaks baked into the finished gun, costing no item and no profile slot
 */
public record BuildDef(List<ResourceLocation> modules, List<Cost> items, List<StatModifier> bonus) {

    /** {@code count} of {@code item}, taken when the build is crafted. */
    public record Cost(ResourceLocation item, int count) {
        /**
         * The count must be 1 to 64 and defaults to 1 when absent, so a decoded cost never asks
         * for zero.
         */
        public static final Codec<Cost> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.fieldOf("item").forGetter(Cost::item),
                Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(Cost::count)
        ).apply(i, Cost::new));
    }

    /**
     * Only "modules" is required. "items" and "bonus" default to empty, so a build can be free and
     * carry no tweaks.
     */
    public static final Codec<BuildDef> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.listOf().fieldOf("modules").forGetter(BuildDef::modules),
            Cost.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(BuildDef::items),
            StatModifier.CODEC.listOf().optionalFieldOf("bonus", List.of()).forGetter(BuildDef::bonus)
    ).apply(i, BuildDef::new));

    /** True when a gun carrying {@code installed} has every module this build needs. */
    public boolean isCarriedBy(List<ResourceLocation> installed) {
        // Extra installed modules do not matter; only this build's ones must all be present.
        return new HashSet<>(installed).containsAll(modules);
    }

    /** The bonus materialised as a base-slot module, or null when it tweaks nothing. */
    public ModuleDef bonusModule() {
        // The bonus rides in the base slot so it takes no profile slot from the build's own
        // modules.
        return bonus.isEmpty() ? null : new ModuleDef(
                ModuleCategory.BASE, bonus, List.of(),
                Optional.empty(), Optional.empty(), Optional.empty(), false, Optional.empty());
    }

    /**
     * Everything that stops this build from resolving, as readable strings; empty means it builds.
     * Item ids are not checked here.
     */
    public List<String> validate(ModuleDef base, Map<ResourceLocation, ModuleDef> allModules) {
        List<String> errors = new ArrayList<>();
        // Stops here, so an empty build never reaches the resolver.
        if (modules.isEmpty()) {
            errors.add("a build needs at least one module");
            return errors;
        }
        Set<ResourceLocation> seen = new HashSet<>();
        List<ProfileResolver.Installed> installed = new ArrayList<>();
        for (ResourceLocation id : modules) {
            ModuleDef def = allModules.get(id);
            if (def == null) {
                errors.add("unknown module " + id);
                continue;
            }
            // Unknown ids are reported before duplicates, so an unknown id listed twice yields two
            // "unknown" errors and no "twice" error.
            if (!seen.add(id)) {
                errors.add("lists " + id + " twice");
                continue;
            }
            installed.add(new ProfileResolver.Installed(id, def));
        }
        // The resolver runs only on a fully known, duplicate-free list, so its errors never mix
        // with lookup errors.
        if (!errors.isEmpty()) {
            return errors;
        }
        errors.addAll(ProfileResolver.resolve(base, installed).errors());
        return errors;
    }
}

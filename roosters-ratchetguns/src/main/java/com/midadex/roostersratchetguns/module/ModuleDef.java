package com.midadex.roostersratchetguns.module;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.CarrierSpec;
import com.midadex.roostersratchetguns.core.ReleaseSpec;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * A modular gun part: a {@link ModuleCategory} (which part of the gun it is)
 * plus stat modifiers and optional blocks, each allowed only on certain
 * categories (see {@link #validate}).
 */
public record ModuleDef(
        ModuleCategory category,
        List<StatModifier> modifiers,
        /** Modules this one cannot be fitted alongside. */
        List<ResourceLocation> conflicts,
        /** What the module does to a trigger pull. RELEASE modules only. */
        Optional<ReleaseSpec> release,
        /** The trail of a flying round. COSMETIC modules only. */
        Optional<TrailStyle> trail,
        /** What the gun fires. Required on BULLET modules and allowed on no others. */
        Optional<AmmoDef> bullet,
        /** Whether the module conjures its ammunition. */
        boolean conjuresAmmo,
        /** A carrier for the rounds. BALLISTICS and BULLET modules only. */
        Optional<CarrierSpec> carrier
) {
    /**
     * Only category is required. Modifiers and conflicts default to empty lists, and conjures_ammo
     * defaults to false.
     */
    public static final Codec<ModuleDef> CODEC = RecordCodecBuilder.create(i -> i.group(
            ModuleCategory.CODEC.fieldOf("category").forGetter(ModuleDef::category),
            StatModifier.CODEC.listOf().optionalFieldOf("modifiers", List.of()).forGetter(ModuleDef::modifiers),
            ResourceLocation.CODEC.listOf().optionalFieldOf("conflicts", List.of()).forGetter(ModuleDef::conflicts),
            ReleaseSpec.CODEC.optionalFieldOf("release").forGetter(ModuleDef::release),
            TrailStyle.CODEC.optionalFieldOf("trail").forGetter(ModuleDef::trail),
            AmmoDef.CODEC.optionalFieldOf("bullet").forGetter(ModuleDef::bullet),
            Codec.BOOL.optionalFieldOf("conjures_ammo", false).forGetter(ModuleDef::conjuresAmmo),
            CarrierSpec.CODEC.optionalFieldOf("carrier").forGetter(ModuleDef::carrier)
    ).apply(i, ModuleDef::new));

    /**
     * Structural problems with this definition, empty when it can enter the
     * registry. A malformed module file is skipped with a logged reason.
     */
    public List<String> validate() {
        // All problems are collected rather than stopping at the first. Conflicts and conjuresAmmo
        // are not checked here.
        List<String> errors = new ArrayList<>();
        // A BASE module may carry none of the four blocks.
        if (release.isPresent() && category != ModuleCategory.RELEASE) {
            errors.add("a 'release' block is only allowed on release modules");
        }
        if (trail.isPresent() && category != ModuleCategory.COSMETIC) {
            errors.add("a 'trail' block is only allowed on cosmetic modules");
        }
        if (bullet.isPresent() && category != ModuleCategory.BULLET) {
            errors.add("a 'bullet' block is only allowed on bullet modules");
        }
        // Carrier is the one block allowed on two categories.
        if (carrier.isPresent()
                && category != ModuleCategory.BALLISTICS
                && category != ModuleCategory.BULLET) {
            errors.add("a 'carrier' block is only allowed on ballistics and bullet modules");
        }
        // Together with the check above, a bullet block is present exactly when the category is
        // BULLET. A release module may still omit its release block.
        if (category == ModuleCategory.BULLET && bullet.isEmpty()) {
            errors.add("a bullet module needs a 'bullet' block");
        }
        return errors;
    }
}

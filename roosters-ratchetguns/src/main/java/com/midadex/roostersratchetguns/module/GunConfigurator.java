package com.midadex.roostersratchetguns.module;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.CarrierSpec;
import com.midadex.roostersratchetguns.build.BuildRegistry;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.core.ReleaseSpec;
import com.midadex.roostersratchetguns.core.TensionRules;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.midadex.roostersratchetguns.registry.ModComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The module profile cache and the mutation path for a gun's modules.
 *
 * {@link #install}, {@link #remove} and {@link #setModules} resolve the whole
 * new set before they touch the stack: a combination the resolver rejects is
 * refused with reasons rather than half-applied.
 *
 * The gun profile is resolved from the modules and CACHED on the stack.
 * Whenever the modules change the entire profile is rebuilt from the modules
 * that remain.
 */
public final class GunConfigurator {
    private GunConfigurator() {}

    /** The modules installed on a gun, never null. */
    public static List<ResourceLocation> modulesOf(ItemStack stack) {
        // Never null: a gun with no modules component reads as the immutable empty list, so
        // callers copy it before changing it.
        return stack.getOrDefault(ModComponents.GUN_MODULES.get(), List.of());
    }

    /** Resolve a prospective module list against the loaded registry. */
    public static ProfileResolver.Resolution resolve(List<ResourceLocation> ids) {
        List<ProfileResolver.Installed> installed = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // Unknown ids are reported but do not stop the loop; the known ones still go to the
        // resolver.
        for (ResourceLocation id : ids) {
            ModuleDef def = ModuleRegistry.get(id);
            if (def == null) {
                errors.add("unknown module " + id);
                continue;
            }
            installed.add(new ProfileResolver.Installed(id, def));
        }
        // The build lookup sees the full list, unknown ids included. With no build, no bonus
        // module is passed.
        ResourceLocation build = BuildRegistry.find(ids);
        ModuleDef buildBonus = build == null ? null : BuildRegistry.get(build).bonusModule();
        ProfileResolver.Resolution resolution =
                ProfileResolver.resolve(ModuleRegistry.base(), installed, buildBonus);
        // The unknown-id messages are attached only when there are some; otherwise the resolver's
        // result is returned as it is.
        return errors.isEmpty() ? resolution : resolution.withErrors(errors);
    }

    /** Rebuild the cached profile if it is missing, stale or invalid. */
    public static void refreshIfStale(ItemStack stack) {
        ResolvedProfile cached = stack.get(ModComponents.GUN_PROFILE.get());
        // Rebuilt when missing, stamped with another registry version, or invalid. This read-side
        // refresh passes false, so stored rounds are left alone.
        if (cached == null
                || cached.version() != ModuleRegistry.version()
                || !cached.profile().isValid()) {
            apply(stack, false);
        }
    }

    /** Install a module. Returns the refusal reasons, empty on success. */
    public static List<String> install(ItemStack stack, ResourceLocation module) {
        // Copied because the stored list is unmodifiable (written with List.copyOf) or is the
        // empty default.
        List<ResourceLocation> next = new ArrayList<>(modulesOf(stack));
        // No duplicate check here: a second copy is refused only if resolution rejects it.
        next.add(module);
        return commit(stack, next);
    }

    /** Remove a module. Returns the refusal reasons, empty on success. */
    public static List<String> remove(ItemStack stack, ResourceLocation module) {
        List<ResourceLocation> next = new ArrayList<>(modulesOf(stack));
        // List.remove drops only the first match, so one of several copies goes.
        if (!next.remove(module)) return List.of(module + " is not installed");
        return commit(stack, next);
    }

    /** Throw every module out, back to the unmodded gun. Cannot be refused. */
    public static void clear(ItemStack stack) {
        stack.remove(ModComponents.GUN_MODULES.get());
        // An empty set cannot be refused, and apply still clamps rounds to the unmodded load
        // limit.
        apply(stack);
    }

    /**
     * Replace the whole module set at once. It still resolves first, so a set
     * that does not fit the registry reports its reasons instead of being
     * written.
     */
    public static List<String> setModules(ItemStack stack, List<ResourceLocation> modules) {
        return commit(stack, modules);
    }

    /**
     * Write a module set and rebuild the profile WITHOUT resolving first.
     */
    public static void forceModules(ItemStack stack, List<ResourceLocation> modules) {
        // An empty set removes the component; modulesOf reads both states as the empty list.
        if (modules.isEmpty()) {
            stack.remove(ModComponents.GUN_MODULES.get());
        } else {
            // Stored as an unmodifiable snapshot, so later changes to the caller's list do not
            // reach the stack. A null entry throws here.
            stack.set(ModComponents.GUN_MODULES.get(), List.copyOf(modules));
        }
        apply(stack);
    }

    private static List<String> commit(ItemStack stack, List<ResourceLocation> next) {
        // On success the same set is resolved again inside apply.
        ProfileResolver.Resolution resolution = resolve(next);
        // A refused set leaves the stack untouched.
        if (!resolution.ok()) return resolution.errors();
        forceModules(stack, next);
        return List.of();
    }

    /** Rebuild the cached profile from the currently installed modules. */
    private static void apply(ItemStack stack) {
        apply(stack, true);
    }

    private static void apply(ItemStack stack, boolean clampRounds) {
        ProfileResolver.Resolution resolution = resolve(modulesOf(stack));
        if (!resolution.ok()) {
            // If the module set does not resolve, fall back to the unmodded
            // gun rather than caching its profile.
            resolution = resolve(List.of());
        }
        GunProfile profile = resolution.profile();
        ReleaseSpec release = resolution.release();
        Optional<TrailStyle> trail = resolution.trail();
        Optional<AmmoDef> bullet = resolution.bullet();
        boolean conjuresAmmo = resolution.conjuresAmmo();
        Optional<CarrierSpec> carrier = resolution.carrier();
        // Second fallback, for when even the unmodded gun does not resolve to a valid profile.
        // Every field is reset together so nothing from the rejected resolution is cached beside
        // the default profile.
        if (!profile.isValid()) {
            profile = GunProfile.DEFAULT;
            release = ReleaseSpec.SINGLE;
            trail = Optional.empty();
            bullet = Optional.empty();
            conjuresAmmo = false;
            carrier = Optional.empty();
        }
        // Stamped with the current registry version, so refreshIfStale leaves it until a reload
        // changes the version.
        stack.set(ModComponents.GUN_PROFILE.get(),
                new ResolvedProfile(profile, release, trail, bullet, conjuresAmmo,
                        carrier, ModuleRegistry.version()));

        // Clamp rounds that no longer fit under the (possibly smaller)
        // load limit.
        if (!clampRounds) return;
        GunState state = stack.getOrDefault(ModComponents.GUN_STATE.get(), GunState.EMPTY);
        // Clamped against the profile just cached, which may be a fallback.
        int clamped = TensionRules.clamp(profile, state.rounds());
        // Written only when the count actually changed.
        if (clamped != state.rounds()) {
            stack.set(ModComponents.GUN_STATE.get(), state.withRounds(clamped));
        }
    }
}

/*
 * Turns a gun's base module, its installed modules and an optional bonus module into one resolved
 * profile and a list of problems. resolve first validates the installed list. It then folds the
 * stat modifiers of base, installed and bonus together, scales ammo per shot for heavy ammo, and
 * checks that the result can be fired. Release, trail, bullet, carrier and the conjure flag come
 * from the installed modules alone, in list order, so base and bonus affect stats only. A
 * Resolution is returned even when problems are found; callers test ok() to see whether any errors
 * were collected.
 */
package com.midadex.roostersratchetguns.module;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.CarrierSpec;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.ReleaseSpec;
import com.midadex.roostersratchetguns.core.StatKey;
import com.midadex.roostersratchetguns.core.TrailStyle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class ProfileResolver {
    private ProfileResolver() {}

    /** An installed module: its id and its definition. */
    public record Installed(ResourceLocation id, ModuleDef def) {}

    /**
     * Result of resolve; errors holds readable messages, and every other field is filled in even
     * when errors is non-empty.
     */
    public record Resolution(
            GunProfile profile,
            ReleaseSpec release,
            Optional<TrailStyle> trail,
            Optional<AmmoDef> bullet,
            boolean conjuresAmmo,
            Optional<CarrierSpec> carrier,
            List<String> errors) {

        public boolean ok() {
            return errors.isEmpty();
        }

        /**
         * Returns a copy whose error list has the given messages first, followed by this
         * resolution's own.
         */
        public Resolution withErrors(List<String> more) {
            List<String> all = new ArrayList<>(more);
            all.addAll(errors);
            return new Resolution(profile, release, trail, bullet, conjuresAmmo, carrier, all);
        }
    }

    public static Resolution resolve(ModuleDef base, List<Installed> installed) {
        return resolve(base, installed, null);
    }

    /**
     * @param base the gun's base module; contributes stats only. Pass
     *             {@code null} when no base is equipped.
     * @param bonus an extra module whose modifiers are folded into the stats, or {@code null}.
     */
    public static Resolution resolve(ModuleDef base, List<Installed> installed, ModuleDef bonus) {
        // Validation messages come first in the list; the stat-validity message below is appended
        // after them.
        List<String> errors = validate(installed);

        // Only the modifiers of these modules reach the stats; a null base or bonus simply adds
        // nothing.
        List<ModuleDef> all = new ArrayList<>();
        if (base != null) all.add(base);
        installed.forEach(m -> all.add(m.def()));
        if (bonus != null) all.add(bonus);
        var profile = fold(all);

        Optional<AmmoDef> bullet = bulletOf(installed);
        // Heavy ammo scales the ammo per shot; the small epsilon keeps float error from
        // rounding an exact product up to the next integer.
        if (bullet.isPresent() && bullet.get().isHeavy()) {
            // Example: 3 ammo per shot with a multiplier of 1.5 gives 4.5, minus 1.0e-4, rounded
            // up to 5; 2 with 1.5 should give 3, and a float result such as 3.0000002 becomes
            // 2.9999 and still rounds up to 3 rather than 4.
            profile = profile.withAmmoPerShot(
                    (int) Math.ceil(profile.ammoPerShot() * bullet.get().tensionMultiplier() - 1.0e-4));
        }

        if (!profile.isValid()) {
            errors.add("resulting stats cannot be wound up and fired (check max tension against the shot requirement)");
        }

        // One installed module with conjuresAmmo set is enough; base and bonus are not checked
        // here.
        boolean conjures = installed.stream().anyMatch(m -> m.def().conjuresAmmo());
        return new Resolution(profile, releaseOf(installed), trailOf(installed), bullet, conjures, carrierOf(installed), errors);
    }

    /**
     * Picks the first RELEASE module, in installed order, that defines a release; with none, the
     * gun uses ReleaseSpec.SINGLE.
     */
    private static ReleaseSpec releaseOf(List<Installed> installed) {
        for (Installed m : installed) {
            if (m.def().category() == ModuleCategory.RELEASE && m.def().release().isPresent()) {
                return m.def().release().get();
            }
        }
        return ReleaseSpec.SINGLE;
    }

    /**
     * The first BULLET module with a bullet definition wins and later ones are ignored here,
     * though validate may report them as over the slot limit.
     */
    private static Optional<AmmoDef> bulletOf(List<Installed> installed) {
        for (Installed m : installed) {
            if (m.def().category() == ModuleCategory.BULLET && m.def().bullet().isPresent()) {
                return m.def().bullet();
            }
        }
        return Optional.empty();
    }

    /** The carrier mounted in the BALLISTICS module, overridden by the bullet's own if it has one. */
    private static Optional<CarrierSpec> carrierOf(List<Installed> installed) {
        Optional<CarrierSpec> carrier = Optional.empty();
        for (Installed m : installed) {
            if (m.def().category() == ModuleCategory.BALLISTICS && m.def().carrier().isPresent()) {
                carrier = m.def().carrier();
                break;
            }
        }
        // Without a ballistics carrier there is no carrier at all, even if a bullet defines one.
        if (carrier.isEmpty()) return carrier;
        // Once a ballistics carrier is present, a bullet carrying its own takes precedence.
        for (Installed m : installed) {
            if (m.def().category() == ModuleCategory.BULLET && m.def().carrier().isPresent()) {
                return m.def().carrier();
            }
        }
        return carrier;
    }

    /**
     * The first COSMETIC module with a trail wins; empty means no trail style.
     */
    private static Optional<TrailStyle> trailOf(List<Installed> installed) {
        for (Installed m : installed) {
            if (m.def().category() == ModuleCategory.COSMETIC && m.def().trail().isPresent()) {
                return m.def().trail();
            }
        }
        return Optional.empty();
    }

    /**
     * Returns one message per problem, so a single bad setup can yield several messages. A module
     * whose category cannot be socketed is reported and skipped. It is then neither counted toward
     * slots nor added to the ids the conflict check looks for.
     */
    private static List<String> validate(List<Installed> installed) {
        List<String> errors = new ArrayList<>();
        Set<ResourceLocation> seen = new HashSet<>();
        Map<ModuleCategory, Integer> counts = new EnumMap<>(ModuleCategory.class);
        for (Installed m : installed) {
            ModuleCategory cat = m.def().category();
            if (!cat.isSocketable()) {
                errors.add(m.id() + " cannot be installed (category " + cat.getSerializedName() + ")");
                continue;
            }
            // A repeated id is reported but still counted toward its category's slots.
            if (!seen.add(m.id())) errors.add(m.id() + " is installed twice");
            int count = counts.merge(cat, 1, Integer::sum);
            // The message is added each time the count goes past the limit: with one slot and
            // three modules it appears twice.
            if (count > cat.slots()) {
                errors.add("too many " + cat.getSerializedName() + " modules (max " + cat.slots() + ")");
            }
        }
        // Conflicts are checked against every accepted id, so two modules that each list the other
        // produce two messages.
        for (Installed m : installed) {
            for (ResourceLocation conflict : m.def().conflicts()) {
                if (seen.contains(conflict)) errors.add(m.id() + " conflicts with " + conflict);
            }
        }
        return errors;
    }

    /**
     * Modifiers fold in a fixed order: ADD -> MULTIPLY_BASE -> MULTIPLY_TOTAL -> clamp.
     */
    private static GunProfile fold(List<ModuleDef> modules) {
        // add and multiplyBase sum their values per stat, while multiplyTotal keeps a running
        // product of (1 + value).
        Map<StatKey, Double> add = new EnumMap<>(StatKey.class);
        Map<StatKey, Double> multiplyBase = new EnumMap<>(StatKey.class);
        Map<StatKey, Double> multiplyTotal = new EnumMap<>(StatKey.class);

        for (ModuleDef module : modules) {
            for (StatModifier mod : module.modifiers()) {
                StatKey stat = mod.stat();
                switch (mod.operation()) {
                    case ADD -> add.merge(stat, (double) mod.value(), Double::sum);
                    case MULTIPLY_BASE -> multiplyBase.merge(stat, (double) mod.value(), Double::sum);
                    case MULTIPLY_TOTAL -> multiplyTotal.merge(stat, 1.0 + mod.value(), (a, b) -> a * b);
                }
            }
        }

        Map<StatKey, Float> resolved = new EnumMap<>(StatKey.class);
        // Every StatKey gets an entry, so the map passed to fromStats is complete.
        for (StatKey stat : EnumSet.allOf(StatKey.class)) {
            // A stat with no ADD modifier starts at 0, so multipliers alone leave it at 0 before
            // clamping. Example: ADD 4 and 2 give 6; MULTIPLY_BASE 0.5 and 0.25 scale by 1.75 to
            // 10.5; one MULTIPLY_TOTAL of 0.2 scales by 1.2 to 12.6, which is then clamped to the
            // stat's range.
            double value = add.getOrDefault(stat, 0.0);
            value *= 1.0 + multiplyBase.getOrDefault(stat, 0.0);
            value *= multiplyTotal.getOrDefault(stat, 1.0);
            resolved.put(stat, stat.clamp((float) value));
        }
        return GunProfile.fromStats(resolved);
    }
}

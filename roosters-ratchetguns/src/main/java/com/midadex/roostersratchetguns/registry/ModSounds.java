/*
 * Declares the mod's sound events and picks which firing sound and volume a shot uses. Each event
 * is registered through sound(), which gives the registry name and the sound's resource id the
 * same path in the mod namespace. fireSound chooses an event from the profile's pellet count and
 * the release mode. fireVolume maps such an event to its playback volume.
 */
package com.midadex.roostersratchetguns.registry;

import com.midadex.roostersratchetguns.RoostersRatchetguns;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.ReleaseSpec;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    private ModSounds() {}

    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create("roosters_ratchetguns", Registries.SOUND_EVENT);

    public static final RegistrySupplier<SoundEvent> WIND_CLICK = sound("wind_click");
    public static final RegistrySupplier<SoundEvent> WIND_PERFECT = sound("wind_perfect");
    public static final RegistrySupplier<SoundEvent> WIND_MISS = sound("wind_miss");
    public static final RegistrySupplier<SoundEvent> WIND_FULL = sound("wind_full");
    public static final RegistrySupplier<SoundEvent> DRY_FIRE = sound("dry_fire");
    public static final RegistrySupplier<SoundEvent> BULLET_PASSBY = sound("bullet_passby");

    // Shot sounds: piecewise rule in fireSound() — multi-pellet gets the single
    // "release" sound (mode ignored), single-bolt maps to the mode sound.
    public static final RegistrySupplier<SoundEvent> FIRE_REGULAR = sound("fire_regular");
    public static final RegistrySupplier<SoundEvent> FIRE_SINGLE = sound("fire_single");
    public static final RegistrySupplier<SoundEvent> FIRE_BURST = sound("fire_burst");
    public static final RegistrySupplier<SoundEvent> FIRE_AUTO = sound("fire_auto");
    public static final RegistrySupplier<SoundEvent> FIRE_RELEASE = sound("fire_release");

    /** Registers a variable-range sound event under the mod's namespace. */
    private static RegistrySupplier<SoundEvent> sound(String name) {
        // Variable-range events are heard out to 16 blocks times the volume when the volume is
        // above 1, so a volume of 4 carries to 64 blocks and 2.5 carries to 40.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(RoostersRatchetguns.id(name)));
    }

    /** Piecewise firing-sound rule for a profile and release mode. */
    public static RegistrySupplier<SoundEvent> fireSound(GunProfile profile, ReleaseSpec.Mode mode) {
        // Pellet count wins over mode: any profile with 2 or more pellets gets FIRE_RELEASE
        // whatever the mode.
        if (profile.pellets() > 1) return FIRE_RELEASE;
        // The switch covers all four modes with no default, so a new mode needs its own case here.
        // For example, one pellet in RELEASE_ALL mode yields FIRE_SINGLE.
        return switch (mode) {
            case SINGLE -> FIRE_REGULAR;
            case RELEASE_ALL -> FIRE_SINGLE;
            case BURST -> FIRE_BURST;
            case AUTO -> FIRE_AUTO;
        };
    }

    /** Volume per fired sound: burst, auto and regular play at 2.5, all others at 4. */
    public static float fireVolume(SoundEvent sound) {
        // Comparison is by instance identity against the registered events. Any other event, such
        // as FIRE_RELEASE or FIRE_SINGLE, falls through to 4.0. The suppliers must already be
        // registered before this runs.
        if (sound == FIRE_BURST.get()) return 2.5F;
        if (sound == FIRE_AUTO.get()) return 2.5F;
        if (sound == FIRE_REGULAR.get()) return 2.5F;
        return 4.0F;
    }

    public static void register() {
        SOUNDS.register();
    }
}

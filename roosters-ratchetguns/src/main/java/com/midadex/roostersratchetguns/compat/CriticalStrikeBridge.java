package com.midadex.roostersratchetguns.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;

/**
 * The only place that names Critical Strike's classes. Every lookup is looked
 * up by name rather than compiled against.
 *
 * <p>Therefore any of those symbols may be missing, renamed, retyped, or overloaded;
 * any such mismatch turns gun crits off instead of failing later.
 */
public final class CriticalStrikeBridge {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String LOGIC = "net.critical_strike.internal.CritLogic";
    private static final String STRIKER = "net.critical_strike.internal.CriticalStriker";
    private static final String MOD = "net.critical_strike.CriticalStrikeMod";

    /** The damage source and final amount of a critical shot. */
    public record Critical(DamageSource source, float amount) {}

    private static boolean looked;
    private static boolean available;

    private static Class<?> strikerClass;
    private static Method modifyDamage;
    private static Method playFx;
    private static Method resultSource;
    private static Method resultAmount;
    private static Field configHolder;

    private CriticalStrikeBridge() {}

    /**
     * True when Critical Strike is present and its API matches. Resolved once,
     * on first use.
     */
    public static boolean isAvailable() {
        if (!looked) {
            // Set before the lookups, so a failed lookup is never retried; isAvailable then
            // returns false for the rest of the run.
            looked = true;
            try {
                Class<?> logic = Class.forName(LOGIC);
                strikerClass = Class.forName(STRIKER);
                // getMethod throws NoSuchMethodException on anything but an exact
                // (name, parameter types) overload, so an overload we did not
                // expect fails here, before it is ever called.
                modifyDamage = logic.getMethod("modifyDamage",
                        strikerClass, DamageSource.class, float.class);
                playFx = logic.getMethod("playFxAt", Entity.class, float.class);

                Class<?> result = Class.forName(LOGIC + "$Result");
                resultSource = result.getMethod("source");
                resultAmount = result.getMethod("amount");

                configHolder = Class.forName(MOD).getField("config");
                available = true;
            } catch (Throwable absent) {
                available = false;
                // ClassNotFoundException just means the mod is not installed, which is normal and
                // stays quiet. Only a mod that is present but has a different API gets a warning.
                if (!(absent instanceof ClassNotFoundException)) {
                    LOGGER.warn("Critical Strike is present but its API was not as expected; gun crits are off", absent);
                }
            }
        }
        return available;
    }

    /**
     * The crit this shot rolled, or null for a normal shot.
     */

    public static Critical roll(LivingEntity shooter, DamageSource source, float amount) {
        // Shooters that are not a CriticalStriker never crit.
        if (!isAvailable() || !strikerClass.isInstance(shooter)) {
            return null;
        }
        try {
            // A null config counts as "ranged crits on" with a balance and volume of 1.0.
            Object config = config();
            // No crit roll while Critical Strike's ranged-crit switch is off.
            if (config != null
                    && !(boolean) config.getClass().getField("enable_ranged_criticals").get(config)) {
                return null;
            }
            // A null result means this shot rolled no crit.
            Object result = modifyDamage.invoke(null, shooter, source, amount);
            if (result == null) {
                return null;
            }
            // Worked example: a result amount of 10 with a balance of 1.5 gives a final amount of
            // 15.
            float balance = config == null ? 1.0f
                    : ((Number) config.getClass().getField("balance_ranged_damage_multiplier").get(config)).floatValue();
            return new Critical(
                    (DamageSource) resultSource.invoke(result),
                    ((Number) resultAmount.invoke(result)).floatValue() * balance);
        } catch (Throwable failure) {
            // Any reflective failure here turns crits off. Because looked stays true, isAvailable
            // keeps returning false until restart.
            disable(failure);
            return null;
        }
    }

    /** Plays Critical Strike's crit effects at the target. */
    public static void playEffects(Entity target) {
        if (!isAvailable()) {
            return;
        }
        try {
            Object config = config();
            float volume = config == null ? 1.0f
                    : ((Number) config.getClass().getField("sound_ranged_crit_volume").get(config)).floatValue();
            playFx.invoke(null, target, volume);
        } catch (Throwable failure) {
            disable(failure);
        }
    }

    // The config holder is a public static field whose "value" field holds the config.
    private static Object config() throws ReflectiveOperationException {
        // configHolder is a static field, so it is read with a null target.
        Object holder = configHolder.get(null);
        return holder == null ? null : holder.getClass().getField("value").get(holder);
    }

    private static void disable(Throwable failure) {
        available = false;
        LOGGER.warn("Critical Strike's API failed; gun crits are off until restart", failure);
    }
}

package com.midadex.roostersratchetguns.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.slf4j.Logger;

/**
 * The only place that names spell engine's classes, looked up by name rather
 * than compiled against, like {@link CriticalStrikeBridge}. The trigger
 * signatures are checked by {@code getMethod}, so a change fails the lookups
 * once instead of failing at every bullet.
 */
public final class SpellEngineBridge {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String TRIGGERS = "net.spell_engine.internals.SpellTriggers";
    private static final String ARROW_EXTENSION = "net.spell_engine.internals.delivery.arrow.ArrowExtension";

    private static boolean looked;
    private static boolean available;

    private static Class<?> extensionClass;
    private static Method onArrowShot;
    private static Method onArrowImpact;

    private SpellEngineBridge() {}

    /** True when spell engine is present and its trigger API matches. Resolved once, on first use. */
    public static boolean isAvailable() {
        if (!looked) {
            // Set before the lookups, so a failure is never retried and isAvailable stays false
            // for the rest of the run.
            looked = true;
            try {
                Class<?> triggers = Class.forName(TRIGGERS);
                extensionClass = Class.forName(ARROW_EXTENSION);
                onArrowShot = triggers.getMethod("onArrowShot", extensionClass, Player.class, Boolean.TYPE);
                onArrowImpact = triggers.getMethod("onArrowImpact",
                        extensionClass, Player.class, Entity.class, DamageSource.class, Float.TYPE);
                available = true;
            } catch (Throwable absent) {
                available = false;
                // ClassNotFoundException means Spell Engine is not installed, which is expected
                // and not logged.
                if (!(absent instanceof ClassNotFoundException)) {
                    LOGGER.warn("Spell Engine is present but its API was not as expected; gun triggers are off", absent);
                }
            }
        }
        return available;
    }

    /**
     * Fires Spell Engine's arrow-shot triggers for a gun shot, server side only.
     */
    public static void arrowShot(Player shooter, ItemStack gun) {
        // Client-side calls return at once, so triggers never fire twice for one shot.
        if (!isAvailable() || shooter.level().isClientSide) {
            return;
        }
        try {
            Object arrow = arrowFor(shooter, gun);
            // If the arrow does not implement the extension interface, nothing fires and nothing
            // is disabled.
            if (extensionClass.isInstance(arrow)) {
                // Passes false as the trigger's boolean argument.
                onArrowShot.invoke(null, arrow, shooter, false);
            }
        } catch (Throwable failure) {
            disable(failure);
        }
    }

    /** Fires Spell Engine's arrow-impact triggers for a damaged target, server side only. */
    public static void arrowImpact(Player shooter, ItemStack gun, Entity target, DamageSource source, float damage) {
        if (!isAvailable() || shooter.level().isClientSide) {
            return;
        }
        try {
            // Each call builds a new arrow, so shot and impact triggers never see the same arrow
            // object.
            Object arrow = arrowFor(shooter, gun);
            if (extensionClass.isInstance(arrow)) {
                onArrowImpact.invoke(null, arrow, shooter, target, source, damage);
            }
        } catch (Throwable failure) {
            disable(failure);
        }
    }

    /**
     * A stand-in arrow at the shooter's eyes that carries the gun as its weapon,
     * for Spell Engine's arrow triggers.
     */
    private static Arrow arrowFor(Player shooter, ItemStack gun) {
        // The arrow is never added to the level here. The gun is its weapon stack, so triggers
        // that read the weapon see the gun.
        Arrow arrow = new Arrow(shooter.level(), shooter, new ItemStack(Items.ARROW), gun);
        // Placed at the eyes so triggers that read the arrow's position act from the shooter.
        arrow.setPos(shooter.getEyePosition());
        return arrow;
    }

    private static void disable(Throwable failure) {
        // The looked flag stays true, so this lasts until restart.
        available = false;
        LOGGER.warn("Spell Engine's API failed; gun triggers are off until restart", failure);
    }
}

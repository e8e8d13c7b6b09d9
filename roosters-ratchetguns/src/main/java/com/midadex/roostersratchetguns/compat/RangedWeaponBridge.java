package com.midadex.roostersratchetguns.compat;

import java.lang.reflect.Field;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * Reads Ranged Weapon API's damage attribute, looked up by name, from its
 * {@code Holder<Attribute>} through the Entry wrapper.
 */
public final class RangedWeaponBridge {

    private static final String ATTRIBUTES =
            "net.fabric_extras.ranged_weapon.api.EntityAttributes_RangedWeapon";
    private static final String ENTRY =
            "net.fabric_extras.ranged_weapon.api.EntityAttributes_RangedWeapon$Entry";

    private static boolean looked;
    private static Field holderField;
    private static Object damageEntry;

    private RangedWeaponBridge() {
    }

    /** The shooter's Ranged Weapon API damage attribute value, never negative. */
    public static double damageBonus(LivingEntity shooter) {
        Holder<Attribute> holder = damageAttribute();
        if (holder == null) {
            return 0.0;
        }

        try {
            // A negative attribute value counts as 0. A throw, for example when the shooter lacks
            // the attribute, also gives 0.
            return Math.max(0.0, shooter.getAttributeValue(holder));
        } catch (Throwable ignored) {
            return 0.0;
        }
    }

    private static Holder<Attribute> damageAttribute() {
        try {
            // Resolved once. After any failure damageEntry is null, so every later call returns
            // null without retrying.
            if (!looked) {
                looked = true;
                Class<?> attributes = Class.forName(ATTRIBUTES);
                damageEntry = attributes.getField("DAMAGE").get(null);
                holderField = Class.forName(ENTRY).getField("entry");
            }

            // An unchecked cast. A wrong type only fails later, inside getAttributeValue, where
            // damageBonus catches it.
            return damageEntry == null ? null : (Holder<Attribute>) holderField.get(damageEntry);
        } catch (Throwable absent) {
            // Mod missing or API not as expected: no bonus from now on.
            damageEntry = null;
            return null;
        }
    }
}

/*
 * Builds a bullet's tooltip lines from its ammo def. A line appears only for a stat that differs
 * from neutral, in a fixed order: damage, heavy, recoil, cooldown, armour piercing, effects,
 * tracer. Damage is green when it goes up and red when it goes down, handling costs are gold, and
 * special effects are aqua.
 */
package com.midadex.roostersratchetguns.item;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.AmmoEffect;
import com.midadex.roostersratchetguns.core.TrailStyle;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Adds an ammo def's effect lines to a bullet stack's tooltip. */
final class BulletTooltip {

    private BulletTooltip() {}

    static void append(AmmoDef def, List<Component> tooltip) {
        // The 1e-4 tolerance hides multipliers that are effectively 1, so float noise never shows
        // as "+0%". For example, 1.25 gives pct 25 and the line "+25%" in green, while 0.8 gives
        // "-20%" in red, where the minus comes from the number itself.
        if (Math.abs(def.damageMultiplier() - 1f) > 1e-4f) {
            float pct = (def.damageMultiplier() - 1f) * 100f;
            tooltip.add(Component.literal((pct >= 0 ? "+" : "") + Math.round(pct) + "% ")
                    .append(Component.translatable("roosters_ratchetguns.stat.damage"))
                    .withStyle(pct >= 0 ? ChatFormatting.GREEN : ChatFormatting.RED));
        }
        if (def.isHeavy()) {
            // The argument is the tension bonus as a whole percent, so a multiplier of 1.5 shows
            // 50.
            tooltip.add(Component.translatable("roosters_ratchetguns.ammo.heavy",
                    Math.round((def.tensionMultiplier() - 1f) * 100f)).withStyle(ChatFormatting.GOLD));
        }
        if (def.recoilMultiplier() > 1.5f) {
            tooltip.add(Component.translatable("roosters_ratchetguns.ammo.recoil").withStyle(ChatFormatting.GOLD));
        }
        if (def.minCooldown() > 0) {
            // minCooldown is in ticks, and dividing by 20 gives seconds, so 30 ticks shows "1.5".
            tooltip.add(Component.translatable("roosters_ratchetguns.ammo.cooldown", trim(def.minCooldown() / 20f))
                    .withStyle(ChatFormatting.GOLD));
        }
        if (def.armorPiercing()) {
            tooltip.add(Component.translatable("roosters_ratchetguns.ammo.armor_piercing").withStyle(ChatFormatting.AQUA));
        }
        for (AmmoEffect effect : def.effects()) {
            tooltip.add(Component.translatable("roosters_ratchetguns.effect." + effect.type().getSerializedName(),
                    trim(effect.seconds()), effect.targets()).withStyle(ChatFormatting.AQUA));
        }
        // Only ammo that sets its own trail shows a tracer swatch in its outer colour.
        TrailStyle trail = def.trail().orElse(null);
        if (trail != null) {
            tooltip.add(Component.translatable("roosters_ratchetguns.tooltip.tracer").append(
                            Component.literal(" ■■").withStyle(s -> s.withColor(trail.outer())))
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Whole values print without a decimal (2.0 becomes "2"), and others print with one decimal in
     * the default locale's format.
     */
    private static String trim(float v) {
        return v == Math.rint(v) ? String.valueOf((int) v) : String.format("%.1f", v);
    }
}

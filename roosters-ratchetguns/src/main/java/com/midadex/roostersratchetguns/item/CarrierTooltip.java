/*
 * Builds the tooltip block for rounds a carrier ammo launches: a flight-kind heading, then one
 * dark-purple line for each in-flight behaviour the spec turns on. A zero or negative value means
 * that behaviour is off and gets no line. Tick-based values are converted to per-second or seconds
 * before they are shown.
 */
package com.midadex.roostersratchetguns.item;

import com.midadex.roostersratchetguns.ammo.CarrierSpec;
import com.midadex.roostersratchetguns.ammo.RoundKind;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Tooltip lines for the rounds a carrier ammo launches. */
final class CarrierTooltip {

    private CarrierTooltip() {}

    /** The styled flight kind of a carrier round. */
    static Component flightName(RoundKind kind) {
        // The localized kind name is nested as the argument of the flight heading.
        return Component.translatable("roosters_ratchetguns.carrier.flight",
                Component.translatable("roosters_ratchetguns.carrier." + kind.getSerializedName()))
                .withStyle(ChatFormatting.LIGHT_PURPLE);
    }

    /** Appends the flight kind and the behaviours a round has in flight. */
    static void append(CarrierSpec spec, RoundKind kind, List<Component> out) {
        out.add(flightName(kind));
        // Multiplying by 20 turns the per-tick speed into a per-second figure, so 0.5 shows "10".
        out.add(line("roosters_ratchetguns.carrier.speed", trim(spec.speed() * 20f)));
        if (spec.lobbed()) out.add(line("roosters_ratchetguns.carrier.lobbed"));
        if (spec.homing() > 0f) out.add(line("roosters_ratchetguns.carrier.homing"));
        if (spec.zapInterval() > 0) {
            // zapInterval is in ticks, so an interval of 10 shows "0.5" seconds.
            out.add(line("roosters_ratchetguns.carrier.zaps", trim(spec.zapInterval() / 20f)));
        }
        if (spec.grazeRadius() > 0f) out.add(line("roosters_ratchetguns.carrier.grazes"));
        if (spec.lingerSeconds() > 0f) {
            out.add(line("roosters_ratchetguns.carrier.lingers", trim(spec.lingerSeconds())));
        }
        if (spec.extraPierce() > 0) {
            out.add(line("roosters_ratchetguns.carrier.pierces", spec.extraPierce()));
        }
        if (spec.extraBounces() > 0) {
            out.add(line("roosters_ratchetguns.carrier.bounces", spec.extraBounces()));
        }
    }

    private static Component line(String key, Object... args) {
        return Component.translatable(key, args).withStyle(ChatFormatting.DARK_PURPLE);
    }

    /**
     * Trims the same way as the bullet tooltip: whole numbers print without decimals, and others
     * print with one decimal place.
     */
    private static String trim(float v) {
        return v == Math.rint(v) ? String.valueOf((int) v) : String.format("%.1f", v);
    }
}

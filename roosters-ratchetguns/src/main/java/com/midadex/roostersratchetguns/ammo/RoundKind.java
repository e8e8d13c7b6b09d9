package com.midadex.roostersratchetguns.ammo;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * The visual family of a loaded round, derived from its effects and stats.
 *
 * <p>Checks run in priority order: a round with both a fire blast and a frost burst
 * is INFERNO, not GLACIER.
 */
public enum RoundKind implements StringRepresentable {
    /**
     * byOrdinal maps ids to these constants by position, so reordering them changes which kind an
     * id names.
     */
    INFERNO("inferno"),
    GLACIER("glacier"),
    STORM("storm"),
    EMBER("ember"),
    FROST("frost"),
    VENOM("venom"),
    SHRAPNEL("shrapnel"),
    LANCE("lance"),
    TINTED("tinted"),
    PLAIN("plain");

    private final String name;

    RoundKind(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public static RoundKind byOrdinal(int id) {
        RoundKind[] values = values();
        // Out-of-range ids wrap instead of throwing: 10 gives INFERNO and -1 gives PLAIN.
        return values[Math.floorMod(id, values.length)];
    }

    /** The family a loaded round shows; {@code null} is PLAIN. */
    public static RoundKind of(@Nullable AmmoDef round) {
        if (round == null) {
            return PLAIN;
        }
        // The first match wins, so this order sets priority; a round with both burn and shock
        // shows as STORM.
        if (has(round, AmmoEffect.Type.FIRE_BLAST)) return INFERNO;
        if (has(round, AmmoEffect.Type.FROST_BURST)) return GLACIER;
        if (has(round, AmmoEffect.Type.SHOCK)) return STORM;
        if (has(round, AmmoEffect.Type.BURN)) return EMBER;
        if (has(round, AmmoEffect.Type.FROST)) return FROST;
        if (has(round, AmmoEffect.Type.POISON)) return VENOM;
        if (has(round, AmmoEffect.Type.BLEED)) return SHRAPNEL;
        // Reached only when the round has no effects. Piercing or tension above 1 gives LANCE;
        // anything else is TINTED.
        if (round.armorPiercing() || round.isHeavy()) return LANCE;
        return TINTED;
    }

    public static boolean has(AmmoDef round, AmmoEffect.Type type) {
        for (AmmoEffect effect : round.effects()) {
            if (effect.type() == type) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Lists the three wind-cycle phases, which GunState's codecs store by ordinal.
 */
package com.midadex.roostersratchetguns.core;

import net.minecraft.util.StringRepresentable;

/** Where the wind cycle stands. */
public enum WindPhase implements StringRepresentable {
    IDLE("idle"),
    WINDING("winding"),
    STUMBLE("stumble");

    private final String serializedName;

    WindPhase(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }

    /**
     * Wraps any int with floorMod, so 3 maps back to IDLE. Adding or reordering constants changes
     * what stored ordinals mean.
     */
    public static WindPhase byOrdinal(int ordinal) {
        return values()[Math.floorMod(ordinal, values().length)];
    }
}

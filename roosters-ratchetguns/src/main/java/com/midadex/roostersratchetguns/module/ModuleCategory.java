package com.midadex.roostersratchetguns.module;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Which part of a gun a module is. Each category has its own limit on how
 * many modules of it a single gun can hold ({@link #slots}).
 */
public enum ModuleCategory implements StringRepresentable {
    /** The base gun itself. Not socketable and never shown in the creative order. */
    BASE("base", 0),
    /** The chassis. One per gun. */
    CORE("core", 1),
    /** The fire mode: how a trigger pull resolves. One per gun. */
    RELEASE("release", 1),
    /** Ballistics modules. Up to three per gun. */
    BALLISTICS("ballistics", 3),
    /** The ammunition fired. One per gun. */
    BULLET("bullet", 1),
    /** Add-ons. Up to three per gun. */
    ADDON("addon", 3),
    /** Cosmetic modules, such as a trail. One per gun. */
    COSMETIC("cosmetic", 1);

    /**
     * Serialized by the lowercase names, e.g. "ballistics". Declaration order also matters:
     * creativeOrder sorts by ordinal.
     */
    public static final Codec<ModuleCategory> CODEC = StringRepresentable.fromEnum(ModuleCategory::values);

    private final String name;
    private final int slots;

    ModuleCategory(String name, int slots) {
        this.name = name;
        this.slots = slots;
    }

    /** How many modules of this category a single gun can hold. 0 = not socketable. */
    public int slots() {
        return slots;
    }

    public boolean isSocketable() {
        // Only BASE has zero slots.
        return slots > 0;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}

// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

/**
 * Holds no colour value.
 */
public final class MapColor {
    public static final MapColor ICE = new MapColor();
    public static final MapColor SNOW = new MapColor();
}

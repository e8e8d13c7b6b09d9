// Stand-in for Minecraft's Options: the Controls list of key mappings and the HUD toggle.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;

public class Options {
    /** F1: hides the HUD. */
    public boolean hideGui;

    public KeyMapping[] keyMappings = new KeyMapping[0];

    /** Adds a mapping to the Controls list, as the key mapping registry does. */
    public void addKeyMapping(KeyMapping mapping) {
        keyMappings = Arrays.copyOf(keyMappings, keyMappings.length + 1);
        keyMappings[keyMappings.length - 1] = mapping;
    }

    /** What the Controls screen does when the player binds a key. */
    public void setKey(KeyMapping mapping, InputConstants.Key key) {
        mapping.setKey(key);
        KeyMapping.resetMapping();
    }
}

// Stand-in for Minecraft's Options: the Controls list of key mappings and the HUD toggle.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;

public class Options {
    /** F1: hides the HUD. */
    public boolean hideGui;

    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", InputConstants.Type.KEYSYM, InputConstants.KEY_F, "key.categories.inventory");
    public KeyMapping[] keyMappings = {keyAttack, keyUse, keySwapOffhand};
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Boolean> operatorItemsTab() {
        return operatorItemsTab;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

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

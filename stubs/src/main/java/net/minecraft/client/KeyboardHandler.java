// Stand-in for Minecraft's KeyboardHandler: key presses go to the open screen, else to the key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyboardHandler {
    public static final int RELEASE = 0;
    public static final int PRESS = 1;

    private final Minecraft minecraft;
    private final java.util.Set<Integer> down = new java.util.HashSet<>();

    KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isDown(int keyCode) {
        return down.contains(keyCode);
    }

    public void keyPress(int keyCode, int scanCode, int action, int modifiers) {
        InputConstants.Key key = InputConstants.getKey(keyCode, scanCode);
        // Any other action, GLFW's repeat included, counts as a release here; Minecraft does not
        // treat a repeat as a release.
        if (action == PRESS) {
            down.add(keyCode);
        } else {
            down.remove(keyCode);
        }
        if (minecraft.screen != null) {
            if (action == PRESS) {
                minecraft.screen.keyPressed(keyCode, scanCode, modifiers);
            } else {
                minecraft.screen.keyReleased(keyCode, scanCode, modifiers);
            }
            return;
        }
        if (action == PRESS) {
            if (keyCode == InputConstants.KEY_F1) {
                minecraft.options.hideGui = !minecraft.options.hideGui;
            }
            // Digits pick slots directly; Minecraft uses rebindable hotbar key mappings.
            if (keyCode >= InputConstants.KEY_0 + 1 && keyCode <= InputConstants.KEY_0 + 9 && minecraft.player != null) {
                minecraft.selectHotbarSlot(keyCode - InputConstants.KEY_0 - 1);
            }
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        } else {
            KeyMapping.set(key, false);
        }
    }
}

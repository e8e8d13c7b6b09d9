// Stand-in for Minecraft's MouseHandler: the cursor in GUI pixels, clicks and drags on the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int activeButton = -1;

    MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onPress(int button, int action) {
        if (minecraft.screen != null) {
            if (action == KeyboardHandler.PRESS) {
                activeButton = button;
                minecraft.screen.mouseClicked(xpos, ypos, button);
            } else {
                activeButton = -1;
                minecraft.screen.mouseReleased(xpos, ypos, button);
            }
            return;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
        KeyMapping.set(key, action == KeyboardHandler.PRESS);
        if (action == KeyboardHandler.PRESS) {
            KeyMapping.click(key);
        }
    }

    public void onMove(double x, double y) {
        if (minecraft.screen != null && activeButton != -1) {
            minecraft.screen.mouseDragged(x, y, activeButton, x - xpos, y - ypos);
        }
        xpos = x;
        ypos = y;
    }

    /** The wheel turned over the open screen; up is positive. */
    public void onScroll(double amount) {
        // With no screen open the wheel does nothing here; Minecraft moves the hotbar selection.
        if (minecraft.screen != null) {
            // Horizontal scroll is always 0 here; Minecraft passes the wheel's horizontal offset.
            minecraft.screen.mouseScrolled(xpos, ypos, 0, amount);
        }
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }
}

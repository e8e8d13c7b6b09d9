// Stand-in for Minecraft's Gui: chat and the action bar, each line logged as it arrives.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Gui {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private final List<Component> chat = new ArrayList<>();
    private Component overlayMessage;

    public void addChat(Component message) {
        chat.add(message);
        LOGGER.info("[CHAT] {}", message.getString());
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        // animateColor is ignored and no timer is set; Minecraft's action bar message fades out.
        overlayMessage = message;
        LOGGER.info("[ACTION BAR] {}", message.getString());
    }

    public List<Component> chat() {
        return chat;
    }

    public Component overlayMessage() {
        return overlayMessage;
    }
}

// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public abstract class Player extends Entity {
    protected Player(UUID uuid, String name) {
        super(uuid, name);
    }

    /** Shows a message in chat, or above the hotbar when {@code actionBar} is set. */
    public abstract void displayClientMessage(Component message, boolean actionBar);
}

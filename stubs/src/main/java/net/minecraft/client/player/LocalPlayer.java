// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    public ClientPacketListener connection;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.minecraft = minecraft;
        this.connection = minecraft.getConnection();
    }

    /** Operators may use command blocks and the like. */
    public boolean canUseGameMasterBlocks() {
        return true;
    }

    /** Set while the hands steer something, a boat say. */
    public boolean handsBusy;

    public boolean isHandsBusy() {
        return handsBusy;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            minecraft.gui.setOverlayMessage(message, false);
        } else {
            minecraft.gui.addChat(message);
        }
    }
}

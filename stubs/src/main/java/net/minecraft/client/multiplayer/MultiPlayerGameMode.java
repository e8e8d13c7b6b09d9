// Stand-in for Minecraft's MultiPlayerGameMode: the client's menu clicks, sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private void onServer(int containerId, java.util.function.Consumer<ServerPlayer> action) {
        // Unlike Minecraft, which sends packets, these clicks run straight on the singleplayer
        // server, and they are dropped when the player's open menu has another id.
        MinecraftServer server = minecraft.getSingleplayerServer();
        server.execute(() -> {
            ServerPlayer player = server.getPlayer(minecraft.player.getUUID());
            if (player != null && player.containerMenu.containerId == containerId) {
                action.accept(player);
                player.containerMenu.broadcastChanges();
            }
        });
    }

    /** Stops a block break in progress. */
    public void stopDestroyBlock() {
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        onServer(containerId, p -> p.containerMenu.clicked(slotId, button, type, p));
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        onServer(containerId, p -> p.containerMenu.clickMenuButton(p, buttonId));
    }
}

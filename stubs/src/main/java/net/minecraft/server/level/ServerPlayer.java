// Stand-in for Minecraft's ServerPlayer: its messages travel to the one client of the stand-in game.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    /** The single player is the world's operator. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 4);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> {
            if (client.player != null) {
                client.player.displayClientMessage(message, actionBar);
            }
        });
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }
}

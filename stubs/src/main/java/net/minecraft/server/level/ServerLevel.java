// Stand-in for Minecraft's ServerLevel: the server's world.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void tick() {
        gameTime++;
    }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayers();
    }
}

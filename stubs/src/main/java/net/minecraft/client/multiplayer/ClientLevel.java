// Stand-in for Minecraft's ClientLevel: the client's copy of the world.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Minecraft minecraft;

    public ClientLevel(Minecraft minecraft, long gameTime) {
        super(true);
        this.minecraft = minecraft;
        this.gameTime = gameTime;
    }

    public void tick() {
        gameTime++;
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        if (minecraft.player != null) {
            players.add(minecraft.player);
        }
        return players;
    }
}

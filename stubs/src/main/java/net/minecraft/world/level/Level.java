// Stand-in for Minecraft's Level: one dimension's time and players, shared by client and server.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final boolean isClientSide;
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public abstract List<? extends Player> players();
}

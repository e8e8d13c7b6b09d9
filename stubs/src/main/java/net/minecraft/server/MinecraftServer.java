// Stand-in for Minecraft's (integrated) server: its players, its task queue and its tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
    });
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, UUID.nameUUIDFromBytes(name.getBytes()), name);
        players.add(player);
        return player;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** Runs the work on the server thread, at the start of its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        overworld.tick();
        tickCount++;
    }

    public int getTickCount() {
        return tickCount;
    }
}

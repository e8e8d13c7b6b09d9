// Stand-in for the Minecraft client: one player, the open screen, input, ticks and a recorded frame.
package net.minecraft.client;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    /** The GUI-scaled size of an 854×480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;

    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private MinecraftServer singleplayerServer;
    private ClientPacketListener connection;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Runs the work on the client thread, before its next tick or frame. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * Joins the integrated server's world as its player. The connection learns the server's payload
     * channels: none when the server runs without the mods.
     */
    public void joinWorld(MinecraftServer server, ServerPlayer serverPlayer, boolean moddedServer) {
        this.singleplayerServer = server;
        this.connection = new ClientPacketListener(this, moddedServer ? NetworkManager.serverChannels() : java.util.Set.of());
        this.level = new ClientLevel(this, server.overworld().getGameTime());
        this.player = new LocalPlayer(this, level, serverPlayer.getUUID(), serverPlayer.getName().getString());
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        ClientPlayerEvent.CLIENT_PLAYER_JOIN.invoker().join(player);
    }

    public void disconnect() {
        LocalPlayer left = player;
        setScreen(null);
        player = null;
        level = null;
        connection = null;
        singleplayerServer = null;
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoker().quit(left);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void tick() {
        ClientTickEvent.CLIENT_PRE.invoker().tick(this);
        if (screen != null) {
            screen.tick();
        }
        if (level != null) {
            level.tick();
            player.tick();
        }
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    /** Draws one frame, the HUD under the open screen, and returns what was drawn. */
    public List<String> renderFrame(float partialTick) {
        runAllTasks();
        GuiGraphics graphics = new GuiGraphics(this, bufferSource);
        DeltaTracker delta = DeltaTracker.of(partialTick);
        if (player != null) {
            ClientGuiEvent.RENDER_HUD.invoker().renderHud(graphics, delta);
        }
        if (screen != null) {
            bufferSource.record("screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
            screen.render(graphics, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), partialTick);
        }
        graphics.flush();
        return bufferSource.takeDrawn();
    }

    public MultiBufferSource.BufferSource renderBuffers() {
        return bufferSource;
    }
}

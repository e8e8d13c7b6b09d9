package example;

import com.midadex.anarchy_rpg.RPGMinibosses;
import com.midadex.anarchy_rpg.client.journal.JournalClient;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.platform.Platform;
import dev.solbevan.atlasvfx.AtlasVfx;
import dev.solbevan.atlasvfx.WorldRenderHook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The host's part: starts the stand-in game, calls each mod's entry points the way the loader does,
 * joins a world, and turns typed lines into the player's actions.
 */
public final class Game {
    private static Minecraft client;

    public final Minecraft minecraft;
    public final MinecraftServer server;
    public final ServerPlayer serverPlayer;

    private Game(MinecraftServer server, ServerPlayer serverPlayer) {
        this.minecraft = client;
        this.server = server;
        this.serverPlayer = serverPlayer;
    }

    /**
     * Starts the game once per process (each mod's common init, then its client init, as Fabric
     * orders them), then joins a new single-player world. Without {@code moddedServer} the world's
     * server runs without the mods: it announces none of their channels.
     */
    public static Game start(boolean moddedServer) {
        if (client == null) {
            client = new Minecraft();
            RPGMinibosses.init();
            JournalClient.earlyInit();
            JournalClient.init();
            AtlasVfx.initClient();
        } else if (client.player != null) {
            client.disconnect();
        }
        for (KeyMapping mapping : client.options.keyMappings) {
            mapping.setKey(mapping.getDefaultKey());
        }
        KeyMapping.resetMapping();
        MinecraftServer server = new MinecraftServer(Platform.getGameFolder());
        server.start();
        ServerPlayer player = server.addPlayer("Player");
        client.joinWorld(server, player, moddedServer);
        server.playerJoined(player);
        return new Game(server, player);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            minecraft.runAllTasks();
            minecraft.tick();
            server.tick();
            // The frames drawn between two ticks take in what the server sent.
            minecraft.runAllTasks();
        }
    }

    /** Runs one typed line; returns what it prints beyond the game's own log. */
    public List<String> run(String line) {
        String[] words = line.trim().split("\\s+");
        List<String> out = new ArrayList<>();
        if (line.trim().startsWith("/")) {
            minecraft.getConnection().sendCommand(line.trim().substring(1));
            return out;
        }
        switch (words[0]) {
            case "bind" -> {
                KeyMapping mapping = mapping(words[1]);
                minecraft.options.setKey(mapping, key(words[2]));
                out.add(mapping.getName() + " = " + mapping.getTranslatedKeyMessage().getString());
            }
            case "key" -> {
                InputConstants.Key key = key(words[1]);
                minecraft.keyboardHandler.keyPress(key.getValue(), 0, KeyboardHandler.PRESS, 0);
                minecraft.keyboardHandler.keyPress(key.getValue(), 0, KeyboardHandler.RELEASE, 0);
            }
            case "click" -> {
                minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                minecraft.mouseHandler.onPress(words.length > 3 ? Integer.parseInt(words[3]) : 0, KeyboardHandler.PRESS);
            }
            case "drag" -> minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "release" -> {
                minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                minecraft.mouseHandler.onPress(words.length > 3 ? Integer.parseInt(words[3]) : 0, KeyboardHandler.RELEASE);
            }
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "frame" -> {
                // The world pass first, as a platform's after-translucent stage fires it, then the HUD and the screen.
                minecraft.runAllTasks();
                if (minecraft.level != null) {
                    WorldRenderHook.AFTER_TRANSLUCENT.invoker().render(new PoseStack(), minecraft.gameRenderer.getMainCamera().getPosition(), 0F);
                }
                minecraft.renderFrame(0F).forEach(drawn -> out.add("  " + drawn));
            }
            case "" -> {
            }
            default -> out.add("Unknown action: " + line);
        }
        return out;
    }

    private KeyMapping mapping(String name) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getName().equals(name)) {
                return mapping;
            }
        }
        throw new IllegalArgumentException("No key mapping " + name);
    }

    /** A key by its short name: {@code j}, {@code left}, {@code escape}, {@code mouse.left}, or {@code none}. */
    static InputConstants.Key key(String name) {
        if (name.equals("none")) {
            return InputConstants.UNKNOWN;
        }
        return InputConstants.getKey(name.startsWith("mouse.") ? "key." + name : "key.keyboard." + name);
    }
}

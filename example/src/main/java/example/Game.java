package example;

import com.midadex.anarchy_rpg.RPGMinibosses;
import com.midadex.anarchy_rpg.client.journal.JournalClient;
import com.midadex.roostersratchetguns.RoostersRatchetguns;
import com.midadex.roostersratchetguns.client.GunInput;
import com.midadex.roostersratchetguns.client.RoostersRatchetgunsClient;
import com.midadex.roostersratchetguns.registry.ModItems;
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
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/**
 * The host's part: starts the stand-in game, calls each mod's entry points the way the loader does,
 * joins a world, and turns typed lines into the player's actions.
 */
public final class Game {
    private static Minecraft client;
    private static MinecraftServer running;

    public final Minecraft minecraft;
    private final boolean moddedServer;
    public MinecraftServer server;
    public ServerPlayer serverPlayer;

    private Game(boolean moddedServer) {
        this.minecraft = client;
        this.moddedServer = moddedServer;
    }

    /**
     * Starts the game once per process (each mod's common init, then its client init, as Fabric
     * orders them), then joins a new single-player world. Without {@code moddedServer} the world's
     * server runs without the mods: it announces none of their channels.
     */
    public static Game start(boolean moddedServer) {
        if (client == null) {
            client = new WovenMinecraft();
            RPGMinibosses.init();
            RoostersRatchetguns.init();
            JournalClient.earlyInit();
            JournalClient.init();
            AtlasVfx.initClient();
            RoostersRatchetgunsClient.init();
        } else if (client.player != null) {
            leave();
        }
        Game game = new Game(moddedServer);
        game.join();
        return game;
    }

    /** Leaves the world: the client disconnects, then the integrated server stops. */
    private static void leave() {
        client.disconnect();
        running.stop();
        // A tick between the worlds, as on the title screen.
        client.tick();
    }

    /** Opens a new single-player world and joins it as its player. */
    private void join() {
        server = new MinecraftServer(Platform.getGameFolder());
        server.start();
        running = server;
        serverPlayer = server.addPlayer("Player");
        minecraft.joinWorld(server, serverPlayer, moddedServer);
        server.playerJoined(serverPlayer);
    }

    /** The client as the mods' mixins weave it: a held gun takes the attack and never mines. */
    private static final class WovenMinecraft extends Minecraft {
        @Override
        protected boolean startAttack() {
            // MinecraftMixin: at the head of startAttack.
            return GunInput.interceptAttack(this) || super.startAttack();
        }

        @Override
        protected void continueAttack(boolean leftClick) {
            // MinecraftMixin: at the head of continueAttack.
            if (GunInput.holdingGun(this)) {
                gameMode.stopDestroyBlock();
                return;
            }
            super.continueAttack(leftClick);
        }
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
        // The frames between two actions take in what arrived.
        minecraft.runAllTasks();
        if (words[0].equals("tab")) {
            // The chat's completions for a partly typed command (a trailing space counts): the client's commands, then the server's.
            String partial = line.substring(line.indexOf('/') + 1);
            try {
                List<String> offered = new ArrayList<>(minecraft.getConnection().clientCompletions(partial));
                offered.addAll(server.getCommands().getDispatcher().getCompletionSuggestions(partial, serverPlayer.createCommandSourceStack()).getList());
                out.add("  " + String.join(" ", offered));
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                out.add("  " + e.getMessage());
            }
            return out;
        }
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
                boolean shift = words[words.length - 1].equals("shift");
                if (shift) {
                    minecraft.keyboardHandler.keyPress(InputConstants.KEY_LSHIFT, 0, KeyboardHandler.PRESS, 0);
                }
                minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                minecraft.mouseHandler.onPress(words.length > 3 && !words[3].equals("shift") ? Integer.parseInt(words[3]) : 0, KeyboardHandler.PRESS);
                if (shift) {
                    minecraft.keyboardHandler.keyPress(InputConstants.KEY_LSHIFT, 0, KeyboardHandler.RELEASE, 0);
                }
            }
            case "drag" -> minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "scroll" -> {
                minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                minecraft.mouseHandler.onScroll(Double.parseDouble(words[3]));
            }
            case "release" -> {
                minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                minecraft.mouseHandler.onPress(words.length > 3 ? Integer.parseInt(words[3]) : 0, KeyboardHandler.RELEASE);
            }
            case "look" -> minecraft.turnPlayer(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "attack", "use" -> {
                KeyMapping mapping = words[0].equals("attack") ? minecraft.options.keyAttack : minecraft.options.keyUse;
                String how = words.length > 1 ? words[1] : "tap";
                InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(mapping == minecraft.options.keyAttack ? 0 : 1);
                if (!how.equals("release")) {
                    minecraft.mouseHandler.onPress(key.getValue(), KeyboardHandler.PRESS);
                }
                if (!how.equals("hold")) {
                    minecraft.mouseHandler.onPress(key.getValue(), KeyboardHandler.RELEASE);
                }
            }
            case "creative" -> {
                List<ItemStack> items = creativeItems();
                for (int i = 0; i < items.size(); i++) {
                    out.add("  " + i + ": " + items.get(i).getHoverName().getString() + " (" + items.get(i).getItem() + ")");
                }
            }
            case "take" -> minecraft.setCreativeSlot(creativeItems().get(Integer.parseInt(words[1])));
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "rejoin" -> {
                leave();
                join();
            }
            case "quit" -> leave();
            case "player" -> {
                // Another player, whose client is elsewhere: what it is sent is logged with its name.
                ServerPlayer other = server.addPlayer(words[1]);
                other.connection = new ServerGamePacketListenerImpl(words[1]);
                other.moveTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0);
                server.playerJoined(other);
            }
            case "frame" -> {
                // The world pass first (its entities, then what a platform's after-translucent stage fires), then the HUD and the screen.
                minecraft.runAllTasks();
                if (minecraft.level != null) {
                    minecraft.levelRenderer.renderEntities(new PoseStack(), 0F);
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

    /** The mods' creative tab, as the creative inventory shows it once opened. */
    private List<ItemStack> creativeItems() {
        CreativeModeTabs.tryRebuildTabContents(minecraft.level.enabledFeatures(), false, minecraft.level.registryAccess());
        return ModItems.TAB.get().getDisplayItems();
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

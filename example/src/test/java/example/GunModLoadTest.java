/*
 * Starts a game with the modded server and checks what loading leaves behind: the default config
 * file, the size of the module registry, the creative tab the client rebuilds, and the reply of
 * the module list command. Each test starts its own game through Game.start.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.module.ModuleRegistry;

import dev.architectury.platform.Platform;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class GunModLoadTest {
    /**
     * Every chat component the client holds, turned into its plain string.
     */
    private static List<String> chat(Game game) {
        return game.minecraft.gui.chat().stream().map(Component::getString).toList();
    }

    @Test
    void startFillsRegistriesWritesTheConfigAndSyncsTheClient() throws Exception {
        Game game = Game.start(true);
        String config = Files.readString(Platform.getConfigFolder().resolve("roosters_ratchetguns.json"));
        assertTrue(config.contains("\"require_ammo\": true") && config.contains("\"portable_tinkering\": false"), config);
        // 23 registered modules, so the tab checked below must hold 27 entries.
        assertEquals(23, ModuleRegistry.all().size());
        // The client rebuilt its creative tab from the synced lists: the gun, the bench, 2 presets, rounds, the modules but the base.
        game.run("tick");
        List<String> tab = game.run("creative");
        assertEquals(ModuleRegistry.all().size() + 4, tab.size(), tab.toString());
        assertTrue(tab.get(5).contains("Long Barrel"), tab.toString());
    }

    @Test
    void listShowsTheHeldGunsModulesAndProfile() {
        Game game = Game.start(true);
        // Take 0 puts the gun in hand, and the trailing tick lets the command's reply reach the
        // client chat before it is read.
        Arrays.asList("creative", "take 0", "/ratchetgun module list", "tick").forEach(game::run);
        List<String> chat = chat(game);
        // The reply is one chat line: the module list, empty as [] on a fresh gun, then the gun's
        // profile.
        assertTrue(chat.get(0).startsWith("[]\nGunProfile[capacity=6, roundsPerCrank=1,"), chat.get(0));
    }
}

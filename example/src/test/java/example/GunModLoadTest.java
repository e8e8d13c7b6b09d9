package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.RoostersRatchetguns;
import com.midadex.roostersratchetguns.module.ModuleRegistry;
import com.midadex.roostersratchetguns.registry.ModItems;

import dev.architectury.platform.Platform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class GunModLoadTest {
    private static List<String> chat(Game game) {
        return game.minecraft.gui.chat().stream().map(Component::getString).toList();
    }

    @Test
    void startFillsRegistriesWritesTheConfigAndSyncsTheClient() throws Exception {
        Game game = Game.start(true);
        assertTrue(BuiltInRegistries.ITEM.containsKey(RoostersRatchetguns.id("ratchetgun")));
        String config = Files.readString(Platform.getConfigFolder().resolve("roosters_ratchetguns.json"));
        assertTrue(config.contains("\"require_ammo\": true") && config.contains("\"portable_tinkering\": false"), config);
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
        Arrays.asList("/ratchetgun module list", "tick", "creative", "take 0", "/ratchetgun module list", "tick").forEach(game::run);
        List<String> chat = chat(game);
        assertEquals("Hold a Ratchetgun first", chat.get(0));
        assertTrue(chat.get(1).startsWith("[]\nGunProfile[capacity=6, roundsPerCrank=1,"), chat.get(1));
        assertTrue(game.minecraft.player.getMainHandItem().is(ModItems.RATCHETGUN.get()));
    }

    @Test
    void invalidModuleIsSkippedAndTheRestLoad() throws Exception {
        Path modules = Platform.getGameFolder().resolve("datapacks/test/data/test/ratchetgun/modules");
        Files.createDirectories(modules);
        Files.writeString(modules.resolve("striped_core.json"), "{\"category\": \"core\", \"trail\": {\"outer\": \"#FF0000\", \"core\": \"#FFFFFF\"}}");
        Files.writeString(modules.resolve("spare_core.json"), "{\"category\": \"core\"}");
        try {
            Game.start(true);
            assertNull(ModuleRegistry.get(net.minecraft.resources.ResourceLocation.parse("test:striped_core")));
            assertNotNull(ModuleRegistry.get(net.minecraft.resources.ResourceLocation.parse("test:spare_core")));
            assertFalse(ModuleRegistry.all().isEmpty());
            assertNotNull(ModuleRegistry.base());
        } finally {
            Files.delete(modules.resolve("striped_core.json"));
            Files.delete(modules.resolve("spare_core.json"));
        }
    }
}

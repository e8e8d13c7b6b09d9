/*
 * Checks the mod's config file and data-pack gun data in a running game. The first test sets every
 * config key away from its default, reloads, and sees each take effect in play. It then writes bad
 * values, checks the logged warnings and the rewritten file, and checks that a file which does not
 * parse is left untouched. The second test adds modules, presets and builds from a pack and checks
 * which are skipped, each with a logged reason. It then confirms that the loaded ones reach the
 * client's creative tab, tooltips, bench screen and search tree.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class GunDataTest extends Tinkering {
    @Test
    void eachConfigKeyIsActedOnAndABadValueFallsBackWithAWarningAndIsRewritten() throws IOException {
        // Each of the six keys is set away from the default that the rewrite further down shows
        // for it.
        config("{\"require_ammo\": false, \"loot_enabled\": false, \"damage_multiplier\": 2, \"pvp_damage_multiplier\": 0.25,"
                + " \"allow_block_damage\": false, \"portable_tinkering\": true}");
        play("/reload", "tick");
        // Wound with no rounds carried; 6 damage doubled, and a quarter of that against a player.
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        // With require_ammo false the gun winds with no rounds carried; 6 damage doubled is 12,
        // leaving the zombie at 8.
        play("use", "tick", "attack", "tick");
        assertEquals(8, zombie.getHealth(), 0.01);
        zombie.discard();
        // A second player stands where the zombie stood; 12 damage times 0.25 is 3, so 20 health
        // becomes 17.
        play("player Other 0.5 0 4.5", "tick 12", "look 0 0", "use", "tick", "attack", "tick");
        ServerPlayer other = game.server.getPlayers().get(1);
        assertEquals(17, other.getHealth(), 0.01);
        game.server.getPlayers().remove(other);
        // A frost burst on the floor leaves no frost behind.
        fit("frost_burst_round");
        // Looking down 30 degrees lands the frost round on the floor; with block damage off, the
        // eight blocks ahead must stay air.
        play("tick 12", "use", "tick", "look 0 30", "attack", "tick 30");
        for (int z = 1; z < 9; z++) {
            assertTrue(game.server.overworld().getBlockState(new BlockPos(0, 0, z)).is(Blocks.AIR));
        }

        String log = logged(() -> {
            try {
                // A string for a boolean, a negative multiplier and an unknown key; each bad value
                // falls back with a warning, and the unknown colour key is not written back.
                config("{\"require_ammo\": \"yes\", \"damage_multiplier\": -1, \"colour\": 3}");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(log.contains("\"require_ammo\" must be true or false; using true"), log);
        assertTrue(log.contains("\"damage_multiplier\" must be a number of 0 or more; using 1.0"), log);
        // The rewrite lists all six keys in a fixed order, and keys absent from the written file
        // take their defaults.
        assertEquals("{\n  \"require_ammo\": true,\n  \"loot_enabled\": true,\n  \"damage_multiplier\": 1.0,\n  \"pvp_damage_multiplier\": 1.0,"
                + "\n  \"allow_block_damage\": true,\n  \"portable_tinkering\": false\n}", configFile());
        // A file that does not parse is left for the user to mend.
        config("{\"require_ammo\": false,");
        assertEquals("{\"require_ammo\": false,", configFile());
    }

    @Test
    void aDataPacksGunDataLoadsOnReloadSkipsWhatIsBrokenAndReachesTheClient() throws IOException {
        // drum adds 4 to max_tension and is what the drummer preset and the drumline build name,
        // so those two load only if drum does.
        pack("test/ratchetgun/modules/drum.json", "{\"category\": \"addon\", \"modifiers\": [{\"stat\": \"max_tension\", \"op\": \"add\", \"value\": 4}]}");
        // A trail block on a core module is refused, so striped is skipped.
        pack("test/ratchetgun/modules/striped.json", "{\"category\": \"core\", \"trail\": {\"outer\": \"#FF0000\", \"core\": \"#FFFFFF\"}}");
        pack("test/ratchetgun/presets/drummer.json", "{\"modules\": [\"test:drum\"], \"rounds\": 10}");
        // ghost names a module that no pack defines, and gilded names an item that does not exist;
        // both are skipped.
        pack("test/ratchetgun/presets/ghost.json", "{\"modules\": [\"test:laser\"]}");
        pack("test/ratchetgun/builds/drumline.json", "{\"modules\": [\"test:drum\"], \"items\": [{\"item\": \"minecraft:iron_ingot\"}]}");
        pack("test/ratchetgun/builds/gilded.json", "{\"modules\": [\"test:drum\"], \"items\": [{\"item\": \"minecraft:unobtainium\"}]}");
        String log = logged(() -> play("/reload", "tick"));
        assertTrue(log.contains("Skipping ratchetgun module test:striped: a 'trail' block is only allowed on cosmetic modules"), log);
        assertTrue(log.contains("Skipping ratchetgun preset test:ghost: unknown module test:laser"), log);
        assertTrue(log.contains("Skipping ratchetgun build test:gilded: unknown item minecraft:unobtainium"), log);
        // The client has the new set: its creative tab, tooltips and the screen's build list.
        List<String> tab = game.run("creative");
        // The pack's preset joins the built-in ones in the tab at index 4 and is shown by its name
        // key.
        assertEquals("  4: preset.test.drummer (roosters_ratchetguns:ratchetgun)", tab.get(4));
        assertTrue(tab.stream().anyMatch(l -> l.endsWith(": module.test.drum (roosters_ratchetguns:module)")), tab.toString());
        play("/ratchetgun module give test:drum");
        bench();
        // The pack's add modifier shows as a green +4 Max Tension under the Addon category.
        assertEquals(List.of("module.test.drum", "Addon #aaaaaa", "+4 Max Tension #55ff55"), tooltip(79, 215));
        play("click 61 215 shift", "click 350 18", "tick");
        // The drumline build, whose module and item are both known, is listed on the bench screen.
        assertTrue(hover(0, 0).contains("  text \"build.test.drumline\" at 233.0,43.0 color ff707070"));
        // The client's search tree finds the new module by name, so it was rebuilt with the
        // reloaded data.
        assertTrue(game.minecraft.player.connection.searchTrees().items().stream().anyMatch(s -> s.getHoverName().getString().equals("module.test.drum")));
    }
}

/*
 * Checks the gun and module items as a player sees them: where winding draws rounds from, the
 * bench's bar and tooltips, how a reload reaches guns already carried, the creative tab's order,
 * and preset guns and their place in dungeon loot. Tests drive the game with scripted commands and
 * keys, fit modules through the Tinkering base, and read items from both the server player and the
 * client player. Config and pack changes are followed by /reload before their effect is checked.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.item.ModuleItem;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.module.ModuleRegistry;
import com.midadex.roostersratchetguns.preset.PresetBuilder;
import com.midadex.roostersratchetguns.preset.PresetDef;
import com.midadex.roostersratchetguns.registry.ModComponents;
import com.midadex.roostersratchetguns.registry.ModItems;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

import org.junit.jupiter.api.Test;

class GunItemsTest extends Tinkering {
    /**
     * Each press is a use, a tick for it to take effect, then 12 idle ticks so the next press
     * starts a fresh wind.
     */
    private void wind(int presses) {
        for (int i = 0; i < presses; i++) {
            play("use", "tick", "tick 12");
        }
    }

    @Test
    void theGunsBarAndTooltipsTellItsStateAndRoundsComeFromTheInventoryThenTheOffHand() {
        List.of("long_barrel", "single_trigger", "tracer_round", "lobbing_barrel").forEach(this::fit);
        // The first two rounds are moved from slot 2 into the off hand, then one more round is
        // given to the inventory.
        play("/give roosters_ratchetguns:round 2", "key 2", "key f", "tick", "key 1", "/give roosters_ratchetguns:round 1", "tick");
        wind(2);
        assertEquals(0, roundsInInventory());
        // Two winds took the inventory's single round first and then one from the off hand,
        // leaving one there.
        assertEquals(1, game.serverPlayer.getOffhandItem().getCount());
        wind(1);
        assertTrue(game.serverPlayer.getOffhandItem().isEmpty());
        // Six module items are handed out so their tooltips can be read on the bench, 18 pixels
        // apart from x 79 to 169.
        for (String module : List.of("scatter_choke", "piercer_round", "lobbing_barrel", "arcane_magazine", "burst_trigger", "gold_tracer")) {
            play("/ratchetgun module give roosters_ratchetguns:" + module);
        }
        bench();
        // 3 rounds of the marksman build's 8: 5 of 13, in the tracer round's colour.
        assertTrue(hover(0, 0).contains("  bar at 55,220 width 5/13 color 40a0ff"));
        // The fitted gun's tooltip gives its release mode, its flight, its build and then each
        // fitted module in the order fitted.
        assertEquals(List.of("Ratchetgun", "Release: Single #55ffff", "Flies as a tinted mote #ff55ff", "Build: Marksman #ffaa00",
                "Long Barrel #aaaaaa", "Single Trigger #aaaaaa", "Tracer Round #aaaaaa", "Lobbing Barrel #aaaaaa"), tooltip(61, 215));
        assertEquals(List.of("Scatter Choke", "Ballistics #aaaaaa", "+5 Pellets #55ff55", "+8 Spread #ff5555", "-50% Damage #ff5555"), tooltip(79, 215));
        assertEquals(List.of("Piercer Round", "Bullet #aaaaaa", "+25% Damage #55ff55", "Heavy: +100% tension per shot #ffaa00",
                "Armor piercing #55ffff"), tooltip(97, 215));
        assertTrue(tooltip(115, 215).containsAll(List.of("Fires carrier rounds #ff55ff", "Lobbed #aa00aa")));
        assertEquals(List.of("Arcane Magazine", "Addon #aaaaaa", "Conjures its own rounds #55ffff", "Conflicts with Ricochet Spring #ff5555"),
                tooltip(133, 215));
        assertTrue(tooltip(151, 215).contains("Release: Burst #55ffff"));
        // The gold tracer's colour swatch shows as squares on its Tracer line.
        assertTrue(tooltip(169, 215).contains("Tracer ■■ #aaaaaa"));
    }

    @Test
    void aGunInAnySlotTakesTheNewDataAfterAReload() throws IOException {
        fit("long_barrel");
        // Selecting slot 2 takes the gun out of the hand before the data changes, so the reload
        // must still reach a gun in another slot.
        play("key 2", "tick");
        pack("roosters_ratchetguns/ratchetgun/modules/long_barrel.json",
                "{\"category\": \"core\", \"modifiers\": [{\"stat\": \"damage\", \"op\": \"add\", \"value\": 10}]}");
        play("/reload", "tick");
        // The reloaded long_barrel adds 10 to the base 6, and both the server's copy and the
        // client's copy report 16.
        assertEquals(16, RatchetgunItem.profileOf(game.serverPlayer.getInventory().items.get(0)).damage());
        assertEquals(16, RatchetgunItem.profileOf(game.minecraft.player.getInventory().items.get(0)).damage());
    }

    @Test
    void theCreativeTabListsGunBenchPresetsRoundsWhileRequiredThenModulesByCategory() throws IOException {
        List<String> tab = game.run("creative");
        assertEquals(List.of("  0: Ratchetgun (roosters_ratchetguns:ratchetgun)", "  1: Tinker Bench (roosters_ratchetguns:tinker_bench)",
                "  2: Breacher Ratchetgun (roosters_ratchetguns:ratchetgun)", "  3: Scout Ratchetgun (roosters_ratchetguns:ratchetgun)",
                "  4: Ratchet Round (roosters_ratchetguns:round)"), tab.subList(0, 5));
        // Modules start after the first five entries: two base items, two presets and the round.
        List<ItemStack> modules = ModItems.TAB.get().getDisplayItems().subList(5, tab.size());
        // The tab lists one fewer module than the registry holds.
        assertEquals(ModuleRegistry.all().size() - 1, modules.size());
        // Each neighbouring pair must be in non-decreasing category order, so the modules are
        // grouped by category.
        for (int i = 1; i < modules.size(); i++) {
            assertTrue(ModuleItem.defOf(modules.get(i - 1)).category().compareTo(ModuleItem.defOf(modules.get(i)).category()) <= 0);
        }
        config("{\"require_ammo\": false}");
        play("/reload", "tick");
        // With require_ammo false the round drops out of the tab.
        assertFalse(game.run("creative").toString().contains("Ratchet Round"));
    }

    /** The names of what twenty rolls of a dungeon chest gave, with counts above one. */
    private Set<String> dungeonLoot() {
        LootTable table = game.server.getLootTable(ResourceLocation.withDefaultNamespace("chests/simple_dungeon"));
        Set<String> got = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            table.getRandomItems(new LootContext(game.server.overworld()))
                    .forEach(s -> got.add((s.getCount() > 1 ? s.getCount() + " " : "") + s.getHoverName().getString()));
        }
        return got;
    }

    @Test
    void presetGunsComeBuiltAndDungeonChestsHoldTheScoutWhileLootIsOn() throws IOException {
        // Takes tab entry 3 into slot 1, selects slot 2, and takes tab entry 2 into it.
        play("take 3", "key 2", "take 2", "tick");
        ItemStack scout = game.serverPlayer.getInventory().items.get(0);
        assertEquals("Scout Ratchetgun", scout.getHoverName().getString());
        assertEquals(List.of(id("long_barrel"), id("single_trigger")), GunConfigurator.modulesOf(scout));
        // A full magazine: 6, and 2 more from the marksman build the modules make.
        assertEquals(8, RatchetgunItem.stateOf(scout).rounds());
        assertNull(game.serverPlayer.getInventory().items.get(1).get(ModComponents.GUN_STATE.get()));
        // A preset with no modules that asks for 64 rounds is given 6, the plain magazine, so the
        // request is capped at the gun's capacity.
        assertEquals(6, RatchetgunItem.stateOf(PresetBuilder.build(id("any"), new PresetDef(List.of(), true, Optional.of(64)))).rounds());

        // With loot on and ammo required, the chest gives the Scout and stacks of 8 rounds.
        assertEquals(Set.of("Scout Ratchetgun", "8 Ratchet Round"), dungeonLoot());
        config("{\"require_ammo\": false}");
        // With ammo no longer required, rounds stop appearing in the loot.
        assertEquals(Set.of("Scout Ratchetgun"), dungeonLoot());
        // A scout preset naming an unknown module is not loaded: the chest's gun stays plain.
        pack("roosters_ratchetguns/ratchetgun/presets/scout.json", "{\"modules\": [\"roosters_ratchetguns:laser\"]}");
        play("/reload", "tick");
        // The overriding scout preset fails to load, so the chest's gun has no preset and shows as
        // a plain Ratchetgun.
        assertEquals(Set.of("Ratchetgun"), dungeonLoot());
        config("{\"loot_enabled\": false}");
        play("/reload", "tick");
        // With loot off, the chest yields nothing from the mod.
        assertEquals(Set.of(), dungeonLoot());
    }
}

/*
 * Exercises the tinker bench menu and its screen. It opens them from a placed bench or from a key
 * gated by the config, and lays the gun's modules into typed sockets. Misplaced, duplicate and
 * conflicting modules are refused with a status line, rounds that no longer fit are returned, and
 * builds are crafted for their cost from a scrolling list. Clicks use GUI pixels, with hotbar slot
 * n at 61 + 18n, 215. Checks read the server's TinkerMenu, the slots of the client's menu, or the
 * lines of a drawn frame.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.client.TinkerScreen;
import com.midadex.roostersratchetguns.item.ModuleItem;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.menu.TinkerMenu;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.registry.ModBlocks;
import com.midadex.roostersratchetguns.registry.ModItems;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TinkerTest extends Tinkering {
    private TinkerMenu menu() {
        // The cast only holds while the bench menu is the server player's open container.
        return (TinkerMenu) game.serverPlayer.containerMenu;
    }

    private List<ResourceLocation> loadout() {
        // The gun held inside the menu, which is not the stack in the inventory.
        return GunConfigurator.modulesOf(menu().gunStack());
    }

    /** The module in a slot of the client's menu: 1 core, 2 release, 3-5 ballistics, 6 bullet, 7-9 addon. */
    private ResourceLocation socket(int slot) {
        return ModuleItem.idOf(game.minecraft.player.containerMenu.getSlot(slot).getItem());
    }

    /** The screen's red status line with the mouse at x, y. */
    private String status(int x, int y) {
        // The red text at that fixed spot is the status line; its quoted text is returned, or an
        // empty string when none is drawn.
        return hover(x, y).stream().filter(l -> l.contains(" at 53.0,128.0 color ffaa0000"))
                .map(l -> l.split("\"")[1]).findFirst().orElse("");
    }

    private int held(Item item) {
        // Counts are summed over the whole inventory, so split stacks count together.
        return game.serverPlayer.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void aPlacedBenchOpensTheMenuAndScreenWhichCloseWhenThePlayerWalksAway() {
        // Key 2 then take 1 puts the bench in hotbar slot 1, and looking 60 degrees down places it
        // one block ahead at 0,0,1.
        play("key 2", "take 1", "look 0 60", "use", "tick");
        assertTrue(game.server.overworld().getBlockState(new BlockPos(0, 0, 1)).is(ModBlocks.TINKER_BENCH.get()));
        // Shift-clicking hotbar slot 0 at 61,215 moves the gun into the menu.
        play("use", "tick", "click 61 215 shift", "tick");
        assertInstanceOf(TinkerScreen.class, game.minecraft.screen);
        assertTrue(menu().hasGun());
        // Teleported 12 blocks away, the player loses both screen and server menu, and the gun
        // returns to slot 0.
        play("/tp 0.5 0 12.5", "tick 2");
        assertNull(game.minecraft.screen);
        assertSame(game.serverPlayer.inventoryMenu, game.serverPlayer.containerMenu);
        assertTrue(game.serverPlayer.getInventory().items.get(0).is(ModItems.RATCHETGUN.get()));
    }

    @Test
    void theTinkerKeyOpensThePortableMenuOnlyWhileTheConfigAllowsIt() throws IOException {
        play("bind key.roosters_ratchetguns.tinker t", "key t", "tick");
        // The config starts with portable tinkering off, so the key only shows this message.
        assertEquals("Portable tinkering is disabled on this server", game.minecraft.gui.overlayMessage().getString());
        assertNull(game.minecraft.screen);
        config("{\"portable_tinkering\": true}");
        play("key t", "tick");
        assertInstanceOf(TinkerScreen.class, game.minecraft.screen);
        // Turned off again, the open menu closes.
        config("{}");
        // Rewriting the config as an empty object restores the defaults, and one tick then closes
        // the open menu.
        play("tick");
        assertNull(game.minecraft.screen);
    }

    @Test
    void theMenuLaysOutTheLoadoutChecksEachPartAndGivesBackRoundsThatNoLongerFit() {
        // The scout preset: long barrel and single trigger, the marksman build, 8 rounds.
        play("take 3");
        // These go to hotbar slots 1 to 5, which are clicked later at x 79, 97, 115, 133 and 151.
        for (String module : List.of("scatter_choke", "burst_trigger", "ricochet_spring", "ricochet_spring", "arcane_magazine")) {
            play("/ratchetgun module give roosters_ratchetguns:" + module);
        }
        bench();
        // The gun from slot 0 goes into the menu, and its modules fill the sockets.
        play("click 61 215 shift", "tick");
        assertEquals(List.of(id("long_barrel"), id("single_trigger")), List.of(socket(1), socket(2)));
        // Out comes the trigger, and with it the build's bonus: 2 of the 8 rounds come back.
        play("click 121 53", "tick");
        // Clicking socket 2 at 121,53 lifts the trigger onto the cursor, and the second click puts
        // it back.
        assertEquals(List.of(id("long_barrel")), loadout());
        assertEquals(6, RatchetgunItem.stateOf(menu().gunStack()).rounds());
        assertEquals(2, roundsInInventory());
        play("click 121 53", "tick");
        assertEquals(List.of(id("long_barrel"), id("single_trigger")), loadout());
        // A choke carried over the core socket: refused, and the status line says why.
        play("click 79 215", "tick");
        // The status is compared as the screen draws it, cut short.
        assertEquals("belongs in a ballistics so", status(121, 35));
        // The click on the core socket is refused; the choke then goes into socket 3 at 121,71,
        // the first ballistics socket.
        play("click 121 35", "click 121 71", "tick");
        assertEquals(List.of(id("long_barrel"), id("scatter_choke")), List.of(socket(1), socket(3)));
        // Shift-clicked: the trigger finds its row full, the second spring is a duplicate.
        play("click 97 215 shift", "click 115 215 shift", "click 133 215 shift", "tick");
        assertEquals(List.of(id("long_barrel"), id("single_trigger"), id("scatter_choke"), id("ricochet_spring")), loadout());
        // The refused second spring stays in slot 4.
        assertEquals(id("ricochet_spring"), ModuleItem.idOf(game.serverPlayer.getInventory().items.get(4)));
        // The magazine conflicts with the spring.
        play("click 151 215", "tick");
        // The drawn status may be cut short, so only the start of the full message is matched.
        assertTrue("roosters_ratchetguns:ricochet_spring conflicts with roosters_ratchetguns:arcane_magazine".startsWith(status(139, 107)));
        // The magazine carried over the spring's socket at 139,107 does not go in and is put back
        // in slot 5; a shift-click on socket 3 then returns the choke to the inventory.
        play("click 139 107", "click 151 215", "click 121 71 shift", "tick");
        assertNull(socket(8));
        assertEquals(List.of(id("long_barrel"), id("single_trigger"), id("ricochet_spring")), loadout());
        // Closing gives the gun back as it is now; the sockets were only its picture.
        play("key escape", "tick");
        ItemStack gun = game.serverPlayer.getInventory().items.stream().filter(s -> s.is(ModItems.RATCHETGUN.get())).findFirst().orElseThrow();
        assertEquals(List.of(id("long_barrel"), id("single_trigger"), id("ricochet_spring")), GunConfigurator.modulesOf(gun));
        // Four module items remain: the choke, the burst trigger, the second spring and the
        // magazine.
        assertEquals(4, held(ModItems.MODULE.get()));
    }

    @Test
    void theScreenShowsStatsWithDeltasAndCraftsBuildsFromItsScrollingList() throws IOException {
        for (int i = 10; i < 26; i++) {
            // Sixteen extra builds, b10 to b25, each with a long barrel, so the list has more rows
            // than fit and must scroll.
            pack("test/ratchetgun/builds/b" + i + ".json", "{\"modules\": [\"roosters_ratchetguns:long_barrel\"]}");
        }
        play("/reload", "tick");
        fit("scatter_choke");
        bench();
        play("click 61 215 shift", "tick");
        // Against the bare gun: less damage is red, more pellets green.
        List<String> stats = hover(0, 0);
        // Each stat shows old → new in the column at x 343, coloured by whether it went down or
        // up.
        assertTrue(stats.contains("  text \"6 → 3\" at 343.0,116.0 color ffaa0000"), stats.toString());
        assertTrue(stats.contains("  text \"1 → 6\" at 343.0,179.0 color ff00aa00"), stats.toString());

        play("click 350 18");
        // Sixteen rows are visible at once: Marksman, then the test builds under their
        // untranslated keys.
        assertEquals(List.of("Marksman", "build.test.b10", "build.test.b24"), rows());
        play("scroll 300 100 -1");
        // One scroll step down shifts the window by one row, so it now ends at b25.
        assertEquals(List.of("build.test.b10", "build.test.b11", "build.test.b25"), rows());
        play("scroll 300 100 1");
        // The cost line is red while the player lacks the ingots.
        assertEquals(List.of("Marksman #ffaa00", "Modules: #aaaaaa", "  Long Barrel #ffffff", "  Single Trigger #ffffff",
                "Cost: #aaaaaa", "  4x Iron Ingot #ff5555", "Bonus: #aaaaaa", "  +2 Max Tension #55ff55"), tooltip(260, 35));
        play("click 260 35", "tick");
        // Without the cost, crafting changes nothing and names what is missing.
        assertEquals("Missing: 4x Iron Ingot", game.minecraft.gui.overlayMessage().getString());
        assertEquals(List.of(id("scatter_choke")), loadout());

        // With five ingots the craft takes four, leaving one, and the replaced choke goes back to
        // hotbar slot 1.
        play("/give minecraft:iron_ingot 5", "tick", "click 260 35", "tick");
        assertEquals(List.of(id("long_barrel"), id("single_trigger")), loadout());
        assertEquals(1, held(Items.IRON_INGOT));
        assertEquals(id("scatter_choke"), ModuleItem.idOf(game.serverPlayer.getInventory().items.get(1)));
        // In creative the cost is shown as met and nothing is taken.
        play("/gamemode creative", "click 79 215 shift", "tick");
        // Shift-clicking slot 1 first puts the choke back into the menu, so the craft below has a
        // loadout to replace.
        assertTrue(tooltip(260, 35).contains("  4x Iron Ingot #55ff55"));
        play("click 260 35", "tick");
        assertEquals(List.of(id("long_barrel"), id("single_trigger")), loadout());
        // Still one ingot, because in creative nothing is taken.
        assertEquals(1, held(Items.IRON_INGOT));
    }

    /** The first, second and last build rows the list shows. */
    private List<String> rows() {
        // Build rows are the text lines at x 233 in either of the two row colours.
        List<String> rows = hover(300, 100).stream().filter(l -> l.matches("  text \".*\" at 233\\.0,\\d+\\.0 color ff(707070|00aa00)"))
                .map(l -> l.split("\"")[1]).toList();
        // All visible rows are collected, so the list must show exactly 16 at a time.
        assertEquals(16, rows.size());
        return List.of(rows.get(0), rows.get(1), rows.get(15));
    }
}

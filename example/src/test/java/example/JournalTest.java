/*
 * Drives a journal feature through the same Game harness: the key that asks the server for a page,
 * the page screen and when it may replace another screen, the on-screen badge and its editor, and
 * the join hint that names the key. Before each test the badge file is deleted and its loaded
 * state reset, and a new world starts with default binds, so neither a saved badge nor a rebind
 * carries over between tests. Helpers run input lines, scan a drawn frame, read the action-bar
 * line and read the saved badge position.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.anarchy_rpg.client.fieldguide.FieldGuideScreen;
import com.midadex.anarchy_rpg.client.journal.JournalBadgeConfig;
import com.midadex.anarchy_rpg.client.journal.JournalBadgeEditScreen;
import com.midadex.anarchy_rpg.client.journal.JournalClient;
import com.midadex.anarchy_rpg.journal.net.JournalPayload;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JournalTest {
    /**
     * Deleted before each test, and read back by savedXY and by the restart check at the end of
     * the editor test.
     */
    private static final Path CONFIG = Platform.getConfigFolder().resolve("anarchy_rpg_journal_badge.json");
    /**
     * The frame line of the badge at its default place; the hidden-badge checks only look for any
     * line starting with item.
     */
    private static final String BADGE = "item minecraft:writable_book at 401,162 size 22";

    private Game game;

    @BeforeEach
    void startFresh() throws Exception {
        Files.deleteIfExists(CONFIG);
        // File and loaded values are both cleared, so a badge saved by an earlier test is neither
        // read back nor drawn.
        JournalBadgeConfig.reset();
        game = Played.newWorld(true);
    }

    private List<String> play(String... lines) {
        // Each line's output is joined in order, so the lines of a frame command come back
        // alongside those of the others.
        return java.util.Arrays.stream(lines).flatMap(line -> game.run(line).stream()).toList();
    }

    private boolean drawn(List<String> frame, String prefix) {
        // Lines are trimmed first because frame output is indented, as the two leading spaces in
        // the exact matches show.
        return frame.stream().anyMatch(line -> line.trim().startsWith(prefix));
    }

    @Test
    void journalKeyAsksTheServerAndOpensThePage() {
        List<String> frame = play("key j", "tick", "frame");
        assertTrue(frame.contains("  text \"Player's Journal\" at 165.0,20.0 color ffffffff"), frame.toString());
        Screen journal = game.minecraft.screen;

        // A page pushed while the journal is open replaces the shown one, in the same screen.
        NetworkManager.sendToPlayer(game.serverPlayer, new JournalPayload(Component.literal("Later page"), List.of(Component.literal("A line"))));
        frame = play("frame");
        // The same screen object is kept, so the new page is swapped into the open journal rather
        // than opening a new one.
        assertSame(journal, game.minecraft.screen);
        assertTrue(drawn(frame, "text \"Later page\""), frame.toString());
        assertTrue(drawn(frame, "text \"A line\""), frame.toString());

        // A press that finds a screen open by the time it is handled sends nothing.
        play("key escape", "key j");
        // Escape closes the page and j is pressed, but the field guide opens before the tick that
        // handles the press, so no request goes out and closing the guide leaves no screen.
        game.minecraft.setScreen(new FieldGuideScreen());
        play("tick", "key escape", "tick", "tick");
        assertNull(game.minecraft.screen);
    }

    @Test
    void pageReplacesTheFieldGuideButNotOtherScreens() {
        game.minecraft.setScreen(new FieldGuideScreen());
        NetworkManager.sendToPlayer(game.serverPlayer, new JournalPayload(Component.literal("Page"), List.of()));
        play("frame");
        // While the field guide was open, the page arrived and took its place, so the screen's
        // title is now the page's.
        assertEquals("Page", game.minecraft.screen.getTitle().getString());

        // The request goes out, then the editor opens before the answer arrives: the page is dropped.
        play("key escape", "bind key.anarchy_rpg.journal_badge b", "key j", "key b", "tick", "tick");
        // The answer that arrives late does not replace the editor.
        assertInstanceOf(JournalBadgeEditScreen.class, game.minecraft.screen);
    }

    @Test
    void badgeIsDrawnOnlyWhenItCanHelp() throws Exception {
        assertTrue(play("frame").contains("  " + BADGE));

        // With the key unbound, the badge has nothing to point to and is not drawn.
        play("bind key.anarchy_rpg.journal none");
        assertFalse(drawn(play("frame"), "item"));
        play("bind key.anarchy_rpg.journal j");

        JournalBadgeConfig.setShown(false);
        assertFalse(drawn(play("frame"), "item"));
        JournalBadgeConfig.setShown(true);

        // Game.start(false) gives a server without the mod: no badge is drawn, and j opens
        // nothing.
        game = Game.start(false);
        assertFalse(drawn(play("frame"), "item"));
        play("key j", "tick", "tick");
        assertNull(game.minecraft.screen);
    }

    @Test
    void editorMovesTogglesAndSavesTheBadge() throws Exception {
        play("bind key.anarchy_rpg.journal_badge b", "key b", "tick");
        assertInstanceOf(JournalBadgeEditScreen.class, game.minecraft.screen);
        // Only the editor's own copy of the badge is drawn.
        assertEquals(1, play("frame").stream().filter(line -> line.contains("item ")).count());

        // Dragged past the corner, the badge stops at the margin and is saved on release.
        play("click 410 170", "drag 0 0", "release 0 0");
        // Both saved fractions clamp to 0 at the top-left margin.
        assertEquals(List.of("0.0", "0.0"), savedXY());
        // Each arrow key nudges it one pixel and saves.
        play("key right");
        assertTrue(drawn(play("frame"), "item minecraft:writable_book at 5,4 size 22"));
        // The drawn x runs from 4 at 0.0 to 401 at 1.0, so moving one pixel right saves 1/397.
        assertEquals(1F / 397, Float.parseFloat(savedXY().get(0)));

        // The button at 100,150 toggles shown and writes the file at once.
        play("click 100 150");
        assertTrue(Files.readString(CONFIG).contains("\"shown\": false"));
        assertTrue(drawn(play("frame"), "text \"Shown: OFF\""));

        // The button at 200,150 shows the badge again and puts it back at 1.0, 0.75, where BADGE
        // draws it at 401,162.
        play("click 200 150");
        assertTrue(Files.readString(CONFIG).contains("\"shown\": true"));
        assertEquals(List.of("1.0", "0.75"), savedXY());

        // The third button closes the editor; b then opens it again and escape closes it.
        play("click 300 150");
        assertNull(game.minecraft.screen);
        play("key b", "tick", "key escape");
        assertNull(game.minecraft.screen);

        // After a restart the badge is read back from the file.
        Files.writeString(CONFIG, "{\"shown\": true, \"x\": 0.0, \"y\": 0.0}");
        JournalBadgeConfig.reset();
        JournalBadgeConfig.load();
        // Read back at 0.0, 0.0, the badge draws at the 4-pixel margin.
        assertTrue(play("frame").contains("  item minecraft:writable_book at 4,4 size 22"));
    }

    @Test
    void joiningNamesTheJournalKeyWhereTheServerKeepsJournals() {
        assertEquals("Press J to open your journal", hint());
        // A bind outlives the world; the next world names it.
        play("bind key.anarchy_rpg.journal k", "rejoin");
        assertEquals("Press K to open your journal", hint());
        play("bind key.anarchy_rpg.journal none", "rejoin");
        // With the key unbound, the hint is empty rather than naming a missing key.
        assertEquals("", hint());
        play("bind key.anarchy_rpg.journal j");
        game = Game.start(false);
        // A server without the mod gives no hint, even with j bound.
        assertEquals("", hint());
    }

    /** The action-bar line, cleared once read. */
    private String hint() {
        String shown = game.minecraft.gui.overlayMessage().getString();
        // Clearing after each read keeps one rejoin's hint from being mistaken for the next.
        game.minecraft.gui.setOverlayMessage(Component.empty(), false);
        return shown;
    }

    private List<String> savedXY() throws Exception {
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        // Read as strings, so the test compares the exact text that was saved.
        return List.of(json.get("x").getAsString(), json.get("y").getAsString());
    }
}

/*
 * Tests JournalBadgeConfig against its real JSON file in the platform config folder. Each test
 * writes JSON, loads it, and checks the shown flag and the pixel positions derived from the stored
 * x and y fractions. Settings are reset before each test so that no values carry over between
 * tests.
 */
package com.midadex.anarchy_rpg.client.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.architectury.platform.Platform;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JournalBadgeConfigTest {
    private static final Path FILE = Platform.getConfigFolder().resolve("anarchy_rpg_journal_badge.json");

    @BeforeEach
    void defaults() throws Exception {
        JournalBadgeConfig.reset();
        Files.createDirectories(FILE.getParent());
    }

    /**
     * Overwrites the whole file before loading, so earlier contents never mix in.
     */
    private void load(String json) throws Exception {
        Files.writeString(FILE, json);
        JournalBadgeConfig.load();
    }

    @Test
    void fractionsAreClampedAndNaNFallsBack() throws Exception {
        load("{\"shown\": false, \"x\": 3.0, \"y\": NaN}");
        assertFalse(JournalBadgeConfig.shown());
        // 320 wide: 4 + 1 * 290; 240 high: the default 0.75 of 210 free pixels.
        assertEquals(294, JournalBadgeConfig.pixelX(320));
        assertEquals(4 + 158, JournalBadgeConfig.pixelY(240));

        load("{\"x\": -2.0}");
        assertTrue(JournalBadgeConfig.shown());
        // The fraction -2.0 clamps to 0, which gives the 4-pixel margin, and the absent shown key
        // falls back to true.
        assertEquals(4, JournalBadgeConfig.pixelX(320));
    }

    @Test
    void malformedFileRestoresTheDefaults() throws Exception {
        load("{\"x\": 0.0}");
        // The earlier x of 0.0 must not survive the broken file: 294 is the default x, 1 across
        // 290 free pixels plus the margin.
        load("{not json");
        assertEquals(294, JournalBadgeConfig.pixelX(320));
        assertTrue(JournalBadgeConfig.shown());
    }

    @Test
    void pixelPositionsRoundTripThroughTheFile() throws Exception {
        // The pixel position is stored as fractions of the free space, saved, reset and reloaded,
        // and it must come back as the same pixels.
        JournalBadgeConfig.setPixel(100, 50, 320, 240);
        JournalBadgeConfig.save();
        JournalBadgeConfig.reset();
        JournalBadgeConfig.load();
        assertEquals(100, JournalBadgeConfig.pixelX(320));
        assertEquals(50, JournalBadgeConfig.pixelY(240));
        // Too small a screen has no free space: the badge is pinned at the margin.
        JournalBadgeConfig.setPixel(10, 10, 20, 20);
        // The 20 by 20 screen leaves no free space, so x is stored at the margin and maps back to
        // 4 on a 320-wide screen too.
        assertEquals(4, JournalBadgeConfig.pixelX(320));
    }
}

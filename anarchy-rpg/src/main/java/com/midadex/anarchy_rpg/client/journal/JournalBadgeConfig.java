package com.midadex.anarchy_rpg.client.journal;

import com.midadex.anarchy_rpg.RPGMinibosses;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.architectury.platform.Platform;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.util.Mth;

/**
 * Where the {@linkplain JournalBadge journal badge} sits on screen, and whether it is shown at all.
 *
 * <p>Position is kept as fractions of the free screen space (the space the whole badge can occupy without
 * hanging off an edge, minus a margin). Fractions rather than pixels, so a stored position still lands
 * roughly where the player left it after the window is resized or the GUI scale changes.
 *
 * <p>The default {@code (1, 0.75)} puts the badge against the right edge, three quarters of the way down.
 */
public final class JournalBadgeConfig {

    private static final Path PATH = Platform.getConfigFolder().resolve("anarchy_rpg_journal_badge.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Kept clear of the screen edge, so the badge never touches it. */
    public static final int MARGIN = 4;

    /** Default anchor: flush right, three quarters of the way down. */
    private static final float DEFAULT_X = 1.0F;
    private static final float DEFAULT_Y = 0.75F;

    /**
     * This is the single live instance. Load and reset replace it, and the setters change it in
     * memory only until save is called.
     */
    private static Data data = new Data();

    private JournalBadgeConfig() {
    }

    /** The persisted shape. Fields are filled from defaults, so an older or hand-edited file still loads. */
    private static final class Data {
        boolean shown = true;
        float x = DEFAULT_X;
        float y = DEFAULT_Y;
    }

    /** Reads the saved placement; a missing file leaves the defaults in place, an unreadable one restores them. */
    public static void load() {
        if (!Files.exists(PATH)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(PATH)) {
            Data loaded = GSON.fromJson(reader, Data.class);
            if (loaded != null) {
                // The loaded object replaces the live one before being clamped, so a fraction of
                // 3.0 in the file becomes 1.0.
                data = loaded;
                // Re-clamp: a hand-edited file can hold out-of-range or NaN fractions.
                setFraction(data.x, data.y);
            }
        } catch (Exception e) {
            RPGMinibosses.LOGGER.warn("Failed to read {}; using the default journal badge settings.", PATH, e);
            // This catch also covers malformed JSON, not only I/O errors.
            data = new Data();
        }
    }

    /** Persists the placement and visibility. */
    public static void save() {
        try {
            // Creates the config folder if it does not exist yet.
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            RPGMinibosses.LOGGER.warn("Failed to write {}.", PATH, e);
        }
    }

    public static boolean shown() {
        return data.shown;
    }

    public static void setShown(boolean shown) {
        data.shown = shown;
    }

    /** Restores all defaults: the badge goes back to the default anchor and is shown again. */
    public static void reset() {
        data = new Data();
    }

    /** Left edge, in GUI pixels, for the given screen width. */
    public static int pixelX(int screenWidth) {
        // On a 320-wide screen the free space is 320 - 22 - 8 = 290. A fraction of 1 gives 4 + 290
        // = 294, so the badge ends at 316 and keeps 4 pixels clear.
        return MARGIN + Math.round(data.x * freeSpace(screenWidth));
    }

    /** Top edge, in GUI pixels, for the given screen height. */
    public static int pixelY(int screenHeight) {
        return MARGIN + Math.round(data.y * freeSpace(screenHeight));
    }

    /**
     * Records a pixel position, clamped onto the screen so the badge can never be lost entirely.
     *
     * @param left   left edge the badge should sit at, in GUI pixels
     * @param top    top edge the badge should sit at, in GUI pixels
     * @param width  current GUI width
     * @param height current GUI height
     */
    public static void setPixel(int left, int top, int width, int height) {
        setFraction(toFraction(left, width), toFraction(top, height));
    }

    private static void setFraction(float x, float y) {
        // NaN falls back to the default. Infinities clamp to 0 or 1 like any other value.
        data.x = Mth.clamp(Float.isNaN(x) ? DEFAULT_X : x, 0F, 1F);
        data.y = Mth.clamp(Float.isNaN(y) ? DEFAULT_Y : y, 0F, 1F);
    }

    private static float toFraction(int pixel, int extent) {
        int free = freeSpace(extent);
        // This is the inverse of pixelX. When there is no free space the result is 0, which avoids
        // a division by zero.
        return free <= 0 ? 0F : (float) (pixel - MARGIN) / free;
    }

    /** How far the badge's anchor corner can travel along an axis before it would hang off the edge. */
    private static int freeSpace(int screenSize) {
        // A screen smaller than the badge plus both margins gives 0, which pins the badge at
        // MARGIN.
        return Math.max(0, screenSize - JournalBadge.SIZE - MARGIN * 2);
    }
}

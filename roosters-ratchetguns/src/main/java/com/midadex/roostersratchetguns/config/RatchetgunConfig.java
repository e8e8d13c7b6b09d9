package com.midadex.roostersratchetguns.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;

/**
 * The mod's config: one small JSON file in the loader's config dir.
 *
 * <p>Each value is held here only, so the next {@link #load} is the whole reload story.
 */
public final class RatchetgunConfig {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE = "roosters_ratchetguns.json";

    private static final String REQUIRE_AMMO = "require_ammo";
    private static final String LOOT_ENABLED = "loot_enabled";
    private static final String DAMAGE_MULTIPLIER = "damage_multiplier";
    private static final String PVP_DAMAGE_MULTIPLIER = "pvp_damage_multiplier";
    private static final String ALLOW_BLOCK_DAMAGE = "allow_block_damage";
    private static final String PORTABLE_TINKERING = "portable_tinkering";

    /**
     * Volatile so a reload on one thread is seen by readers on another.
     */
    private static volatile boolean requireAmmo = true;
    private static volatile boolean lootEnabled = true;
    private static volatile float damageMultiplier = 1.0f;
    private static volatile float pvpDamageMultiplier = 1.0f;
    private static volatile boolean allowBlockDamage = true;
    private static volatile boolean portableTinkering = false;

    private RatchetgunConfig() {}

    /** Whether guns require ammo. */
    public static boolean requireAmmo() {
        return requireAmmo;
    }

    /**
     * Whether the mod's loot is enabled.
     */
    public static boolean lootEnabled() {
        return lootEnabled;
    }

    /**
     * Multiplier on gun damage.
     */
    public static float damageMultiplier() {
        return damageMultiplier;
    }

    /**
     * Multiplier on gun damage against players.
     */
    public static float pvpDamageMultiplier() {
        return pvpDamageMultiplier;
    }

    /**
     * Whether guns may damage blocks.
     */
    public static boolean allowBlockDamage() {
        return allowBlockDamage;
    }

    /**
     * Whether portable tinkering is enabled. Default false.
     */
    public static boolean portableTinkering() {
        return portableTinkering;
    }

    /**
     * Reads the file if present, using the defaults for missing or unusable values,
     * then writes the known keys back out normalized, unless the file could not be read.
     */
    public static void load() {
        // An empty root makes every key fall back to its default when the file is absent or
        // unreadable.
        JsonObject root = new JsonObject();
        boolean unreadable = false;
        Path path = Platform.getConfigFolder().resolve(FILE);

        if (Files.isRegularFile(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                JsonElement parsed = JsonParser.parseReader(reader);
                if (parsed.isJsonObject()) {
                    root = parsed.getAsJsonObject();
                } else {
                    LOGGER.warn("{} is not a JSON object; using the defaults", FILE);
                }
            } catch (IOException | RuntimeException e) {
                // RuntimeException also catches malformed JSON from the parser, which counts as
                // unreadable and falls back to the defaults; the file is left for the user to mend.
                LOGGER.warn("Could not read {}; using the defaults", FILE, e);
                unreadable = true;
            }
        }

        // Fields are set one at a time, so a reader on another thread may briefly see a mix of old
        // and new values.
        requireAmmo = bool(root, REQUIRE_AMMO, true);
        lootEnabled = bool(root, LOOT_ENABLED, true);
        damageMultiplier = nonNegative(root, DAMAGE_MULTIPLIER, 1.0f);
        pvpDamageMultiplier = nonNegative(root, PVP_DAMAGE_MULTIPLIER, 1.0f);
        allowBlockDamage = bool(root, ALLOW_BLOCK_DAMAGE, true);
        portableTinkering = bool(root, PORTABLE_TINKERING, false);

        if (unreadable) return;
        // Only known keys are written. Unknown keys are dropped and bad values are replaced by
        // their defaults, so a missing file is created with the defaults.
        JsonObject out = new JsonObject();
        out.addProperty(REQUIRE_AMMO, requireAmmo);
        out.addProperty(LOOT_ENABLED, lootEnabled);
        out.addProperty(DAMAGE_MULTIPLIER, damageMultiplier);
        out.addProperty(PVP_DAMAGE_MULTIPLIER, pvpDamageMultiplier);
        out.addProperty(ALLOW_BLOCK_DAMAGE, allowBlockDamage);
        out.addProperty(PORTABLE_TINKERING, portableTinkering);

        // A failed write is only logged; the values just loaded stay in effect.
        try (Writer writer = Files.newBufferedWriter(path)) {
            GSON.toJson(out, writer);
        } catch (IOException e) {
            LOGGER.warn("Could not write {}", FILE, e);
        }
    }

    /**
     * A value that is present but not a boolean falls back to its default, with a warning.
     */
    private static boolean bool(JsonObject root, String key, boolean fallback) {
        JsonElement value = root.get(key);
        // An absent key falls back silently; a present key of the wrong type falls back with a
        // warning.
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
            if (value != null) {
                LOGGER.warn("{}: \"{}\" must be true or false; using {}", FILE, key, fallback);
            }
            return fallback;
        }
        return value.getAsBoolean();
    }

    /** A non-number, negative, or non-finite value falls back rather than clamps. */
    private static float nonNegative(JsonObject root, String key, float fallback) {
        JsonElement value = root.get(key);
        if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            // A value too large for a float, such as 1e40, becomes Infinity and falls back.
            float number = value.getAsFloat();
            // Zero is allowed. A value of -0.5 falls back to the default of 1.0 rather than
            // clamping to 0.
            if (Float.isFinite(number) && number >= 0.0f) {
                return number;
            }
        }
        if (value != null) {
            LOGGER.warn("{}: \"{}\" must be a number of 0 or more; using {}", FILE, key, fallback);
        }
        return fallback;
    }
}

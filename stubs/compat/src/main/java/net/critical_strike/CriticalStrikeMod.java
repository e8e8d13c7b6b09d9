// Stand-in for Critical Strike's main class: its config, read from the run folder's config/critical_strike.json and held in CriticalStrikeMod.config.value.
package net.critical_strike;

import com.google.gson.Gson;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class CriticalStrikeMod {
    public static final ConfigHolder config = new ConfigHolder();

    private CriticalStrikeMod() {
    }

    public static final class ConfigHolder {
        public Config value = load();
    }

    /** The config file's values, with the defaults for what it leaves out or when there is none. */
    private static Config load() {
        Path file = Platform.getConfigFolder().resolve("critical_strike.json");
        if (!Files.exists(file)) {
            return new Config();
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            return new Gson().fromJson(reader, Config.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class Config {
        public float critical_chance = 0.2F;
        public float critical_damage_multiplier = 1.5F;
        public boolean enable_ranged_criticals = true;
        public float balance_ranged_damage_multiplier = 1.0F;
        public float sound_ranged_crit_volume = 1.0F;
    }
}

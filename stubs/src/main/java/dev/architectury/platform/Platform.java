// Stand-in for Architectury's Platform: a Fabric client whose game folder is the run folder.
package dev.architectury.platform;

import dev.architectury.utils.Env;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Platform {
    private Platform() {
    }

    /** The run folder: the {@code game.dir} system property, else {@code run} under the working folder. */
    public static Path getGameFolder() {
        return Path.of(System.getProperty("game.dir", "run")).toAbsolutePath();
    }

    /** The config folder, made if it is missing, as the loader does. */
    public static Path getConfigFolder() {
        Path folder = getGameFolder().resolve("config");
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return folder;
    }

    public static boolean isFabric() {
        return true;
    }

    public static Env getEnvironment() {
        return Env.CLIENT;
    }
}

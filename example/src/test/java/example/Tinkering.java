package example;

import com.midadex.roostersratchetguns.config.RatchetgunConfig;

import dev.architectury.platform.Platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;

/**
 * What the tinkering tests share: the bench and its screen, the config file, a data pack in the
 * run folder. Each test leaves the config at its defaults and the pack gone.
 */
abstract class Tinkering extends Played {
    private static final Path CONFIG = Platform.getConfigFolder().resolve("roosters_ratchetguns.json");
    private static final Path PACK = Platform.getGameFolder().resolve("datapacks/tinkering");

    @AfterEach
    void defaultConfigAndNoPack() throws IOException {
        config("{}");
        if (Files.exists(PACK)) {
            try (Stream<Path> files = Files.walk(PACK)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** Writes the config file and reads it, as the game does at start. */
    void config(String json) throws IOException {
        Files.writeString(CONFIG, json);
        RatchetgunConfig.load();
    }

    String configFile() throws IOException {
        return Files.readString(CONFIG);
    }

    /** A file of the data pack, under its {@code data} folder. */
    void pack(String file, String json) throws IOException {
        Path path = PACK.resolve("data").resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
    }

    /** The log lines printed while the action runs. */
    static String logged(Runnable action) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setOut(stdout);
        }
        return log.toString();
    }

    /** Sets a bench two blocks ahead and uses it: its screen opens. */
    void bench() {
        play("/setblock 0 0 2 roosters_ratchetguns:tinker_bench", "tick", "look 0 30", "use", "tick");
        chat();
    }

    /** What a frame draws with the mouse at x, y (GUI pixels; hotbar slot n is at 61 + 18n, 215). */
    List<String> hover(int x, int y) {
        play("drag " + x + " " + y);
        return game.run("frame");
    }

    /** The tooltip at x, y, a line each, with its colour. */
    List<String> tooltip(int x, int y) {
        return hover(x, y).stream().filter(l -> l.startsWith("    | ")).map(l -> l.substring(6)).toList();
    }
}

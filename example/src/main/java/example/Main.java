package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The start: one single-player world, then one action a line from standard input until {@code quit}, which leaves it.
 * {@code --vanilla-server} joins a world whose server runs without the mods.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Game game = Game.start(!java.util.List.of(args).contains("--vanilla-server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            game.run(line).forEach(System.out::println);
            System.out.flush();
        }
        game.run("quit");
    }
}

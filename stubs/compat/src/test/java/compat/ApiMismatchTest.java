package compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApiMismatchTest {
    /** A Spell Engine whose SpellTriggers lacks onArrowImpact, ahead of the stand-in on the class path. */
    private static final String BROKEN = "package net.spell_engine.internals; public class SpellTriggers { public static void onArrowShot("
            + "net.spell_engine.internals.delivery.arrow.ArrowExtension arrow, net.minecraft.world.entity.player.Player player, boolean flag) {} }";

    @Test
    void aMissingMethodTurnsTheBridgeOffWithOneWarning(@TempDir Path dir) throws Exception {
        String classPath = System.getProperty("java.class.path");
        Files.writeString(dir.resolve("SpellTriggers.java"), BROKEN);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), "-cp", classPath, dir.resolve("SpellTriggers.java").toString()));
        List<URL> urls = new ArrayList<>(List.of(dir.toUri().toURL()));
        for (String entry : classPath.split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        ClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // One shot through two zombies calls the bridge three times.
            Class<?> game = loader.loadClass("example.Game");
            Object started = game.getMethod("start", boolean.class).invoke(null, true);
            Method run = game.getMethod("run", String.class);
            for (String line : List.of("take 0", "/give roosters_ratchetguns:round 10", "/summon minecraft:zombie 0.5 0 1.5",
                    "/summon minecraft:zombie 0.5 0 3.5", "tick", "use", "tick", "attack", "tick")) {
                run.invoke(started, line);
            }
        } finally {
            System.setOut(stdout);
        }
        assertEquals(1, out.toString().split("Spell Engine is present but its API was not as expected", -1).length - 1, out.toString());
        assertFalse((boolean) loader.loadClass("com.midadex.roostersratchetguns.compat.SpellEngineBridge").getMethod("isAvailable").invoke(null));
    }
}

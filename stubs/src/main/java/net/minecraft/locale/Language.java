// Stand-in for Minecraft's Language: en_us read from every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class Language {
    private static Language instance;

    private final Map<String, String> entries = new HashMap<>();

    /**
     * Loads on the first call from every en_us.json under assets on the class path, with a later
     * file overwriting a key loaded earlier, whereas Minecraft's default language reads only its
     * own en_us file and the client swaps in the chosen language.
     */
    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.loadAll();
        }
        return instance;
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    private void loadAll() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    jar.stream().filter(e -> e.getName().matches("assets/[^/]+/lang/en_us\\.json")).forEach(e -> {
                        try (Reader reader = new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8)) {
                            read(reader);
                        } catch (IOException ex) {
                            throw new IllegalStateException(ex);
                        }
                    });
                } else {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                read(reader);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    private void read(Reader reader) {
        JsonObject json = new Gson().fromJson(reader, JsonObject.class);
        json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
    }
}

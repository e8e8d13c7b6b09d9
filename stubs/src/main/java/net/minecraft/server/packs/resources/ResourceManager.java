// Stand-in for Minecraft's ResourceManager: the data of the mods on the class path, then of the packs in the run folder's datapacks/.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * A class in this stub that reads the class path and the run folder's datapacks itself, whereas
 * Minecraft's ResourceManager is an interface over the packs the server has loaded.
 */
public class ResourceManager {
    private final List<Path> packRoots;

    /** The packs under {@code datapacks}: each folder holding a {@code data} folder. */
    public ResourceManager(Path datapacks) {
        List<Path> roots = new ArrayList<>();
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> packs = Files.list(datapacks)) {
                packs.sorted().map(p -> p.resolve("data")).filter(Files::isDirectory).forEach(roots::add);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        this.packRoots = roots;
    }

    /**
     * Every {@code data/<namespace>/<path>/...} file whose id passes the filter, by id such as
     * {@code ns:path/name.json}. A later pack overrides an earlier one.
     */
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    String base = root.toString().substring(0, root.toString().length() - "data".length());
                    jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith("data/")).forEach(e -> {
                        String[] parts = e.getName().split("/", 3);
                        add(found, path, filter, parts[1], parts[2], base + e.getName());
                    });
                } else {
                    walk(found, path, filter, Path.of(root.toURI()));
                }
            }
            for (Path pack : packRoots) {
                walk(found, path, filter, pack);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void walk(Map<ResourceLocation, Resource> found, String path, Predicate<ResourceLocation> filter, Path data) throws IOException {
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Path relative = data.relativize(file);
                if (relative.getNameCount() > 1) {
                    add(found, path, filter, relative.getName(0).toString(),
                            relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/'), file.toUri().toString());
                }
            }
        }
    }

    private static void add(Map<ResourceLocation, Resource> found, String path, Predicate<ResourceLocation> filter, String namespace, String file, String url) {
        if (!file.startsWith(path + "/")) {
            return;
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, file);
        if (filter.test(id)) {
            try {
                found.put(id, new Resource(new URL(url)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

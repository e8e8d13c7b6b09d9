// Stand-in for Minecraft's PreparableReloadListener: reloads its part of the data packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}

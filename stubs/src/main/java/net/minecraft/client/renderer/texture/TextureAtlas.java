// Stand-in for Minecraft's TextureAtlas: places each sprite asked for in the next free cell of a 64×64 grid.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");

    private static final int CELLS = 64;

    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite getSprite(ResourceLocation id) {
        // Unstitched ids get a new cell here; the game's atlas returns its missing sprite for
        // them.
        return sprites.computeIfAbsent(id, key -> {
            int cell = sprites.size();
            float u = (float) (cell % CELLS) / CELLS;
            float v = (float) (cell / CELLS) / CELLS;
            return new TextureAtlasSprite(u, v, u + 1F / CELLS, v + 1F / CELLS);
        });
    }
}

package dev.solbevan.atlasvfx;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

/**
 * A texture atlas the effects draw from. {@code index()} numbers the atlases from 0 for the layer
 * caches and {@code name()} goes into layer names.
 */
public record AtlasRef(int index, String name, ResourceLocation texture) {

    public static final AtlasRef BLOCKS = new AtlasRef(0, "blocks", TextureAtlas.LOCATION_BLOCKS);
    public static final AtlasRef PARTICLES = new AtlasRef(1, "particles", TextureAtlas.LOCATION_PARTICLES);

    private static final List<AtlasRef> VALUES = List.of(BLOCKS, PARTICLES);

    /** Every atlas, in index order. */
    public static List<AtlasRef> values() {
        return VALUES;
    }
}

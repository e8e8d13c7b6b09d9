package dev.solbevan.atlasvfx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/**
 * Sprite art on an atlas: one sprite, a numbered run of animation frames, or a set of variants. The
 * sprites are looked up when drawn, since the constants are built before the atlases are stitched.
 */
public final class FxSprite {

    private final AtlasRef atlas;
    private final ResourceLocation[] ids;

    private FxSprite(AtlasRef atlas, String prefix, String[] names) {
        this.atlas = atlas;
        this.ids = new ResourceLocation[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = ResourceLocation.withDefaultNamespace(prefix + names[i]);
        }
    }

    /** One particle sprite. */
    public static FxSprite particle(String name) {
        return particleSet(new String[]{name});
    }

    /** The particle frames {@code base_0} to {@code base_<count-1>}. */
    public static FxSprite particleRun(String base, int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = base + "_" + i;
        }
        return particleSet(names);
    }

    /** Particle sprites to pick from. */
    public static FxSprite particleSet(String[] names) {
        return new FxSprite(AtlasRef.PARTICLES, "", names);
    }

    /** Block textures to pick from. */
    public static FxSprite blocks(String[] names) {
        return new FxSprite(AtlasRef.BLOCKS, "block/", names);
    }

    AtlasRef atlas() {
        return atlas;
    }

    int frames() {
        return ids.length;
    }

    /** Frame {@code i}, wrapping round, as the atlas places it now. */
    TextureAtlasSprite frame(int i) {
        return Minecraft.getInstance().getTextureAtlas(atlas.texture()).apply(ids[Math.floorMod(i, ids.length)]);
    }
}

// Stand-in for Minecraft's RenderType: a named layer whose state setup and clear run around each flush; no GL.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    /** The game's own layers, one per name, so a layer asked for twice is the same layer. */
    private static final Map<String, RenderType> VANILLA = new HashMap<>();

    private final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public static RenderType endPortal() {
        return vanilla("end_portal", DefaultVertexFormat.POSITION);
    }

    public static RenderType lightning() {
        return vanilla("lightning", DefaultVertexFormat.POSITION_COLOR);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return vanilla("entity_translucent[" + texture + "]", DefaultVertexFormat.NEW_ENTITY);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return vanilla("entity_translucent_emissive[" + texture + "]", DefaultVertexFormat.NEW_ENTITY);
    }

    /**
     * Layers built here set up and clear no state and drop their format and mode, where the game's
     * layers switch shader, texture and blending around each draw.
     */
    private static RenderType vanilla(String name, VertexFormat format) {
        return VANILLA.computeIfAbsent(name, key -> new RenderType(key, format, VertexFormat.Mode.QUADS, 1536, false, false, () -> {
        }, () -> {
        }));
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }
}

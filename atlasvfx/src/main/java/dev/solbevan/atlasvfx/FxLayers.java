package dev.solbevan.atlasvfx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;

import org.jetbrains.annotations.Nullable;

/**
 * The {@link RenderType} factory for effect draws.
 *
 * <p>The {@linkplain FxPass.Kind#LIT lit} family draws the atlas art with normal alpha blending. The
 * {@linkplain FxPass.Kind#EMISSIVE emissive} family composites additively.
 *
 * <p>WORLD layers composite additively ({@code SRC_ALPHA, ONE}, depth-tested, depth-write off,
 * double-sided). SCREEN layers use the position-texture-colour equivalents, drawing both faces and
 * re-enabling culling afterwards.
 *
 * <p>The per-atlas layers are created lazily on first use and cached.
 */
public final class FxLayers {

    /**
     * The cache arrays are sized once at class load and indexed by atlas.index(), which must stay
     * below this count.
     */
    private static final int ATLASES = AtlasRef.values().size();

    /** Plain additive world colour, no texture. The fallback compositing layer. */
    private static final RenderType WORLD_GLOW = new WorldLayer(
        "atlasvfx_world_glow",
        DefaultVertexFormat.POSITION_COLOR,
        () -> RenderSystem.setShader(GameRenderer::getPositionColorShader),
        () -> {
        });

    /** Plain colour, additive, for the 2D passes. */
    private static final RenderType SCREEN_GLOW = new ScreenLayer(
        "atlasvfx_screen_glow",
        DefaultVertexFormat.POSITION_COLOR,
        true,
        () -> RenderSystem.setShader(GameRenderer::getPositionColorShader));

    /**
     * Filled lazily; a null slot means that atlas's layer has not been built yet.
     */
    private static final RenderType[] WORLD_EMISSIVE = new RenderType[ATLASES];
    private static final RenderType[] SCREEN_EMISSIVE = new RenderType[ATLASES];
    private static final RenderType[] SCREEN_LIT = new RenderType[ATLASES];

    private FxLayers() {
    }

    /**
     * The layer for one draw pass, or {@code null} for {@link FxPass.Kind#RIFT} in screen space (the
     * end-portal layer is world-only).
     */
    @Nullable
    public static RenderType of(FxSpace space, FxPass pass) {
        AtlasRef atlas = pass.atlas();
        return switch (pass.kind()) {
            // Screen space has no rift layer, so callers must handle the null.
            case RIFT -> space == FxSpace.WORLD ? RenderType.endPortal() : null;
            // Lit world draws reuse the vanilla translucent entity layer bound to the atlas
            // texture.
            case LIT -> space == FxSpace.WORLD
                ? RenderType.entityTranslucent(atlas.texture())
                : screenLit(atlas);
            case EMISSIVE -> space == FxSpace.WORLD ? emissive(atlas) : screenEmissive(atlas);
            case GLOW -> space == FxSpace.WORLD ? WORLD_GLOW : SCREEN_GLOW;
        };
    }

    /** Emissive world layer for an atlas, cached (particle vertex format, light layer on while drawing). */
    public static RenderType emissive(AtlasRef atlas) {
        RenderType layer = WORLD_EMISSIVE[atlas.index()];
        if (layer == null) {
            layer = new WorldLayer(
                "atlasvfx_world_emissive_" + atlas.name(),
                DefaultVertexFormat.PARTICLE,
                () -> {
                    RenderSystem.setShader(GameRenderer::getParticleShader);
                    RenderSystem.setShaderTexture(0, atlas.texture());
                    // The particle format carries lightmap coordinates, so the light layer is on
                    // only between setup and clear.
                    Minecraft.getInstance().gameRenderer.lightTexture().turnOnLightLayer();
                },
                () -> Minecraft.getInstance().gameRenderer.lightTexture().turnOffLightLayer());
            WORLD_EMISSIVE[atlas.index()] = layer;
        }
        return layer;
    }

    /** The plain additive world layer. */
    public static RenderType glow() {
        return WORLD_GLOW;
    }

    private static RenderType screenEmissive(AtlasRef atlas) {
        RenderType layer = SCREEN_EMISSIVE[atlas.index()];
        if (layer == null) {
            layer = new ScreenLayer(
                "atlasvfx_screen_emissive_" + atlas.name(),
                DefaultVertexFormat.POSITION_TEX_COLOR,
                true,
                () -> {
                    RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
                    RenderSystem.setShaderTexture(0, atlas.texture());
                });
            SCREEN_EMISSIVE[atlas.index()] = layer;
        }
        return layer;
    }

    private static RenderType screenLit(AtlasRef atlas) {
        RenderType layer = SCREEN_LIT[atlas.index()];
        if (layer == null) {
            // With additive false, the lit screen family uses normal alpha blending.
            layer = new ScreenLayer(
                "atlasvfx_screen_lit_" + atlas.name(),
                DefaultVertexFormat.POSITION_TEX_COLOR,
                false,
                () -> {
                    RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
                    RenderSystem.setShaderTexture(0, atlas.texture());
                });
            SCREEN_LIT[atlas.index()] = layer;
        }
        return layer;
    }

    /** World-space glow: depth-tested, depth-write off, double-sided, untextured unless setup binds one. */
    private static final class WorldLayer extends RenderType {

        WorldLayer(String name, VertexFormat format, Runnable setup, Runnable clear) {
            // QUADS with a 4096-byte initial buffer, no crumbling and no sorting. Additive
            // blending is order-independent, so unsorted quads composite the same.
            super(name, format, VertexFormat.Mode.QUADS, 4096, false, false,
                () -> {
                    // Runs first so the shader and texture are bound before the shared state is
                    // set; clear runs last, as the reverse step.
                    setup.run();
                    RenderSystem.enableBlend();
                    RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                    RenderSystem.enableDepthTest();
                    // 515 is GL_LEQUAL, so equal depths pass.
                    RenderSystem.depthFunc(515);
                    // With depth write off, effects are hidden by nearer geometry but never hide
                    // each other or later translucent draws.
                    RenderSystem.depthMask(false);
                    // Double-sided so quads stay visible from behind.
                    RenderSystem.disableCull();
                },
                () -> {
                    // Restores the defaults that the setup changed.
                    RenderSystem.enableCull();
                    RenderSystem.depthMask(true);
                    RenderSystem.disableDepthTest();
                    RenderSystem.depthFunc(515);
                    RenderSystem.defaultBlendFunc();
                    RenderSystem.disableBlend();
                    clear.run();
                });
        }
    }

    /** Screen space: both faces, {@code SRC_ALPHA} over or {@code +ONE} additive. */
    private static final class ScreenLayer extends RenderType {

        ScreenLayer(String name, VertexFormat format, boolean additive, Runnable setup) {
            super(name, format, VertexFormat.Mode.QUADS, 4096, false, false,
                () -> {
                    setup.run();
                    RenderSystem.enableBlend();
                    if (additive) {
                        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                            GlStateManager.DestFactor.ONE);
                    } else {
                        // Non-additive screen layers use ordinary alpha-over blending.
                        RenderSystem.defaultBlendFunc();
                    }
                    // Both faces are drawn, as in the world layers; culling is re-enabled in
                    // clear.
                    RenderSystem.disableCull();
                },
                () -> {
                    RenderSystem.enableCull();
                    RenderSystem.defaultBlendFunc();
                    RenderSystem.disableBlend();
                });
        }
    }
}

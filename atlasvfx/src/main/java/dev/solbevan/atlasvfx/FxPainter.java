package dev.solbevan.atlasvfx;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws effect primitives into the {@link FxLayers} layers. A caller draws everything once per
 * {@link FxPass} between {@link #begin} and {@link #finish}; each primitive writes only in the pass of
 * its own kind (and atlas), so something drawn in every pass still lands in one layer once.
 *
 * <p>Flat primitives lie in the local XY plane of an orientation, whose axis is local +Z.
 */
public final class FxPainter {

    /** Segments in a full turn of a disc, ring or sector. */
    private static final int SEGMENTS = 16;

    private final MultiBufferSource buffers;
    private final Matrix4f pose;
    private final Quaternionf facing;
    private final Vec3 origin;
    /** The layers written since the last finish. */
    private final Set<RenderType> used = new LinkedHashSet<>();
    @Nullable
    private FxPass pass;
    @Nullable
    private VertexConsumer out;

    private FxPainter(MultiBufferSource buffers, Matrix4f pose, Quaternionf facing, Vec3 origin) {
        this.buffers = buffers;
        this.pose = pose;
        this.facing = facing;
        this.origin = origin;
    }

    /**
     * A painter for world layers. Points are taken relative to {@code origin} (the camera, or
     * {@code Vec3.ZERO} when the pose is already local) and then through {@code pose};
     * {@code facing} turns camera-facing quads (x to the right, y up, z toward the eye).
     */
    public static FxPainter world(MultiBufferSource buffers, Matrix4f pose, Quaternionf facing, Vec3 origin) {
        return new FxPainter(buffers, pose, facing, origin);
    }

    public void begin(FxPass pass) {
        this.pass = pass;
        this.out = null;
    }

    /** Flushes the layers written since the last finish, when the buffers batch per layer. */
    public void finish() {
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            used.forEach(source::endBatch);
        }
        used.clear();
        pass = null;
        out = null;
    }

    /** A soft camera-facing disc: {@code alpha} at the centre, nothing at the rim. */
    public void glow(Vec3 at, float radius, int rgb, float alpha) {
        glow(at, facing, radius, rgb, alpha);
    }

    /** A soft disc in the plane of {@code orientation}. */
    public void glow(Vec3 at, Quaternionf orientation, float radius, int rgb, float alpha) {
        sector(at, orientation, 0F, radius, 0F, Mth.TWO_PI, rgb, alpha, 0F);
    }

    /** A circle of {@code radius} with a {@code thickness}-wide line, in the plane of {@code orientation}. */
    public void ring(Vec3 centre, Quaternionf orientation, float radius, float thickness, int rgb, float alpha) {
        sector(centre, orientation, radius - thickness / 2, radius + thickness / 2, 0F, Mth.TWO_PI, rgb, alpha, alpha);
    }

    /**
     * Part of an annulus in the plane of {@code orientation}: between two radii and two angles (radians
     * from local +X toward +Y), shading from {@code alphaIn} at the inner edge to {@code alphaOut} at the outer.
     */
    public void sector(Vec3 centre, Quaternionf orientation, float inner, float outer, float from, float to,
                       int rgb, float alphaIn, float alphaOut) {
        fan(FxPass.Kind.GLOW, centre, orientation, inner, outer, from, to, rgb, alphaIn, alphaOut);
    }

    /** An end-portal disc in the plane of {@code orientation}. */
    public void rift(Vec3 centre, Quaternionf orientation, float radius) {
        fan(FxPass.Kind.RIFT, centre, orientation, 0F, radius, 0F, Mth.TWO_PI, 0xFFFFFF, 1F, 1F);
    }

    /**
     * A quad from {@code a} to {@code b} and {@code width} wide across {@code (b - a) x normal}; a
     * {@code null} normal lays it facing the viewer.
     */
    public void band(Vec3 a, Vec3 b, @Nullable Vector3f normal, float width, int rgb, float alpha) {
        VertexConsumer out = on(FxPass.Kind.GLOW, null);
        if (out == null) return;
        Vec3 n = new Vec3(normal != null ? normal : facing.transform(new Vector3f(0F, 0F, 1F)));
        Vec3 side = b.subtract(a).cross(n).normalize().scale(width / 2);
        vertex(out, a.add(side), rgb, alpha);
        vertex(out, a.subtract(side), rgb, alpha);
        vertex(out, b.subtract(side), rgb, alpha);
        vertex(out, b.add(side), rgb, alpha);
    }

    /**
     * A leaf from {@code base} along {@code dir}, widest across {@code side} at two fifths of its
     * length, shading from {@code innerRgb} at the base to {@code outerRgb} at the tip.
     */
    public void petal(Vec3 base, Vector3f dir, Vector3f side, float length, float width, int innerRgb, int outerRgb,
                      float alpha) {
        VertexConsumer out = on(FxPass.Kind.GLOW, null);
        if (out == null) return;
        Vec3 mid = base.add(new Vec3(dir).scale(length * 0.4F));
        Vec3 tip = base.add(new Vec3(dir).scale(length));
        Vec3 half = new Vec3(side).scale(width / 2);
        int midRgb = FxColor.mix(innerRgb, outerRgb, 0.5F);
        // Two quads, each closing to a point: base to the widest part, then on to the tip.
        vertex(out, base, innerRgb, alpha);
        vertex(out, base, innerRgb, alpha);
        vertex(out, mid.add(half), midRgb, alpha);
        vertex(out, mid.subtract(half), midRgb, alpha);
        vertex(out, mid.subtract(half), midRgb, alpha);
        vertex(out, mid.add(half), midRgb, alpha);
        vertex(out, tip, outerRgb, alpha);
        vertex(out, tip, outerRgb, alpha);
    }

    /** A camera-facing sprite; see the oriented form. */
    public void sprite(FxBlend blend, FxSprite sprite, float progress, int variant, boolean animate, Vec3 at,
                       float size, float roll, int rgb, float alpha, int light, boolean crumb) {
        sprite(blend, sprite, progress, variant, animate, at, facing, size, roll, rgb, alpha, light, crumb);
    }

    /**
     * A sprite quad {@code 2 * size} across in the plane of {@code orientation}, turned by {@code roll}
     * radians. An animated sprite plays its frames over {@code progress} 0..1; otherwise
     * {@code variant} picks the frame. A crumb shows one quarter-size square of the frame.
     */
    public void sprite(FxBlend blend, FxSprite sprite, float progress, int variant, boolean animate, Vec3 at,
                       Quaternionf orientation, float size, float roll, int rgb, float alpha, int light, boolean crumb) {
        VertexConsumer out = on(blend.kind(), sprite.atlas());
        if (out == null) return;
        TextureAtlasSprite frame = sprite.frame(animate ? (int) (progress * sprite.frames()) : variant);
        float span = crumb ? 0.25F : 1F;
        float du = crumb ? (variant & 3) * 0.25F : 0F;
        float dv = crumb ? (variant >> 2 & 3) * 0.25F : 0F;
        float u0 = Mth.lerp(du, frame.getU0(), frame.getU1());
        float u1 = Mth.lerp(du + span, frame.getU0(), frame.getU1());
        float v0 = Mth.lerp(dv, frame.getV0(), frame.getV1());
        float v1 = Mth.lerp(dv + span, frame.getV0(), frame.getV1());
        Quaternionf turn = new Quaternionf(orientation).rotateZ(roll);
        vertex(out, point(at, turn, -size, -size), rgb, alpha, u0, v1, light);
        vertex(out, point(at, turn, size, -size), rgb, alpha, u1, v1, light);
        vertex(out, point(at, turn, size, size), rgb, alpha, u1, v0, light);
        vertex(out, point(at, turn, -size, size), rgb, alpha, u0, v0, light);
    }

    /**
     * One quad a-b-c-d in the pass of {@code blend}, with a and b at {@code alpha0} and c and d at
     * {@code alpha1}. LIT and EMISSIVE quads show frame {@code frame} of the sprite (u across a to b, v
     * toward d); GLOW quads are plain colour and take no sprite.
     */
    public void quad(FxBlend blend, @Nullable FxSprite sprite, int frame, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int rgb,
                     float alpha0, float alpha1, int light) {
        VertexConsumer out = on(blend.kind(), sprite == null ? null : sprite.atlas());
        if (out == null) return;
        TextureAtlasSprite art = sprite == null ? null : sprite.frame(frame);
        float u0 = art == null ? 0F : art.getU0();
        float u1 = art == null ? 0F : art.getU1();
        float v0 = art == null ? 0F : art.getV0();
        float v1 = art == null ? 0F : art.getV1();
        vertex(out, a, rgb, alpha0, u0, v0, light);
        vertex(out, b, rgb, alpha0, u1, v0, light);
        vertex(out, c, rgb, alpha1, u1, v1, light);
        vertex(out, d, rgb, alpha1, u0, v1, light);
    }

    /** An annulus part as quads: inner edge at alphaIn, outer edge at alphaOut. */
    private void fan(FxPass.Kind kind, Vec3 centre, Quaternionf orientation, float inner, float outer, float from,
                     float to, int rgb, float alphaIn, float alphaOut) {
        VertexConsumer out = on(kind, null);
        if (out == null) return;
        // Nothing for an empty sweep; at least one segment for any other.
        int steps = (int) Math.ceil(Math.abs(to - from) / Mth.TWO_PI * SEGMENTS);
        for (int i = 0; i < steps; i++) {
            float a = from + (to - from) * i / steps;
            float b = from + (to - from) * (i + 1) / steps;
            vertex(out, point(centre, orientation, inner * Mth.cos(a), inner * Mth.sin(a)), rgb, alphaIn);
            vertex(out, point(centre, orientation, inner * Mth.cos(b), inner * Mth.sin(b)), rgb, alphaIn);
            vertex(out, point(centre, orientation, outer * Mth.cos(b), outer * Mth.sin(b)), rgb, alphaOut);
            vertex(out, point(centre, orientation, outer * Mth.cos(a), outer * Mth.sin(a)), rgb, alphaOut);
        }
    }

    /** The local point (x, y, 0) of {@code orientation}, around {@code centre}. */
    private static Vec3 point(Vec3 centre, Quaternionf orientation, float x, float y) {
        return centre.add(new Vec3(orientation.transform(new Vector3f(x, y, 0F))));
    }

    /**
     * The buffer for a draw of this kind (on this atlas, when one is given), or {@code null} when the
     * current pass is another one. The layer is fetched on the first draw of a pass.
     */
    @Nullable
    private VertexConsumer on(FxPass.Kind kind, @Nullable AtlasRef atlas) {
        if (pass == null || pass.kind() != kind || atlas != null && pass.atlas() != atlas) return null;
        if (out == null) {
            RenderType layer = FxLayers.of(FxSpace.WORLD, pass);
            out = buffers.getBuffer(layer);
            used.add(layer);
        }
        return out;
    }

    private void vertex(VertexConsumer out, Vec3 p, int rgb, float alpha) {
        vertex(out, p, rgb, alpha, 0F, 0F, LightTexture.FULL_BRIGHT);
    }

    /** One vertex with the elements of the current pass's format; the alpha is clamped to 0..1. */
    private void vertex(VertexConsumer out, Vec3 p, int rgb, float alpha, float u, float v, int light) {
        float x = (float) (p.x - origin.x);
        float y = (float) (p.y - origin.y);
        float z = (float) (p.z - origin.z);
        int r = rgb >> 16 & 0xFF;
        int g = rgb >> 8 & 0xFF;
        int b = rgb & 0xFF;
        int a = Math.round(Mth.clamp(alpha, 0F, 1F) * 255);
        switch (pass.kind()) {
            case RIFT -> out.addVertex(pose, x, y, z);
            case GLOW -> out.addVertex(pose, x, y, z).setColor(r, g, b, a);
            case EMISSIVE -> out.addVertex(pose, x, y, z).setUv(u, v).setColor(r, g, b, a).setLight(light);
            case LIT -> out.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0F, 1F, 0F);
        }
    }
}

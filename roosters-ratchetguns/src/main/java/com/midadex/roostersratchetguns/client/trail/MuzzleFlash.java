package com.midadex.roostersratchetguns.client.trail;

import com.midadex.roostersratchetguns.core.TrailStyle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The flare at the end of the barrel: crossed flame jets, diagonal chevrons, a camera-facing rosette and a hot
 * core, drawn from the vanilla fire sprites and tinted by the shot's colour.
 *
 * <p>A flash either stays at the position it was fired from or follows a position supplied every frame.
 */
public final class MuzzleFlash
{
    /** Ticks alive. */
    private static final int LIFE = 4;

    private static final ResourceLocation FIRE_0 = ResourceLocation.withDefaultNamespace("block/fire_0");
    private static final ResourceLocation FIRE_1 = ResourceLocation.withDefaultNamespace("block/fire_1");

    /**
     * add, tick, render and clear all use this unsynchronised list. They must run on one thread,
     * or render's loop can see the list change mid-iteration.
     */
    private static final List<MuzzleFlash> FLASHES = new ArrayList<>();

    /** Where the flash was fired, used when there is no followed position. */
    private final Vec3 origin;
    /** Unit travel direction of the round. */
    private final Vec3 direction;
    /** Overall scale. */
    private final float size;
    /** The shot's colour, pulled toward white and multiplied over the sprite. */
    private final float[] tint;
    /** Seeds the card lengths and spins so a burst does not look stamped. */
    private final long seed;
    /** A camera-relative position read every frame, or {@code null} to play from {@link #origin}. */
    private final Supplier<Vec3> follow;

    private int age;

    private MuzzleFlash(Vec3 origin, Vec3 direction, float size, float[] tint, long seed, Supplier<Vec3> follow)
    {
        this.origin = origin;
        this.direction = direction;
        this.size = size;
        this.tint = tint;
        this.seed = seed;
        this.follow = follow;
    }

    /**
     * @param style the round's dress, or {@code null} for the plain vanilla flare.
     */
    public static void add(Vec3 origin, Vec3 direction, float size, TrailStyle style)
    {
        add(origin, direction, size, style, null);
    }

    /**
     * @param follow the muzzle position, read every frame, or {@code null} to stay with {@code origin}.
     */
    public static void add(Vec3 origin, Vec3 direction, float size, TrailStyle style,
                           Supplier<Vec3> follow)
    {
        // A zero direction cannot be normalised into a firing axis, so no flash is added.
        if (direction.lengthSqr() < 1.0E-6)
        {
            return;
        }
        // Each flash gets its own seed, and draw reuses that seed every frame.
        FLASHES.add(new MuzzleFlash(origin, direction.normalize(), size, tintOf(style),
            RandomSource.create().nextLong(), follow));
    }

    /**
     * @param style the round's dress.
     */
    private static float[] tintOf(TrailStyle style)
    {
        // A null or default style leaves the fire sprite in its own colours.
        if (style == null || style.equals(TrailStyle.DEFAULT))
        {
            return new float[]{1.0F, 1.0F, 1.0F};
        }
        // Reads outer as 0xRRGGBB. Bits above 24 are ignored.
        int outer = style.outer();
        float[] target = {
            ((outer >> 16) & 0xFF) / 255.0F,
            ((outer >> 8) & 0xFF) / 255.0F,
            (outer & 0xFF) / 255.0F
        };
        float[] tint = new float[3];
        for (int i = 0; i < 3; i++)
        {
            // Moves 40% of the way from white to the colour: channel 0 gives 0.6 and channel 255
            // gives 1.0. This keeps dark colours from blacking out the flame.
            tint[i] = Mth.lerp(0.4F, 1.0F, target[i]);
        }
        return tint;
    }

    public static void tick()
    {
        // Age is incremented before the check, so with LIFE 4 a flash is drawn at ages 0..3 and
        // removed on its fourth tick.
        FLASHES.removeIf(flash -> ++flash.age >= LIFE);
    }

    public static void clear()
    {
        FLASHES.clear();
    }

    public static void render(PoseStack poseStack, Vec3 camera, float partialTick)
    {
        // Skips fetching sprites and flushing an empty batch.
        if (FLASHES.isEmpty())
        {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        Function<ResourceLocation, TextureAtlasSprite> atlas = minecraft.getTextureAtlas(TextureAtlas.LOCATION_BLOCKS);
        TextureAtlasSprite[] frames = {atlas.apply(FIRE_0), atlas.apply(FIRE_1)};
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        var type = RenderType.entityTranslucentEmissive(TextureAtlas.LOCATION_BLOCKS);
        VertexConsumer consumer = buffers.getBuffer(type);
        for (MuzzleFlash flash : FLASHES)
        {
            flash.draw(poseStack, consumer, camera, partialTick, frames);
        }
        // Flushes this render type right away, so the flashes are drawn in this pass and not with
        // a later batch.
        buffers.endBatch(type);
    }

    private void draw(PoseStack poseStack, VertexConsumer consumer, Vec3 camera, float partialTick,
                      TextureAtlasSprite[] frames)
    {
        // Quick flare, then a short fade.
        float t = Mth.clamp((age + partialTick) / LIFE, 0.0F, 1.0F);
        // Worked example: t = 0 gives 0.55 × size. The sine peaks at t = 2/3 with about 1.19 ×
        // size, and t = 1 ends near 0.82 × size.
        float scale = size * (0.55F + Mth.sin(t * Mth.PI * 0.75F)) * (1.0F - 0.35F * t);
        // The fade speeds up over time: t = 0.5 still has alpha 0.75.
        float alpha = 1.0F - t * t;
        // The same seed every frame keeps card lengths, mirrors and spins steady. Adding or
        // reordering random calls reshapes every flash.
        RandomSource random = RandomSource.create(seed);
        // Camera-relative centre: the followed position if there is one, else the fixed origin.
        Vec3 followed = follow == null ? null : follow.get();
        // The followed position is already camera-relative, while origin is in world space, so
        // only origin subtracts the camera.
        Vec3 at = followed != null ? followed : origin.subtract(camera);

        // Build muzzle basis from firing axis.
        Vec3 across = Math.abs(direction.y) > 0.95 ? new Vec3(1, 0, 0) : direction.cross(new Vec3(0, 1, 0)).normalize();
        Vec3 over = across.cross(direction).normalize();

        // 1) Forward gas jet: two crossed axial cards.
        for (int i = 0; i < 2; i++)
        {
            Vec3 width = i == 0 ? across : over;
            float length = (0.95F + random.nextFloat() * 0.35F) * scale;
            jet(poseStack, consumer, at, direction, width,
                0.30F * scale, length, frames[i], random.nextBoolean(), alpha, 1.0F);
        }

        // 2) Diagonal chevrons so the flare is not a dead-flat X card.
        for (int i = 0; i < 2; i++)
        {
            Vec3 width = i == 0 ? across.add(over).normalize() : across.subtract(over).normalize();
            float length = (0.55F + random.nextFloat() * 0.25F) * scale;
            jet(poseStack, consumer, at, direction, width,
                0.22F * scale, length, frames[1 - i], random.nextBoolean(), alpha, 0.8F);
        }

        // 3) Tiny backward nub so it does not end abruptly at the body.
        jet(poseStack, consumer, at, direction.scale(-1.0), across,
            0.16F * scale, 0.28F * scale, frames[0], false, alpha, 0.6F);

        // 4) Camera-facing rosette muzzle clusters.
        Vec3 toCamera = at.scale(-1.0).normalize();
        Vec3 right = toCamera.cross(new Vec3(0, 1, 0));
        // When the camera looks straight along the vertical, the cross product vanishes and X is
        // used instead.
        right = right.lengthSqr() < 1e-6 ? new Vec3(1, 0, 0) : right.normalize();
        Vec3 up = right.cross(toCamera).normalize();
        for (int i = 0; i < 3; i++)
        {
            float angle = random.nextFloat() * Mth.TWO_PI;
            float radius = (0.22F + random.nextFloat() * 0.14F) * scale;
            billboard(poseStack, consumer, at, right, up, angle, radius, frames[i % 2],
                random.nextBoolean(), alpha * 0.9F, 1.0F, false);
        }

        // 5) Hot core, fading fastest.
        if (t < 0.55F)
        {
            // The core goes from 1 to 0 as t runs from 0 to 0.55. hot then overrides the tint with
            // a fixed warm white.
            float core = 1.0F - t / 0.55F;
            billboard(poseStack, consumer, at, right, up, random.nextFloat() * Mth.PI, 0.13F * scale,
                frames[0], false, core, 1.0F, true);
        }
    }

    /**
     * A flat jet card along the axis, from the muzzle out to {@code length}.
     */
    private void jet(PoseStack poseStack, VertexConsumer consumer, Vec3 from, Vec3 axis, Vec3 width,
                     float halfWidth, float length, TextureAtlasSprite sprite, boolean mirror, float alpha,
                     float brightness)
    {
        Vec3 tip = from.add(axis.scale(length));
        Vec3 side = width.scale(halfWidth);
        quad(poseStack, consumer, from.subtract(side), from.add(side), tip.add(side), tip.subtract(side),
            sprite, mirror, alpha, brightness, false);
    }

    private void billboard(PoseStack poseStack, VertexConsumer consumer, Vec3 at, Vec3 right, Vec3 up,
                           float angle, float radius, TextureAtlasSprite sprite, boolean mirror,
                           float alpha, float brightness, boolean hot)
    {
        float cos = Mth.cos(angle) * radius;
        float sin = Mth.sin(angle) * radius;
        // A camera-facing card rotated about the toward-camera axis by `angle`; `right`/`up` are already
        // the axes that project that rotation onto the screen.
        Vec3 a = right.scale(cos).add(up.scale(sin));
        // b is a turned a quarter turn, so the corners ±a±b form a square with half-side radius.
        Vec3 b = up.scale(cos).subtract(right.scale(sin));
        quad(poseStack, consumer, at.subtract(a).subtract(b), at.add(a).subtract(b),
            at.add(a).add(b), at.subtract(a).add(b), sprite, mirror, alpha, brightness, hot);
    }

    /**
     * One quad, corners laid out bottom-left, bottom-right, top-right, top-left.
     *
     * @param brightness multiplies the tint.
     */
    private void quad(PoseStack poseStack, VertexConsumer consumer,
                      Vec3 baseLeft, Vec3 baseRight, Vec3 tipRight, Vec3 tipLeft,
                      TextureAtlasSprite sprite, boolean mirror, float alpha, float brightness, boolean hot)
    {
        // Mirroring swaps the u range, which flips the sprite sideways.
        float u0 = mirror ? sprite.getU1() : sprite.getU0();
        float u1 = mirror ? sprite.getU0() : sprite.getU1();
        float v0 = sprite.getV0();
        float v1 = sprite.getV1();
        // brightness is a plain multiplier. Values past 1 are caught by the clamps below.
        float r = hot ? 1.0F : tint[0] * brightness;
        float g = hot ? 0.95F : tint[1] * brightness;
        float bl = hot ? 0.75F : tint[2] * brightness;
        int red = Mth.clamp((int) (r * 255), 0, 255);
        int green = Mth.clamp((int) (g * 255), 0, 255);
        int blue = Mth.clamp((int) (bl * 255), 0, 255);
        int a = Mth.clamp((int) (alpha * 255), 0, 255);

        Matrix4f pose = poseStack.last().pose();
        // The base takes v1 and the tip takes v0, so the sprite's top points out along the jet.
        vertex(consumer, pose, poseStack, baseLeft, u0, v1, red, green, blue, a);
        vertex(consumer, pose, poseStack, baseRight, u1, v1, red, green, blue, a);
        vertex(consumer, pose, poseStack, tipRight, u1, v0, red, green, blue, a);
        vertex(consumer, pose, poseStack, tipLeft, u0, v0, red, green, blue, a);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, PoseStack poseStack, Vec3 p,
                               float u, float v, int r, int g, int b, int a)
    {
        // Full-bright light and a fixed up normal keep the flash the same brightness whatever the
        // scene lighting.
        consumer.addVertex(pose, (float) p.x, (float) p.y, (float) p.z)
            .setColor(r, g, b, a)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(LightTexture.FULL_BRIGHT)
            .setNormal(poseStack.last(), 0.0F, 1.0F, 0.0F);
    }
}

package com.midadex.roostersratchetguns.client.mote;

import com.midadex.roostersratchetguns.core.TrailStyle;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.solbevan.atlasvfx.FxPainter;
import dev.solbevan.atlasvfx.FxPass;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Paints the mote chamber of a ratchetgun. The mote bone is captured during the
 * GeckoLib pass, where its pose is known, and drawn after the batch.
 */
public final class ChamberMotes {

    public static final String MOTE_BONE = "mote";

    /**
     * At most one draw is pending at a time; a later capture in the same batch replaces an earlier
     * one.
     */
    private record Pending(MoteChamber chamber, Matrix4f pose, Facing facing, float charge) {}

    /** The bone's axes as seen from the eye, so the chamber can be drawn facing the camera. */
    private record Facing(Quaternionf facing, Vector3f right, Vector3f up, Vector3f normal) {

        static @Nullable Facing of(Matrix4f pose) {
            var inView = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(pose);
            var to = new Matrix3f(inView);
            // A near-zero determinant means the bone's pose has collapsed, for example scaled to
            // zero, and has no usable inverse. Nothing is drawn that frame.
            if (Math.abs(to.determinant()) < 1e-12f)
                return null;

            /*
             * From the bone's space to the eye; its inverse maps the eye's axes back
             * into bone space. Built from the model view matrix rather than the camera
             * rotation.
             */
            var back = to.invert(new Matrix3f());
            var right = back.transform(new Vector3f(1, 0, 0)).normalize();
            var up = back.transform(new Vector3f(0, 1, 0)).normalize();
            // Cross products turn the two mapped axes into an orthonormal frame. Up is rebuilt
            // from normal and right so it stays square to right even if the pose has shear or
            // uneven scale.
            var normal = new Vector3f(right).cross(up).normalize();
            up = new Vector3f(normal).cross(right).normalize();

            return new Facing(new Matrix3f(right, up, normal).getNormalizedRotation(new Quaternionf()), right, up, normal);
        }
    }

    /**
     * There is one chamber per mote kind, so every stack of a kind shares its pool, colours and
     * timing.
     */
    private static final Map<MoteKind, MoteChamber> CHAMBERS = new EnumMap<>(MoteKind.class);
    private static int ticks;
    private static @Nullable Pending pending;

    private ChamberMotes() {}

    /** The mote kind of this stack's bullet, or {@code null} if there is none. */
    public static @Nullable MoteKind kindOf(@Nullable ItemStack stack) {
        if (stack == null || !(stack.getItem() instanceof RatchetgunItem))
            return null;
        var resolved = RatchetgunItem.resolvedOf(stack);
        return MoteKind.of(resolved.bullet().orElse(null));
    }

    public static void tick(Minecraft mc) {
        if (mc.level == null) {
            clear();
            return;
        }
        // While paused, the shared tick count and all pools stand still, so beats and motes
        // freeze.
        if (mc.isPaused())
            return;
        ticks++;
        for (var chamber : CHAMBERS.values())
            chamber.tick();
    }

    /**
     * Designs read this count, for example to time beats.
     */
    static int ticks() {
        return ticks;
    }

    /** Drops every mote and any pending draw. */
    public static void clear() {
        for (var chamber : CHAMBERS.values())
            chamber.pool.clear();
        pending = null;
    }

    /** Call once before a GeckoLib batch that may contain a mote bone. */
    public static void begin() {
        // This drops any capture left from an earlier batch, so a frame without a mote bone draws
        // nothing stale.
        pending = null;
    }

    /** Records where this render left the bone, and starts the chamber feeding from it. */
    public static void capture(@Nullable ItemStack stack, GeoBone bone, PoseStack poseStack, float charge) {
        if (!MOTE_BONE.equals(bone.getName()))
            return;
        var kind = kindOf(stack);
        if (kind == null)
            return;

        // The bone pivot, converted from model units to blocks.
        var pose = new Matrix4f(poseStack.last().pose())
                .translate(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        var facing = Facing.of(pose);
        if (facing == null)
            return;

        var resolved = RatchetgunItem.resolvedOf(stack);
        var trail = resolved.bullet().flatMap(b -> b.trail()).orElse(TrailStyle.DEFAULT);
        var chamber = CHAMBERS.computeIfAbsent(kind, MoteChamber::new);
        // Alpha is masked off; only the RGB of the trail colours is kept.
        chamber.seen(charge, trail.outer() & 0xFFFFFF, trail.core() & 0xFFFFFF);
        pending = new Pending(chamber, pose, facing, charge);
    }

    /** Draws this frame's chamber contents. Call once, after the GeckoLib batch. */
    public static void flush(MultiBufferSource buffers) {
        // The pending draw is taken and cleared before painting, so each capture is drawn at most
        // once.
        var p = pending;
        pending = null;
        if (p != null)
            paint(p.chamber(), p.pose(), p.facing(), p.charge(), buffers);
    }

    /** Draws a round's mote at full charge, outside the GeckoLib pass. */
    public static void paintRound(MoteKind kind, Matrix4f pose, int outer, int core,
                                  MultiBufferSource buffers) {
        var facing = Facing.of(pose);
        if (facing == null)
            return;
        var chamber = CHAMBERS.computeIfAbsent(kind, MoteChamber::new);
        // Painting a round also counts as seeing the chamber, which keeps its design spawning for
        // a while.
        chamber.seen(1f, outer, core);
        paint(chamber, pose, facing, 1f, buffers);
    }

    private static void paint(MoteChamber chamber, Matrix4f pose, Facing facing, float charge,
                              MultiBufferSource buffers) {
        float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        var view = new MoteView(facing.facing(), facing.right(), facing.up(), facing.normal(),
                ticks + partialTick, charge, chamber.outer, chamber.core);

        var fx = FxPainter.world(buffers, pose, facing.facing(), Vec3.ZERO);
        // Each pass draws the design first, then the pool's motes.
        for (var pass : FxPass.ordered()) {
            fx.begin(pass);
            chamber.design.draw(fx, view);
            chamber.pool.draw(fx, null, false, partialTick, LightTexture.FULL_BRIGHT);
        }
        fx.finish();
    }
}

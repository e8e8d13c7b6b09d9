package dev.solbevan.atlasvfx.telegraph;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxPainter;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The ground a telegraph warns about, flat at the height of its centre. Yaws are Minecraft's, in
 * degrees: 0 faces +Z and 90 faces -X.
 */
public sealed interface TelegraphArea {

    /** Lays the painter's local XY plane on the ground: local x along world x, local y along world z. */
    Quaternionf GROUND = new Quaternionf().rotationX(Mth.HALF_PI);
    Vector3f UP = new Vector3f(0F, 1F, 0F);
    /** Width of the outlines. */
    float EDGE = 0.1F;

    /** The same area, moved to a new centre. */
    TelegraphArea recentred(Vec3 centre);

    /** The fill, grown to {@code scale} of its size and swept to {@code sweep} of its angle (both 0..1). */
    void fill(FxPainter painter, int rgb, float alpha, float scale, float sweep);

    /** The outline of the whole area. */
    void outline(FxPainter painter, int rgb, float alpha);

    /** The ground angle, from world +X toward +Z, that a yaw looks along. */
    private static float angle(float yawDeg) {
        return (float) Math.toRadians(yawDeg) + Mth.HALF_PI;
    }

    /** A disc. */
    record Circle(Vec3 centre, float radius) implements TelegraphArea {
        @Override
        public TelegraphArea recentred(Vec3 centre) {
            return new Circle(centre, radius);
        }

        @Override
        public void fill(FxPainter painter, int rgb, float alpha, float scale, float sweep) {
            painter.sector(centre, GROUND, 0F, radius * scale, 0F, Mth.TWO_PI * sweep, rgb, alpha, alpha);
        }

        @Override
        public void outline(FxPainter painter, int rgb, float alpha) {
            painter.ring(centre, GROUND, radius, EDGE, rgb, alpha);
        }
    }

    /** The band between two radii. */
    record Ring(Vec3 centre, float inner, float outer) implements TelegraphArea {
        @Override
        public TelegraphArea recentred(Vec3 centre) {
            return new Ring(centre, inner, outer);
        }

        @Override
        public void fill(FxPainter painter, int rgb, float alpha, float scale, float sweep) {
            painter.sector(centre, GROUND, inner, inner + (outer - inner) * scale, 0F, Mth.TWO_PI * sweep, rgb, alpha, alpha);
        }

        @Override
        public void outline(FxPainter painter, int rgb, float alpha) {
            painter.ring(centre, GROUND, inner, EDGE, rgb, alpha);
            painter.ring(centre, GROUND, outer, EDGE, rgb, alpha);
        }
    }

    /** A sector from its apex, {@code halfAngle} degrees either side of the yaw. */
    record Cone(Vec3 apex, float yaw, float length, float halfAngle) implements TelegraphArea {
        @Override
        public TelegraphArea recentred(Vec3 centre) {
            return new Cone(centre, yaw, length, halfAngle);
        }

        @Override
        public void fill(FxPainter painter, int rgb, float alpha, float scale, float sweep) {
            float half = (float) Math.toRadians(halfAngle);
            float from = angle(yaw) - half;
            painter.sector(apex, GROUND, 0F, length * scale, from, from + 2 * half * sweep, rgb, alpha, alpha);
        }

        @Override
        public void outline(FxPainter painter, int rgb, float alpha) {
            float half = (float) Math.toRadians(halfAngle);
            float mid = angle(yaw);
            painter.sector(apex, GROUND, length - EDGE, length, mid - half, mid + half, rgb, alpha, alpha);
            for (float side : new float[]{mid - half, mid + half}) {
                painter.band(apex, apex.add(Math.cos(side) * length, 0, Math.sin(side) * length), UP, EDGE, rgb, alpha);
            }
        }
    }

    /** A strip {@code width} wide running {@code length} from its start along the yaw. */
    record Line(Vec3 start, float yaw, float length, float width) implements TelegraphArea {
        @Override
        public TelegraphArea recentred(Vec3 centre) {
            return new Line(centre, yaw, length, width);
        }

        @Override
        public void fill(FxPainter painter, int rgb, float alpha, float scale, float sweep) {
            // Growing and sweeping both run along the line.
            Vec3[] corners = corners(length * scale * sweep);
            painter.quad(FxBlend.GLOW, null, 0, corners[0], corners[1], corners[2], corners[3], rgb, alpha, alpha,
                LightTexture.FULL_BRIGHT);
        }

        @Override
        public void outline(FxPainter painter, int rgb, float alpha) {
            Vec3[] corners = corners(length);
            for (int i = 0; i < 4; i++) {
                painter.band(corners[i], corners[(i + 1) % 4], UP, EDGE, rgb, alpha);
            }
        }

        /** The strip's corners up to {@code reach} along it, in order round it. */
        private Vec3[] corners(float reach) {
            float angle = angle(yaw);
            Vec3 along = new Vec3(Math.cos(angle), 0, Math.sin(angle));
            Vec3 side = new Vec3(-along.z, 0, along.x).scale(width / 2);
            Vec3 end = start.add(along.scale(reach));
            return new Vec3[]{start.subtract(side), start.add(side), end.add(side), end.subtract(side)};
        }
    }
}

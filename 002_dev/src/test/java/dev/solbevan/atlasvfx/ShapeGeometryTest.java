package dev.solbevan.atlasvfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solbevan.atlasvfx.telegraph.TelegraphArea;
import dev.solbevan.atlasvfx.telegraph.TelegraphTiming;
import dev.solbevan.atlasvfx.trail.ArcSweep;
import dev.solbevan.atlasvfx.trail.SweepFrameSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

class ShapeGeometryTest {
    private static final Pattern CENTRE = Pattern.compile("layer atlasvfx_world_glow: \\d+ vertices, centre \\((\\S+), (\\S+), (\\S+)\\)");

    /** The centre of what a telegraph area's fill paints, grown to scale and swept to sweep. */
    private static Vec3 fillCentre(TelegraphArea area, float scale, float sweep) {
        Minecraft minecraft = new Minecraft();
        FxPainter painter = FxPainter.world(minecraft.renderBuffers().bufferSource(), new Matrix4f(), new Quaternionf(), Vec3.ZERO);
        painter.begin(new FxPass(FxPass.Kind.GLOW, AtlasRef.PARTICLES));
        area.fill(painter, 0xFF0000, 1F, scale, sweep);
        painter.finish();
        Matcher m = CENTRE.matcher(minecraft.renderBuffers().bufferSource().takeDrawn().get(0));
        assertTrue(m.matches());
        return new Vec3(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)));
    }

    @Test
    void telegraphAreasLieAlongTheYawAndFillAsTheyWindUp() {
        // Yaw 90 faces -x: a line grown halfway covers its first 5 blocks.
        Vec3 line = fillCentre(new TelegraphArea.Line(Vec3.ZERO, 90F, 10F, 1.25F), 0.5F, 1F);
        assertEquals(-2.5, line.x, 0.01);
        assertEquals(0, line.z, 0.01);
        Vec3 cone = fillCentre(new TelegraphArea.Cone(Vec3.ZERO, 0F, 4F, 30F), 1F, 1F);
        assertEquals(0, cone.x, 0.01);
        assertTrue(cone.z > 1);
        // A circle swept a quarter turn lies between +x and +z.
        Vec3 quarter = fillCentre(new TelegraphArea.Circle(Vec3.ZERO, 2F), 1F, 0.25F);
        assertEquals(quarter.x, quarter.z, 0.01);
        assertTrue(quarter.x > 0.5);

        TelegraphTiming timing = TelegraphTiming.starting(100L, 20, 6);
        assertEquals(26, timing.ticks());
        assertEquals(0.5F, timing.filled(10F));
        assertEquals(1F, timing.filled(25F));
        assertEquals(0F, timing.faded(20F));
        assertEquals(0.5F, timing.faded(23F));
    }

    @Test
    void slashSweepsEasedFromOneSideToTheOtherInItsPlane() {
        SweepFrameSource.Frame frame = new SweepFrameSource.Frame(new Vec3(0, 1, 0), new Vec3(0, 0, 1), new Vec3(-1, 0, 0), new Vec3(0, 1, 0));
        float half = (float) Math.PI / 2;
        ArcSweep forehand = new ArcSweep(3F, half, false, ArcSweep.Plane.HORIZONTAL);
        assertEquals(-half, forehand.angle(0F), 1e-6);
        assertEquals(0F, forehand.angle(0.5F), 1e-6);
        // Eased: a quarter of the way through the time is less than a quarter of the way round.
        assertTrue(forehand.angle(0.25F) < -half / 2);
        assertEquals(half, new ArcSweep(3F, half, true, ArcSweep.Plane.HORIZONTAL).angle(0F), 1e-6);
        assertEquals(-3, forehand.point(frame, forehand.angle(1F), 3F).x, 1e-6);
        assertEquals(4, new ArcSweep(3F, half, false, ArcSweep.Plane.VERTICAL).point(frame, half, 3F).y, 1e-6);
        assertEquals(new Vec3(0, 1, 3), forehand.point(frame, 0F, 3F));
    }
}

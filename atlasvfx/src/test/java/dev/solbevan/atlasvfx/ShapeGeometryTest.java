package dev.solbevan.atlasvfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solbevan.atlasvfx.telegraph.TelegraphArea;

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
    }
}

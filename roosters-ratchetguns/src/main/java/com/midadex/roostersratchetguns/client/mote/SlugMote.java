package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxPainter;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A brass slug: a bright streak with a turning ring around its tip.
 * Stateless — it draws straight from its {@link MoteView}.
 */
final class SlugMote implements MoteDesign {

    private static final int BRASS = 0xFFC060;

    @Override
    public void tick(MoteChamber chamber, float charge) {
    }

    @Override
    public void draw(FxPainter painter, MoteView view) {
        float t = view.time();
        Vec3 c = MoteView.CENTRE;
        painter.glow(c, 0.14f, 0xFF8A30, 0.35f);
        // The streak trails back along -X from a tip at x = 0.04. The white core is shorter, so
        // the tail ends in brass alone.
        MoteSketch.line(painter, view, new Vec3(-0.22, 0, 0), new Vec3(0.04, 0, 0), 0.04f, BRASS, 0.55f);
        MoteSketch.line(painter, view, new Vec3(-0.12, 0, 0), new Vec3(0.04, 0, 0), 0.012f, 0xFFFFFF, 0.9f);
        // The ring turns around the streak's axis. Its alpha pulses between 0.3 and 0.7.
        painter.ring(c, MoteSketch.planeFacing(new Vector3f(1, 0, 0)).rotateZ(t * 0.6f),
                0.06f, 0.008f, BRASS, 0.5f + 0.2f * Mth.sin(t));
        painter.glow(c, 0.045f, 0xFFF4D8, 1f);
    }
}

package dev.solbevan.atlasvfx.trail;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.FxColor;
import dev.solbevan.atlasvfx.FxLife;
import dev.solbevan.atlasvfx.FxPainter;
import dev.solbevan.atlasvfx.FxShape;
import dev.solbevan.atlasvfx.FxWorld;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A slash: the blade sweeps its arc over the swing ticks, trailing a ribbon that fades toward its
 * tail, and then the ribbon fades out over the fade ticks. A flash brightens it for a few ticks.
 */
public final class Trail implements FxShape.Timed {

    /** The share of the swing the ribbon trails behind the blade. */
    private static final float TAIL = 0.5F;
    /** The ribbon's inner edge, as a share of the reach. */
    private static final float INNER = 0.4F;
    private static final int SEGMENTS = 8;
    /** Ticks a flash takes to fade. */
    private static final float FLASH_TICKS = 3F;

    private final SweepFrameSource frames;
    private final ArcSweep sweep;
    private final int swingTicks;
    private final int fadeTicks;
    private final TrailStyle style;
    /** Picks the frame of the style's art. */
    private final long seed;

    private Trail(SweepFrameSource frames, ArcSweep sweep, int swingTicks, int fadeTicks, TrailStyle style, long seed) {
        this.frames = frames;
        this.sweep = sweep;
        this.swingTicks = swingTicks;
        this.fadeTicks = fadeTicks;
        this.style = style;
        this.seed = seed;
    }

    /** A slash of {@code reach} across {@code halfAngleDeg} either side of forward. */
    public static Trail slash(SweepFrameSource frames, float reach, float halfAngleDeg, boolean backhand,
                              ArcSweep.Plane plane, int swingTicks, int fadeTicks, TrailStyle style, long seed) {
        return new Trail(frames, new ArcSweep(reach, (float) Math.toRadians(halfAngleDeg), backhand, plane),
            swingTicks, fadeTicks, style, seed);
    }

    @Override
    public int ticks() {
        return swingTicks + fadeTicks;
    }

    @Override
    public void tick(FxWorld world, FxLife life, float density) {
    }

    @Override
    public void draw(FxPainter painter, @Nullable ClientLevel world, FxLife life, float partialTick) {
        float age = life.age() + partialTick;
        float head = Math.min(1F, age / swingTicks);
        float tail = Math.max(0F, head - TAIL);
        float fade = 1F - Mth.clamp((age - swingTicks) / fadeTicks, 0F, 1F);
        float flash = life.flashAge() < 0 ? 0F : Math.max(0F, 1F - (age - life.flashAge()) / FLASH_TICKS);
        int hot = FxColor.mix(style.colour(), 0xFFFFFF, 0.6F);
        SweepFrameSource.Frame frame = frames.frame(partialTick);
        Vec3 lastInner = null;
        Vec3 lastOuter = null;
        float lastAlpha = 0F;
        for (int i = 0; i <= SEGMENTS; i++) {
            float angle = sweep.angle(tail + (head - tail) * i / SEGMENTS);
            Vec3 inner = sweep.point(frame, angle, sweep.reach() * INNER);
            Vec3 outer = sweep.point(frame, angle, sweep.reach());
            // Full at the blade, nothing at the tail.
            float alpha = fade * i / SEGMENTS;
            if (i > 0) {
                painter.quad(style.blend(), style.sprite(), (int) seed, lastInner, lastOuter, outer, inner,
                    style.colour(), lastAlpha, alpha, LightTexture.FULL_BRIGHT);
                if (flash > 0F) {
                    painter.quad(FxBlend.GLOW, null, 0, lastInner, lastOuter, outer, inner, hot, lastAlpha * flash,
                        alpha * flash, LightTexture.FULL_BRIGHT);
                }
            }
            lastInner = inner;
            lastOuter = outer;
            lastAlpha = alpha;
        }
    }
}

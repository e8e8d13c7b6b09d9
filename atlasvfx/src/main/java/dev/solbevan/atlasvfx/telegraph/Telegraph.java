package dev.solbevan.atlasvfx.telegraph;

import dev.solbevan.atlasvfx.FxLife;
import dev.solbevan.atlasvfx.FxPainter;
import dev.solbevan.atlasvfx.FxShape;
import dev.solbevan.atlasvfx.FxWorld;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * A warning on the ground: its fill winds up over the wind-up under a steady outline, then the
 * whole area flashes at the strike and fades over the linger. A following telegraph keeps moving to
 * its anchor until it locks.
 */
public final class Telegraph implements FxShape.Timed {

    private final TelegraphTiming timing;
    private final TelegraphStyle style;
    @Nullable
    private final TelegraphAnchor anchor;
    /** The game time from which a following telegraph stays where it is. */
    private final long lockAt;
    private TelegraphArea area;

    private Telegraph(TelegraphArea area, TelegraphTiming timing, TelegraphStyle style, @Nullable TelegraphAnchor anchor,
                      long lockAt) {
        this.area = area;
        this.timing = timing;
        this.style = style;
        this.anchor = anchor;
        this.lockAt = lockAt;
    }

    /** A telegraph that stays where its area is. */
    public static Telegraph fixed(TelegraphArea area, TelegraphTiming timing, TelegraphStyle style) {
        return new Telegraph(area, timing, style, null, Long.MIN_VALUE);
    }

    /** A telegraph that moves with {@code anchor} each tick until game time {@code lockAt}. */
    public static Telegraph following(TelegraphArea area, TelegraphTiming timing, TelegraphStyle style,
                                      TelegraphAnchor anchor, long lockAt) {
        return new Telegraph(area, timing, style, anchor, lockAt);
    }

    @Override
    public int ticks() {
        return timing.ticks();
    }

    @Override
    public void tick(FxWorld world, FxLife life, float density) {
        // The clock is the start plus the age, so no level is needed.
        if (anchor != null && timing.start() + life.age() < lockAt) {
            area = area.recentred(anchor.position(1F));
        }
    }

    @Override
    public void draw(FxPainter painter, @Nullable ClientLevel world, FxLife life, float partialTick) {
        float age = life.age() + partialTick;
        float filled = timing.filled(age);
        float left = 1F - timing.faded(age);
        boolean struck = age >= timing.windup();
        float alpha = struck ? 0.6F * left : 0.25F;
        switch (style.mode()) {
            case GROW -> area.fill(painter, style.fill(), alpha, filled, 1F);
            case SWEEP -> area.fill(painter, style.fill(), alpha, 1F, filled);
            case PULSE -> area.fill(painter, style.fill(), struck ? alpha : alpha * (0.5F + 0.5F * Mth.sin(age * 0.6F)), 1F, 1F);
        }
        area.outline(painter, style.edge(), 0.8F * left);
    }
}

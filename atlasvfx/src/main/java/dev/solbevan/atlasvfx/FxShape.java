package dev.solbevan.atlasvfx;

import net.minecraft.client.multiplayer.ClientLevel;

import org.jetbrains.annotations.Nullable;

/** An effect that {@link FxWorld} plays. */
public interface FxShape {

    /**
     * An effect on a timeline. It is ticked and drawn from age 0 until {@link #ticks()} ticks have
     * passed, then dropped.
     */
    interface Timed {

        /** The lifetime in ticks. */
        int ticks();

        /** One tick, at {@code life.age()}; {@code density} scales what it spawns. */
        void tick(FxWorld world, FxLife life, float density);

        /** Paints the effect; runs once per pass, and each primitive lands only in its own pass. */
        void draw(FxPainter painter, @Nullable ClientLevel world, FxLife life, float partialTick);
    }
}

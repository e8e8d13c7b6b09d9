package dev.solbevan.atlasvfx;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** What anchored motes move around. */
public interface FxAnchor {

    /** Whether the anchor's owner still holds it; its motes live out their life either way. */
    boolean held();

    /** Whether the anchor is drawn in the view's own space; {@link MotePool#draw} picks motes by it. */
    boolean inView();

    /** The anchor point in the painter's space, or {@code null} when it has none (its motes are not drawn). */
    @Nullable
    Vec3 position(float tickDelta);
}

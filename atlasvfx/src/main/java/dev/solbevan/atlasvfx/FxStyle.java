package dev.solbevan.atlasvfx;

import org.jetbrains.annotations.Nullable;

/**
 * How the shapes of {@link FxShapes} look.
 *
 * @param colour rings, shells and bolts
 * @param hot    the bright cores: the centre of a flash, the inside of a bolt, streaks
 * @param spark  the motes a burst throws
 * @param ember  every third mote a burst throws, for its hot part
 * @param wisp   the motes that {@link FxShapes#wisp} lets drift
 * @param debris when given, an explosion also throws these upward
 * @param smoke  when given, an explosion also leaves these around it
 * @param flash  the wide glow at a burst's centre
 * @param rift   a burst also tears an end-portal hole at its centre
 */
public record FxStyle(int colour, int hot, MoteRecipe spark, MoteRecipe ember, MoteRecipe wisp,
                      @Nullable MoteRecipe debris, @Nullable MoteRecipe smoke, int flash, boolean rift) {
}

package dev.solbevan.atlasvfx;

import org.jetbrains.annotations.Nullable;

/**
 * One kind of mote.
 *
 * @param sprite  its art, or {@code null} for a soft glow dot
 * @param rgb     its tint
 * @param size    half the width of its quad
 * @param life    its lifetime in ticks
 * @param fade    how far its alpha falls over its life: 1 to nothing, 0 not at all
 * @param spread  the orbit or gather radius of anchored motes; how far free motes start from their point
 * @param spin    orbit speed, radians a tick
 * @param gravity pull down per tick, blocks a tick²; a negative one lifts
 * @param roll    how fast its sprite turns, radians a tick
 * @param animate plays the sprite's run over the life, instead of showing one variant
 * @param crumb   shows one quarter-size square of the sprite, as block debris does
 */
public record MoteRecipe(@Nullable FxSprite sprite, FxBlend blend, Motion motion, int rgb, float size, int life,
                         float fade, float spread, float spin, float gravity, float roll, boolean animate,
                         boolean crumb) {

    /** The same mote in another colour. */
    public MoteRecipe tinted(int rgb) {
        return new MoteRecipe(sprite, blend, motion, rgb, size, life, fade, spread, spin, gravity, roll, animate, crumb);
    }
}

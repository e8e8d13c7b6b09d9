/*
 * Holds a projectile trail's colours and dimensions. Data files give the colours as #RRGGBB text
 * and the rest as range-checked numbers, while the network codec sends raw ints and floats.
 */
package com.midadex.roostersratchetguns.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A trail's look: the outer colour and core colour, alpha, half-width, tail length, and the
 * head's travel speed.
 */
public record TrailStyle(int outer, int core, int alpha, float halfWidth, float tailLength, float speed) {

    /** Amber default, also supplying the optional fields' defaults in {@link #CODEC}. */
    public static final TrailStyle DEFAULT = new TrailStyle(0xFFB040, 0xFFF2C8, 180, 0.05f, 10.0f, 14.0f);

    public static final float CORE_WIDTH_RATIO = 0.35f;

    /** A {@code #RRGGBB} colour written as text; the leading {@code #} is optional when read. */
    private static final Codec<Integer> COLOR = Codec.STRING.comapFlatMap(
            text -> {
                try {
                    // Only one leading # is stripped, so text starting with two # reaches parseInt
                    // with a # still in it and is rejected.
                    String digits = text.startsWith("#") ? text.substring(1) : text;
                    // The mask keeps the low 24 bits. FFB040 gives 0xFFB040, and 1FFB040 also
                    // gives 0xFFB040 because the extra high digit is dropped. Eight F digits
                    // overflow int and take the error branch.
                    return DataResult.success(Integer.parseInt(digits, 16) & 0xffffff);
                } catch (NumberFormatException e) {
                    return DataResult.error(() -> "Not a #RRGGBB colour: " + text);
                }
            },
            rgb -> String.format("#%06X", rgb));

    /**
     * DEFAULT is declared above this field, so it is already built when these defaults are read.
     * outer and core have no default and must be present.
     */
    public static final Codec<TrailStyle> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                    COLOR.fieldOf("outer").forGetter(TrailStyle::outer),
                    COLOR.fieldOf("core").forGetter(TrailStyle::core),
                    Codec.intRange(0, 255)
                            .optionalFieldOf("alpha", DEFAULT.alpha)
                            .forGetter(TrailStyle::alpha),
                    Codec.floatRange(0.005f, 1.0f)
                            .optionalFieldOf("half_width", DEFAULT.halfWidth)
                            .forGetter(TrailStyle::halfWidth),
                    Codec.floatRange(0.5f, 64.0f)
                            .optionalFieldOf("tail_length", DEFAULT.tailLength)
                            .forGetter(TrailStyle::tailLength),
                    Codec.floatRange(1.0f, 200.0f)
                            .optionalFieldOf("speed", DEFAULT.speed)
                            .forGetter(TrailStyle::speed))
            .apply(inst, TrailStyle::new));

    /**
     * Colours and alpha go as VAR_INT with no range check and no 24-bit check, unlike the data
     * codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TrailStyle> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            TrailStyle::outer,
            ByteBufCodecs.VAR_INT,
            TrailStyle::core,
            ByteBufCodecs.VAR_INT,
            TrailStyle::alpha,
            ByteBufCodecs.FLOAT,
            TrailStyle::halfWidth,
            ByteBufCodecs.FLOAT,
            TrailStyle::tailLength,
            ByteBufCodecs.FLOAT,
            TrailStyle::speed,
            TrailStyle::new);
}

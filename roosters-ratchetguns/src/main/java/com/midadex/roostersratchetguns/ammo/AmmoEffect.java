/*
 * Describes one on-hit effect as a flat record in which every type carries all nine numeric
 * parameters. CODEC requires only the type and fills in defaults for the rest, while STREAM_CODEC
 * sends the type as its ordinal followed by the parameters in component order. Type converts from
 * serialized names for data files and from ordinals for the network, wrapping any ordinal into
 * range.
 */
package com.midadex.roostersratchetguns.ammo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * One element of what a round does, with the parameters its type reads.
 */
public record AmmoEffect(
        Type type,
        float seconds,
        int amplifier,
        int targets,
        float radius,
        float fraction,
        float knockback,
        int length,
        int width,
        int height
) {
    /** Everything a shot can do to whatever it touches. */
    public enum Type implements StringRepresentable {
        /**
         * Declaration order fixes the ordinals sent over the network, so reordering or inserting
         * constants changes which type a received ordinal decodes to.
         */
        BURN("burn"),
        FROST("frost"),
        SHOCK("shock"),
        BLEED("bleed"),
        POISON("poison"),
        FROST_BURST("frost_burst"),
        FIRE_BLAST("fire_blast");

        /**
         * Parses by serialized name, e.g. "frost_burst" gives FROST_BURST.
         */
        public static final Codec<Type> CODEC = StringRepresentable.fromEnum(Type::values);

        private final String name;

        Type(String name) {
            this.name = name;
        }

        /**
         * floorMod wraps any int into range instead of throwing: with seven constants, 9 gives
         * SHOCK and -1 gives FIRE_BLAST.
         */
        public static Type byOrdinal(int ordinal) {
            Type[] values = values();
            return values[Math.floorMod(ordinal, values.length)];
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * Defaults are seconds 0, amplifier 0, targets 2, radius 4, fraction 0.5, knockback 0, length
     * 5, width 3 and height 3. Width and height have a floor of 1 while length may be 0, and any
     * value outside its range fails the parse.
     */
    public static final Codec<AmmoEffect> CODEC = RecordCodecBuilder.create(i -> i.group(
            Type.CODEC.fieldOf("type").forGetter(AmmoEffect::type),
            Codec.floatRange(0f, 60f).optionalFieldOf("seconds", 0f).forGetter(AmmoEffect::seconds),
            Codec.intRange(0, 4).optionalFieldOf("amplifier", 0).forGetter(AmmoEffect::amplifier),
            Codec.intRange(0, 8).optionalFieldOf("targets", 2).forGetter(AmmoEffect::targets),
            Codec.floatRange(0.5f, 16f).optionalFieldOf("radius", 4f).forGetter(AmmoEffect::radius),
            Codec.floatRange(0f, 10f).optionalFieldOf("fraction", 0.5f).forGetter(AmmoEffect::fraction),
            Codec.floatRange(0f, 4f).optionalFieldOf("knockback", 0f).forGetter(AmmoEffect::knockback),
            Codec.intRange(0, 16).optionalFieldOf("length", 5).forGetter(AmmoEffect::length),
            Codec.intRange(1, 7).optionalFieldOf("width", 3).forGetter(AmmoEffect::width),
            Codec.intRange(1, 5).optionalFieldOf("height", 3).forGetter(AmmoEffect::height)
    ).apply(i, AmmoEffect::new));

    /**
     * Write order must match the read order below; the six ints go as VarInt and the four floats
     * as raw floats.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AmmoEffect> STREAM_CODEC = StreamCodec.of(
            (buf, fx) -> {
                // Written as an ordinal and read back through byOrdinal, so both sides must
                // declare Type in the same order.
                buf.writeVarInt(fx.type.ordinal());
                buf.writeFloat(fx.seconds);
                buf.writeVarInt(fx.amplifier);
                buf.writeVarInt(fx.targets);
                buf.writeFloat(fx.radius);
                buf.writeFloat(fx.fraction);
                buf.writeFloat(fx.knockback);
                buf.writeVarInt(fx.length);
                buf.writeVarInt(fx.width);
                buf.writeVarInt(fx.height);
            },
            buf -> new AmmoEffect(
                    Type.byOrdinal(buf.readVarInt()),
                    buf.readFloat(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt()
            )
    );
}

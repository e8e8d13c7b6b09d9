/*
 * Holds a round's flight parameters and converts them for data files and the network. CODEC reads
 * all fourteen fields as optional and range-checked, e.g. speed from 0.1 to 3.8 with a default of
 * 2. STREAM_CODEC writes them in component order, with the four ints as VarInt and the ten floats
 * as raw floats, and reads them back in the same order. lobbed and reach derive quick answers from
 * gravity, speed and lifetime.
 */
package com.midadex.roostersratchetguns.ammo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * The flight model of a round.
 */
public record CarrierSpec(
        float speed,
        float gravity,
        float drag,
        int lifetime,
        float size,
        float homing,
        float homingRange,
        int zapInterval,
        float zapRadius,
        float zapFraction,
        float grazeRadius,
        float lingerSeconds,
        int extraPierce,
        int extraBounces
) {
    /**
     * An empty object gives speed 2, lifetime 60, size 1, homing range 12, zap radius 4 and zap
     * fraction 0.3, with every other field 0. Lifetime has a floor of 1, so reach is never zero
     * for a parsed spec.
     */
    public static final Codec<CarrierSpec> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.floatRange(0.1f, 3.8f).optionalFieldOf("speed", 2f).forGetter(CarrierSpec::speed),
            Codec.floatRange(0f, 0.25f).optionalFieldOf("gravity", 0f).forGetter(CarrierSpec::gravity),
            Codec.floatRange(0f, 0.5f).optionalFieldOf("drag", 0f).forGetter(CarrierSpec::drag),
            Codec.intRange(1, 400).optionalFieldOf("lifetime", 60).forGetter(CarrierSpec::lifetime),
            Codec.floatRange(0.25f, 4f).optionalFieldOf("size", 1f).forGetter(CarrierSpec::size),
            Codec.floatRange(0f, 45f).optionalFieldOf("homing", 0f).forGetter(CarrierSpec::homing),
            Codec.floatRange(0f, 48f).optionalFieldOf("homing_range", 12f).forGetter(CarrierSpec::homingRange),
            Codec.intRange(0, 200).optionalFieldOf("zap_interval", 0).forGetter(CarrierSpec::zapInterval),
            Codec.floatRange(0f, 16f).optionalFieldOf("zap_radius", 4f).forGetter(CarrierSpec::zapRadius),
            Codec.floatRange(0f, 4f).optionalFieldOf("zap_fraction", 0.3f).forGetter(CarrierSpec::zapFraction),
            Codec.floatRange(0f, 6f).optionalFieldOf("graze_radius", 0f).forGetter(CarrierSpec::grazeRadius),
            Codec.floatRange(0f, 30f).optionalFieldOf("linger_seconds", 0f).forGetter(CarrierSpec::lingerSeconds),
            Codec.intRange(0, 16).optionalFieldOf("extra_pierce", 0).forGetter(CarrierSpec::extraPierce),
            Codec.intRange(0, 16).optionalFieldOf("extra_bounces", 0).forGetter(CarrierSpec::extraBounces)
    ).apply(i, CarrierSpec::new));

    /**
     * Encoder and decoder order must match exactly; one swapped float and int would misread every
     * field after it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CarrierSpec> STREAM_CODEC = StreamCodec.of(
            (buf, c) -> {
                buf.writeFloat(c.speed);
                buf.writeFloat(c.gravity);
                buf.writeFloat(c.drag);
                buf.writeVarInt(c.lifetime);
                buf.writeFloat(c.size);
                buf.writeFloat(c.homing);
                buf.writeFloat(c.homingRange);
                buf.writeVarInt(c.zapInterval);
                buf.writeFloat(c.zapRadius);
                buf.writeFloat(c.zapFraction);
                buf.writeFloat(c.grazeRadius);
                buf.writeFloat(c.lingerSeconds);
                buf.writeVarInt(c.extraPierce);
                buf.writeVarInt(c.extraBounces);
            },
            buf -> new CarrierSpec(
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readVarInt(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readVarInt(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readVarInt(),
                    buf.readVarInt()
            )
    );

    /** True when the round's gravity is strong enough that it arcs. */
    public boolean lobbed() {
        // With the threshold at 0.025, the default gravity of 0 is not lobbed, while 0.025 itself
        // is.
        return gravity >= 0.025f;
    }

    /** Blocks the carrier covers over its lifetime at its starting speed. */
    public float reach() {
        // Multiplies only the starting speed by the lifetime, leaving out drag, gravity and
        // homing; the defaults give 2 × 60 = 120, and the codec maximums give 3.8 × 400 = 1520.
        return speed * lifetime;
    }
}

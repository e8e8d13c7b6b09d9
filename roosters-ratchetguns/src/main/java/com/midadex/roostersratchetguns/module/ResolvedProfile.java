/*
 * Holds the outcome of profile resolution, plus an integer version, in a form that can be saved
 * and sent over the network. CODEC reads and writes named fields for persistent data. STREAM_CODEC
 * writes the same values as a fixed sequence of binary fields for packets. FALLBACK supplies a
 * default value with default stats, a single release, no optional parts, no conjuring and version
 * -1.
 */
package com.midadex.roostersratchetguns.module;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.CarrierSpec;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.ReleaseSpec;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A resolved gun profile with its persistent and network codecs. */
public record ResolvedProfile(
        GunProfile profile,
        ReleaseSpec release,
        Optional<TrailStyle> trail,
        Optional<AmmoDef> bullet,
        boolean conjuresAmmo,
        Optional<CarrierSpec> carrier,
        int version) {

    public static final ResolvedProfile FALLBACK =
            new ResolvedProfile(GunProfile.DEFAULT, ReleaseSpec.SINGLE, Optional.empty(), Optional.empty(), false,
                    Optional.empty(), -1);

    /**
     * Missing trail, bullet and carrier keys decode as empty, and a missing conjures_ammo key
     * decodes as false. Profile, release and version must be present or decoding fails.
     */
    public static final Codec<ResolvedProfile> CODEC = RecordCodecBuilder.create(i -> i.group(
            GunProfile.CODEC.fieldOf("profile").forGetter(ResolvedProfile::profile),
            ReleaseSpec.CODEC.fieldOf("release").forGetter(ResolvedProfile::release),
            TrailStyle.CODEC.optionalFieldOf("trail").forGetter(ResolvedProfile::trail),
            AmmoDef.CODEC.optionalFieldOf("bullet").forGetter(ResolvedProfile::bullet),
            Codec.BOOL.optionalFieldOf("conjures_ammo", false).forGetter(ResolvedProfile::conjuresAmmo),
            CarrierSpec.CODEC.optionalFieldOf("carrier").forGetter(ResolvedProfile::carrier),
            Codec.INT.fieldOf("version").forGetter(ResolvedProfile::version)
    ).apply(i, ResolvedProfile::new));

    /**
     * The stream carries no field names, so the encoder and decoder must keep the same field
     * order; adding a field means changing both lambdas together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResolvedProfile> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                GunProfile.STREAM_CODEC.encode(buf, p.profile);
                ReleaseSpec.STREAM_CODEC.encode(buf, p.release);
                // Each optional is written as a presence flag followed by its value, so an empty
                // one costs a single byte.
                ByteBufCodecs.optional(TrailStyle.STREAM_CODEC).encode(buf, p.trail);
                ByteBufCodecs.optional(AmmoDef.STREAM_CODEC).encode(buf, p.bullet);
                buf.writeBoolean(p.conjuresAmmo);
                ByteBufCodecs.optional(CarrierSpec.STREAM_CODEC).encode(buf, p.carrier);
                // The version is written as a variable-length int.
                buf.writeVarInt(p.version);
            },
            buf -> new ResolvedProfile(
                    GunProfile.STREAM_CODEC.decode(buf),
                    ReleaseSpec.STREAM_CODEC.decode(buf),
                    ByteBufCodecs.optional(TrailStyle.STREAM_CODEC).decode(buf),
                    ByteBufCodecs.optional(AmmoDef.STREAM_CODEC).decode(buf),
                    buf.readBoolean(),
                    ByteBufCodecs.optional(CarrierSpec.STREAM_CODEC).decode(buf),
                    buf.readVarInt()));
}

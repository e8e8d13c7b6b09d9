/*
 * Holds one round's stats and effects and converts them two ways: CODEC parses data files with
 * range checks and defaults, and STREAM_CODEC writes the same seven fields in a fixed order for
 * the network. The helper methods derive values from the stored fields: a color from the trail,
 * whether any effect detonates, and whether tension is raised. RoundKind.of reads effects,
 * armorPiercing and isHeavy to pick a round's family.
 */
package com.midadex.roostersratchetguns.ammo;

import com.midadex.roostersratchetguns.core.TrailStyle;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A loaded round definition: stat multipliers, on-hit effects and an optional trail.
 */
public record AmmoDef(
        float damageMultiplier,
        List<AmmoEffect> effects,
        Optional<TrailStyle> trail,
        float tensionMultiplier,
        float recoilMultiplier,
        int minCooldown,
        boolean armorPiercing
) {
    /**
     * Every field is optional, so an empty object gives damage 1, no effects, no trail, tension 1,
     * recoil 1, cooldown 0 and no armor piercing. Out-of-range values fail the parse instead of
     * being clamped, e.g. damage_multiplier 12 is rejected because the range is 0.1 to 10.
     */
    public static final Codec<AmmoDef> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.floatRange(0.1f, 10f).optionalFieldOf("damage_multiplier", 1f).forGetter(AmmoDef::damageMultiplier),
            AmmoEffect.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(AmmoDef::effects),
            TrailStyle.CODEC.optionalFieldOf("trail").forGetter(AmmoDef::trail),
            Codec.floatRange(1f, 4f).optionalFieldOf("tension_multiplier", 1f).forGetter(AmmoDef::tensionMultiplier),
            Codec.floatRange(0f, 8f).optionalFieldOf("recoil_multiplier", 1f).forGetter(AmmoDef::recoilMultiplier),
            Codec.intRange(0, 400).optionalFieldOf("min_cooldown", 0).forGetter(AmmoDef::minCooldown),
            Codec.BOOL.optionalFieldOf("armor_piercing", false).forGetter(AmmoDef::armorPiercing)
    ).apply(i, AmmoDef::new));

    /**
     * The encoder and decoder must list fields in the same order; shifting one would misread every
     * field after it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AmmoDef> STREAM_CODEC = StreamCodec.of(
            (buf, def) -> {
                buf.writeFloat(def.damageMultiplier);
                // Effects go as a count-prefixed list, each element written by
                // AmmoEffect.STREAM_CODEC.
                AmmoEffect.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, def.effects);
                // The optional trail is written as a presence flag, followed by the trail only
                // when present.
                ByteBufCodecs.optional(TrailStyle.STREAM_CODEC).encode(buf, def.trail);
                buf.writeFloat(def.tensionMultiplier);
                buf.writeFloat(def.recoilMultiplier);
                // VarInt keeps a cooldown of 0 to 400 within two bytes.
                buf.writeVarInt(def.minCooldown);
                buf.writeBoolean(def.armorPiercing);
            },
            buf -> new AmmoDef(
                    buf.readFloat(),
                    AmmoEffect.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf),
                    ByteBufCodecs.optional(TrailStyle.STREAM_CODEC).decode(buf),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readVarInt(),
                    buf.readBoolean()
            )
    );

    /** The loaded round's trail/bar color - its trail's outer hue, or the default trail's. */
    public int barColor() {
        // Without a trail it falls back to TrailStyle.DEFAULT, so every round has a color.
        return trail.orElse(TrailStyle.DEFAULT).outer();
    }

    /** True when the round carries a frost burst or a fire blast. */
    public boolean detonates() {
        // One matching effect is enough; an empty effects list gives false.
        return effects.stream().anyMatch(e ->
                e.type() == AmmoEffect.Type.FROST_BURST || e.type() == AmmoEffect.Type.FIRE_BLAST);
    }

    /** True for rounds that raise the draw tension. */
    public boolean isHeavy() {
        // The comparison is strict, so the default of 1 is not heavy, and the codec floor of 1
        // keeps parsed values from going lower.
        return tensionMultiplier > 1f;
    }
}

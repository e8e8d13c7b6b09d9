/*
 * Describes a preset gun as data and carries it both from data files (CODEC) and over the network
 * (STREAM_CODEC). validate checks it against the known modules. It gathers every unknown module id
 * first and stops there. Otherwise it resolves the install list and adds the resolver's errors
 * plus any round count above capacity. An empty result means the preset passed.
 */
package com.midadex.roostersratchetguns.preset;

import com.midadex.roostersratchetguns.module.ModuleDef;
import com.midadex.roostersratchetguns.module.ProfileResolver;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Data-driven named gun: a module list, whether it comes loaded, and an
 * optional round count.
 */
public record PresetDef(
        List<ResourceLocation> modules,
        boolean loaded,
        Optional<Integer> rounds) {

    /**
     * Omitted fields fall back to defaults: no modules, loaded true, and no round count, which the
     * builder reads as a full magazine. A rounds value outside 1 to 64 fails decoding.
     */
    public static final Codec<PresetDef> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.listOf().optionalFieldOf("modules", List.of()).forGetter(PresetDef::modules),
            Codec.BOOL.optionalFieldOf("loaded", true).forGetter(PresetDef::loaded),
            Codec.intRange(1, 64).optionalFieldOf("rounds").forGetter(PresetDef::rounds)
    ).apply(i, PresetDef::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, PresetDef> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()), PresetDef::modules,
            ByteBufCodecs.BOOL, PresetDef::loaded,
            ByteBufCodecs.optional(ByteBufCodecs.VAR_INT), PresetDef::rounds,
            PresetDef::new);

    /** Checks that every module id is known, resolves the list through
     * ProfileResolver, and checks the round count against the capacity. */
    public List<String> validate(ModuleDef base, Map<ResourceLocation, ModuleDef> allModules) {
        List<String> errors = new ArrayList<>();
        List<ProfileResolver.Installed> installed = new ArrayList<>();
        // Modules keep their listed order in installed, and duplicates are passed through
        // unchanged for the resolver to judge.
        for (ResourceLocation id : modules) {
            ModuleDef def = allModules.get(id);
            if (def == null) {
                errors.add("unknown module " + id);
                continue;
            }
            installed.add(new ProfileResolver.Installed(id, def));
        }
        // Returns early, so resolution only runs once every listed id has a definition.
        if (!errors.isEmpty()) return errors;
        ProfileResolver.Resolution res = ProfileResolver.resolve(base, installed);
        errors.addAll(res.errors());
        // Example: rounds 10 against a resolved capacity of 8 adds "loads 10 rounds into a
        // magazine that holds 8". Resolver errors and this check can both appear in one result.
        rounds.ifPresent(n -> {
            if (n > res.profile().capacity())
                errors.add("loads " + n + " rounds into a magazine that holds "
                        + res.profile().capacity());
        });
        return errors;
    }
}

/*
 * Server-to-client packet carrying three maps from id to definition: modules, presets and builds.
 * Each map is written as an entry count followed by id and value pairs, with ids going through
 * ResourceLocation's stream codec. Modules and builds reuse their data codecs through the buffer's
 * registry access, while presets use their own stream codec. ModNetworking registers the payload
 * type for sending on a dedicated server.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.RoostersRatchetguns;
import com.midadex.roostersratchetguns.build.BuildDef;
import com.midadex.roostersratchetguns.module.ModuleDef;
import com.midadex.roostersratchetguns.preset.PresetDef;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C: the server's module, preset and build definitions, keyed by id.
 */
public record GunDataSyncPacket(
        Map<ResourceLocation, ModuleDef> modules,
        Map<ResourceLocation, PresetDef> presets,
        Map<ResourceLocation, BuildDef> builds) implements CustomPacketPayload {

    public static final Type<GunDataSyncPacket> TYPE = new Type<>(RoostersRatchetguns.id("gun_data_sync"));

    // These codecs encode and decode with the buffer's registry access.
    private static final StreamCodec<RegistryFriendlyByteBuf, ModuleDef> MODULE =
            ByteBufCodecs.fromCodecWithRegistries(ModuleDef.CODEC);
    private static final StreamCodec<RegistryFriendlyByteBuf, BuildDef> BUILD =
            ByteBufCodecs.fromCodecWithRegistries(BuildDef.CODEC);

    public static final StreamCodec<RegistryFriendlyByteBuf, GunDataSyncPacket> CODEC = StreamCodec.composite(
            mapOf(MODULE), GunDataSyncPacket::modules,
            mapOf(PresetDef.STREAM_CODEC), GunDataSyncPacket::presets,
            mapOf(BUILD), GunDataSyncPacket::builds,
            GunDataSyncPacket::new);

    /**
     * Decoded maps are new HashMaps, so the sender's entry order is not kept and the receiver can
     * modify the result.
     */
    private static <V> StreamCodec<RegistryFriendlyByteBuf, Map<ResourceLocation, V>> mapOf(
            StreamCodec<RegistryFriendlyByteBuf, V> value) {
        return ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, value);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Server-to-client packet carrying a pitch and a yaw, registered as a payload type in
 * ModNetworking. Its codec writes pitch before yaw as two four-byte floats and reads them back in
 * the same order.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.RoostersRatchetguns;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record RecoilPacket(float pitch, float yaw) implements CustomPacketPayload {
    public static final Type<RecoilPacket> TYPE =
            new Type<>(RoostersRatchetguns.id("recoil"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RecoilPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, RecoilPacket::pitch,
            ByteBufCodecs.FLOAT, RecoilPacket::yaw,
            RecoilPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

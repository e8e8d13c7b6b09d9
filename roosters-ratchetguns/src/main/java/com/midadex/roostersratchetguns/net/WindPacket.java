/*
 * Empty client-to-server payload registered under the "wind" id; its type alone tells the receiver
 * what was asked.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.RoostersRatchetguns;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client → server wind request; carries no data.
 */
public record WindPacket() implements CustomPacketPayload {

    public static final Type<WindPacket> TYPE = new Type<>(RoostersRatchetguns.id("wind"));

    /**
     * unit() encodes nothing and hands back the same instance on every decode, which holds because
     * the record has no fields that could differ.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WindPacket> CODEC =
            StreamCodec.unit(new WindPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

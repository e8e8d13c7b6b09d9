/*
 * Empty client-to-server shot request; on receipt the server calls RatchetgunItem.fire for the
 * sending player.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.RoostersRatchetguns;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** C2S shot request; carries no data. */
public record FirePacket() implements CustomPacketPayload {
    public static final Type<FirePacket> TYPE =
            new Type<>(RoostersRatchetguns.id("fire"));

    /**
     * The unit codec writes no bytes and always decodes to this one shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FirePacket> CODEC =
            StreamCodec.unit(new FirePacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

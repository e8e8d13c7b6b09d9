/*
 * Empty client-to-server payload whose arrival alone signals an unload request; its "unload" type
 * id is all it carries.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.RoostersRatchetguns;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → server unload request; carries no data. */
public record UnloadPacket() implements CustomPacketPayload {
    public static final Type<UnloadPacket> TYPE = new Type<>(RoostersRatchetguns.id("unload"));
    /**
     * unit() writes no bytes and decodes every packet to this one shared instance, which works
     * because the record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UnloadPacket> CODEC = StreamCodec.unit(new UnloadPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

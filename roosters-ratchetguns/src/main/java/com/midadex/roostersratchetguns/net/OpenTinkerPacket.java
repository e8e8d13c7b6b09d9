/*
 * Client-to-server request with no data; on receipt the server opens the portable tinker menu for
 * the sending player through TinkerMenu.openPortable. Its unit codec writes no bytes.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.RoostersRatchetguns;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** C2S: open the portable Tinker Table. */
public record OpenTinkerPacket() implements CustomPacketPayload {
    public static final Type<OpenTinkerPacket> TYPE =
            new Type<>(RoostersRatchetguns.id("open_tinker"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenTinkerPacket> CODEC =
            StreamCodec.unit(new OpenTinkerPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

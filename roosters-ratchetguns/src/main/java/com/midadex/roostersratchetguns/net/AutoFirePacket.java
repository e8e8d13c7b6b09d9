/*
 * Client-to-server request that carries one boolean. Its handler in ModNetworking passes that
 * boolean, along with the sending player, to FireController.autoHeld. On the wire it takes a
 * single byte.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.RoostersRatchetguns;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** C2S auto-fire request; {@code initial} is passed on to the fire controller. */
public record AutoFirePacket(boolean initial) implements CustomPacketPayload {
    public static final Type<AutoFirePacket> TYPE =
            new Type<>(RoostersRatchetguns.id("auto_fire"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AutoFirePacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, AutoFirePacket::initial,
            AutoFirePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

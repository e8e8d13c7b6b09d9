/*
 * Network payload that carries a shot's traced paths. CODEC writes the shooter id as a VarInt,
 * then a list of pellet paths, each a list of points, then the trail style. Decoding reads the
 * fields back in the same order and rebuilds the record through its canonical constructor, so the
 * field order in the composite must match on both ends.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.RoostersRatchetguns;
import com.midadex.roostersratchetguns.core.TrailStyle;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

/** A shot's drawn paths: segment endpoint lists, one per pellet, with the
 * shooter's entity id and the trail style. */
public record ShotPathPacket(int shooterId, List<List<Vec3>> paths, TrailStyle style) implements CustomPacketPayload {
    public static final Type<ShotPathPacket> TYPE = new Type<>(RoostersRatchetguns.id("shot_path"));

    /**
     * Each point takes 24 bytes: three doubles written x, y, z and read back in that same order,
     * so full precision survives the trip.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Vec3> VEC3 = StreamCodec.of(
            (buf, v) -> { buf.writeDouble(v.x); buf.writeDouble(v.y); buf.writeDouble(v.z); },
            buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShotPathPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ShotPathPacket::shooterId,
            VEC3.apply(ByteBufCodecs.list()).apply(ByteBufCodecs.list()), ShotPathPacket::paths,
            TrailStyle.STREAM_CODEC, ShotPathPacket::style,
            ShotPathPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

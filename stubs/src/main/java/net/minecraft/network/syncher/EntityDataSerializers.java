// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class EntityDataSerializers {
    /**
     * Writes a var int, where the game's serializer writes one byte.
     */
    public static final EntityDataSerializer<Byte> BYTE = () -> StreamCodec.<FriendlyByteBuf, Byte>of(
            (buf, b) -> buf.writeVarInt(b), buf -> (byte) buf.readVarInt());
    public static final EntityDataSerializer<Integer> INT = () -> ByteBufCodecs.VAR_INT;
    public static final EntityDataSerializer<Float> FLOAT = () -> ByteBufCodecs.FLOAT;

    private EntityDataSerializers() {
    }
}

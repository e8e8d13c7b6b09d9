// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of a player's connection.
package net.minecraft.server.network;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl {
    /** Set by a teleport until the client has taken it; the client's movement packets are dropped meanwhile. */
    public boolean awaitingTeleport;

    /** The stack as the client receives it: written with its network codecs, then read back. */
    public static ItemStack overTheWire(ItemStack stack) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ItemStack.STREAM_CODEC.encode(buf, stack);
        return ItemStack.STREAM_CODEC.decode(buf);
    }

    /** A mod's payload for the client. */
    public void sendPayload(CustomPacketPayload payload) {
        NetworkManager.deliverToClient(payload);
    }

    /** Delivers the packet to the client, handled on its thread. */
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> {
            if (client.getConnection() != null) {
                ((Packet<ClientPacketListener>) packet).handle(client.getConnection());
            }
        });
    }
}

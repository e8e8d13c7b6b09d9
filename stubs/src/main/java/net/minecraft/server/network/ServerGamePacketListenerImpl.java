// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of a player's connection.
package net.minecraft.server.network;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerGamePacketListenerImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    /** The player's name when its client is not the one in this process: what it is sent is only logged. */
    private final String elsewhere;

    /** The connection to the client in this process. */
    public ServerGamePacketListenerImpl() {
        this(null);
    }

    public ServerGamePacketListenerImpl(String elsewhere) {
        this.elsewhere = elsewhere;
    }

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
        if (elsewhere != null) {
            LOGGER.info("[PAYLOAD to {}] {}", elsewhere, payload.type().id());
        } else {
            NetworkManager.deliverToClient(payload);
        }
    }

    /** Delivers the packet to the client, handled on its thread; a sound for a client elsewhere is logged. */
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        if (elsewhere != null && packet instanceof ClientboundSoundPacket sound) {
            LOGGER.info("[SOUND to {}] {} at {}", elsewhere, sound.sound().value().getLocation(), new Vec3(sound.x(), sound.y(), sound.z()));
        }
        Minecraft client = Minecraft.getInstance();
        execute(() -> {
            if (client.getConnection() != null) {
                ((Packet<ClientPacketListener>) packet).handle(client.getConnection());
            }
        });
    }

    /** Runs the work on the client's thread, as what the server sends it is handled; a client elsewhere gets nothing. */
    public void execute(Runnable task) {
        if (elsewhere == null) {
            Minecraft.getInstance().execute(task);
        }
    }
}

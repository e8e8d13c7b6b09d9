// Stand-in for Architectury's NetworkManager: payloads encoded, carried and decoded between the stand-in client and server.
package dev.architectury.networking;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Nothing crosses a connection in this stub: each payload is encoded into a fresh buffer, decoded
 * at once in the same process and handed to the receiver, unlike Architectury, which sends packets
 * over the network.
 */
public final class NetworkManager {
    private static final Map<ResourceLocation, Channel<?>> C2S = new HashMap<>();
    private static final Map<ResourceLocation, Channel<?>> S2C = new HashMap<>();

    private NetworkManager() {
    }

    public static Side s2c() {
        return Side.S2C;
    }

    public static Side c2s() {
        return Side.C2S;
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        (side == Side.C2S ? C2S : S2C).put(type.id(), new Channel<>(codec, receiver));
    }

    public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        S2C.putIfAbsent(type.id(), new Channel<>(codec, null));
    }

    /** The channels a server with the mods loaded announces to a joining client. */
    public static Set<ResourceLocation> serverChannels() {
        return C2S.keySet();
    }

    public static boolean canServerReceive(CustomPacketPayload.Type<?> type) {
        return canServerReceive(type.id());
    }

    public static boolean canServerReceive(ResourceLocation id) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        return connection != null && connection.hasChannel(id);
    }

    public static <T extends CustomPacketPayload> void sendToServer(T payload) {
        Minecraft client = Minecraft.getInstance();
        if (!canServerReceive(payload.type()) || client.player == null) {
            return;
        }
        // The receiving server is always the integrated one from getSingleplayerServer, where
        // Architectury sends to whichever server the client is connected to.
        MinecraftServer server = client.getSingleplayerServer();
        ServerPlayer sender = server.getPlayer(client.player.getUUID());
        deliver(C2S, payload, new Context(sender, server::execute));
    }

    public static <T extends CustomPacketPayload> void sendToPlayer(ServerPlayer player, T payload) {
        player.connection.sendPayload(payload);
    }

    /** Hands the payload to the client, through its codec. */
    public static <T extends CustomPacketPayload> void deliverToClient(T payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            deliver(S2C, payload, new Context(client.player, client::execute));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, Channel<?>> side, T payload, PacketContext context) {
        Channel<T> channel = (Channel<T>) side.get(payload.type().id());
        if (channel == null) {
            throw new IllegalStateException("Unknown payload type " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec<RegistryFriendlyByteBuf, T>) channel.codec).encode(buf, payload);
        T decoded = ((StreamCodec<RegistryFriendlyByteBuf, T>) channel.codec).decode(buf);
        if (channel.receiver != null) {
            channel.receiver.receive(decoded, context);
        }
    }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable runnable);
    }

    private record Channel<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
    }

    private record Context(Player getPlayer, java.util.function.Consumer<Runnable> executor) implements PacketContext {
        @Override
        public void queue(Runnable runnable) {
            executor.accept(runnable);
        }
    }
}

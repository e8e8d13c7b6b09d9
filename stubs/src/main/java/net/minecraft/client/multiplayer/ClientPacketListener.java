// Stand-in for Minecraft's ClientPacketListener: the client's connection and the channels its server announced.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ClientPacketListener {
    private final Set<ResourceLocation> serverChannels;

    public ClientPacketListener(Set<ResourceLocation> serverChannels) {
        this.serverChannels = Set.copyOf(serverChannels);
    }

    public boolean hasChannel(ResourceLocation id) {
        return serverChannels.contains(id);
    }
}

// Stand-in for Minecraft's ClientPacketListener: the client's connection, the channels its server announced, and commands.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.client.ClientCommandRegistrationEvent;
import dev.architectury.event.events.client.ClientCommandRegistrationEvent.ClientCommandSourceStack;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Set<ResourceLocation> serverChannels;
    private final CommandDispatcher<ClientCommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final ClientCommandSourceStack source;

    public ClientPacketListener(Minecraft minecraft, Set<ResourceLocation> serverChannels) {
        this.minecraft = minecraft;
        this.serverChannels = Set.copyOf(serverChannels);
        this.source = new ClientCommandSourceStack() {
            @Override
            public void arch$sendFailure(Component message) {
                minecraft.gui.addChat(message);
            }

            @Override
            public LocalPlayer arch$getPlayer() {
                return minecraft.player;
            }

            @Override
            public ClientLevel arch$getLevel() {
                return minecraft.level;
            }
        };
        ClientCommandRegistrationEvent.EVENT.invoker().register(clientCommands, new net.minecraft.commands.CommandBuildContext() {
        });
    }

    private final SessionSearchTrees searchTrees = new SessionSearchTrees();

    public SessionSearchTrees searchTrees() {
        return searchTrees;
    }

    public void handleSound(ClientboundSoundPacket packet) {
        minecraft.getSoundManager().play(packet.sound().value().getLocation(), packet.volume(), packet.pitch(),
                new net.minecraft.world.phys.Vec3(packet.x(), packet.y(), packet.z()).toString());
    }

    public boolean hasChannel(ResourceLocation id) {
        return serverChannels.contains(id);
    }

    /** The chat's completions among the client's own commands for a partly typed command (no slash). */
    public List<String> clientCompletions(String partial) throws CommandSyntaxException {
        return clientCommands.getCompletionSuggestions(partial, source).getList();
    }

    /** A typed command (no slash): the client's own commands first, else it goes to the server. */
    public void sendCommand(String command) {
        if (clientCommands.getRoot().getChild(command.split(" ", 2)[0]) != null) {
            try {
                clientCommands.execute(command, source);
            } catch (CommandSyntaxException e) {
                minecraft.gui.addChat(Component.literal(e.getMessage()));
            }
            return;
        }
        // Unlike Minecraft, which sends the command in a packet, this stub runs it straight on the
        // singleplayer server, so it needs one and a matching server player.
        MinecraftServer server = minecraft.getSingleplayerServer();
        server.execute(() -> server.getCommands().performPrefixedCommand(server.getPlayer(minecraft.player.getUUID()).createCommandSourceStack(), command));
    }
}

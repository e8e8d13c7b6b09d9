// Stand-in for Architectury's ClientCommandRegistrationEvent: client-side commands and their source.
package dev.architectury.event.events.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;

public interface ClientCommandRegistrationEvent {
    Event<ClientCommandRegistrationEvent> EVENT = EventFactory.createLoop();

    static LiteralArgumentBuilder<ClientCommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    static <T> RequiredArgumentBuilder<ClientCommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    void register(CommandDispatcher<ClientCommandSourceStack> dispatcher, CommandBuildContext context);

    /**
     * Only three source methods are declared in this stub; Architectury's source has more, such as
     * sending a success message.
     */
    interface ClientCommandSourceStack extends SharedSuggestionProvider {
        void arch$sendFailure(Component message);

        LocalPlayer arch$getPlayer();

        ClientLevel arch$getLevel();
    }
}

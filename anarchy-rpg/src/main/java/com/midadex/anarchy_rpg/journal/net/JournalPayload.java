/*
 * Defines the packet the server sends with one journal page, a title and its lines. It is
 * identified by the anarchy_rpg:journal id and encoded by CODEC. RPGMinibosses builds it in reply
 * to a request, and JournalScreen draws it.
 */
package com.midadex.anarchy_rpg.journal.net;

import com.midadex.anarchy_rpg.RPGMinibosses;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to client: one journal page, a title and its lines. */
public record JournalPayload(Component title, List<Component> lines) implements CustomPacketPayload {
    public static final Type<JournalPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath(RPGMinibosses.MOD_ID, "journal"));
    /**
     * Writes the title, then the lines as a count followed by each component, and reads them back
     * in the same order into the record constructor. Reordering the fields changes the wire format
     * for both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, JournalPayload> CODEC = StreamCodec.composite(
            ComponentSerialization.STREAM_CODEC, JournalPayload::title,
            ComponentSerialization.STREAM_CODEC.apply(ByteBufCodecs.list()), JournalPayload::lines,
            JournalPayload::new);

    @Override
    public Type<JournalPayload> type() {
        return ID;
    }
}

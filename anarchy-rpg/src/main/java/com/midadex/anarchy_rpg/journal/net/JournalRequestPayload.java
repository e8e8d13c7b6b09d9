/*
 * Defines the empty client-to-server request for a journal page. JournalHint also checks its id to
 * learn whether the server handles journals.
 */
package com.midadex.anarchy_rpg.journal.net;

import com.midadex.anarchy_rpg.RPGMinibosses;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client to server: "send me my journal". Carries nothing. */
public final class JournalRequestPayload implements CustomPacketPayload {
    public static final Type<JournalRequestPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath(RPGMinibosses.MOD_ID, "journal_request"));
    public static final JournalRequestPayload INSTANCE = new JournalRequestPayload();
    /**
     * The unit codec writes no bytes and decodes every packet to the one shared INSTANCE, so the
     * constructor is private.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, JournalRequestPayload> CODEC = StreamCodec.unit(INSTANCE);

    private JournalRequestPayload() {
    }

    @Override
    public Type<JournalRequestPayload> type() {
        return ID;
    }
}

package com.midadex.anarchy_rpg.client.journal;

import com.midadex.anarchy_rpg.journal.net.JournalRequestPayload;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.networking.NetworkManager;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * The journal reminder drawn on the HUD when the server accepts journal requests: a book icon labelled
 * with the key that opens the journal.
 *
 * <p>Its placement and visibility live in {@link JournalBadgeConfig}.
 */
public final class JournalBadge {

    /** Drawn area, in GUI pixels: the scaled-up book. */
    public static final int SIZE = 22;

    private static final ItemStack ICON = new ItemStack(Items.WRITABLE_BOOK);

    /** The book is scaled up so it reads as an icon rather than as a fixed slot. */
    private static final float ICON_SCALE = 1.375F;

    /** The label may use this share of the icon width before being scaled down to fit. */
    private static final float LABEL_SHARE = 0.9F;

    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int OUTLINE_COLOR = 0xFF101010;

    private JournalBadge() {
    }

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register(JournalBadge::renderHud);
    }

    private static void renderHud(GuiGraphics context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.options.hideGui) {
            return;
        }
        if (client.screen instanceof JournalBadgeEditScreen) {
            // The layout editor draws the badge itself; drawing it here too would put a live copy on top
            // of the one the player is dragging.
            return;
        }
        Component label = keyLabel(false);
        // The label is checked first, so an unbound key hides the badge even when it is set to
        // shown.
        if (label == null || !JournalBadgeConfig.shown() || !NetworkManager.canServerReceive(JournalRequestPayload.ID)) {
            // No label means an unbound key, so there is nothing useful to say.
            return;
        }
        render(context, JournalBadgeConfig.pixelX(context.guiWidth()), JournalBadgeConfig.pixelY(context.guiHeight()), label);
    }

    /**
     * The label showing the journal key.
     *
     * @param placeholderWhenUnbound what to show when the key is unbound: a {@code ?} in the layout editor,
     *                               so the badge keeps a visible label; {@code null} in-game
     */
    @Nullable
    static Component keyLabel(boolean placeholderWhenUnbound) {
        if (JournalClient.OPEN.isUnbound()) {
            return placeholderWhenUnbound ? Component.literal("?") : null;
        }
        return JournalClient.OPEN.getTranslatedKeyMessage();
    }

    /** Draws the badge with its top-left corner at the given spot. */
    static void render(GuiGraphics context, int x, int y, Component label) {
        PoseStack matrices = context.pose();

        // The scale is pushed and popped here so it cannot leak into the label placement below.
        matrices.pushPose();
        matrices.translate(x, y, 0);
        // The 16-pixel item times 1.375 gives 22 pixels, which is exactly SIZE.
        matrices.scale(ICON_SCALE, ICON_SCALE, 1F);
        context.renderFakeItem(ICON, 0, 0);
        matrices.popPose();

        // The label sits on the book, centred and shrunk to fit its width.
        Font font = Minecraft.getInstance().font;
        int width = font.width(label);
        // The allowed label width is 22 × 0.9 = 19.8 pixels. A 40-pixel label gives 0.495, which
        // is clamped up to 0.5. A 10-pixel label gives 1.98, which is clamped down to 1. A zero
        // width divides by 1 instead of 0.
        float fit = Mth.clamp(SIZE * LABEL_SHARE / Math.max(1, width), 0.5F, 1F);
        matrices.pushPose();
        // The origin moves to the badge centre, (x + 11, y + 11). It also moves forward in depth
        // so the text lands in front of the book.
        matrices.translate(x + SIZE / 2F, y + SIZE / 2F, 300F);
        matrices.scale(fit, fit, 1F);
        // Offsets are in unscaled units, because the scale is applied after the translate.
        font.drawInBatch8xOutline(label.getVisualOrderText(), -width / 2F, -3.5F, TEXT_COLOR, OUTLINE_COLOR,
                matrices.last().pose(), context.bufferSource(), LightTexture.FULL_BRIGHT);
        // Flushes the batched text now, while this pose is still current.
        context.flush();
        matrices.popPose();
    }
}

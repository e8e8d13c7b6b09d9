/*
 * Shows a JournalPayload that the constructor or update supplies. render reads the field on every
 * frame, so a page passed to update shows on the next frame without reopening the screen.
 */
package com.midadex.anarchy_rpg.client.journal;

import com.midadex.anarchy_rpg.journal.net.JournalPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Shows one journal page: its title, then its lines. */
class JournalScreen extends Screen {

    /**
     * Not final because update replaces it in place.
     */
    private JournalPayload page;

    JournalScreen(JournalPayload page) {
        super(page.title());
        this.page = page;
    }

    /** Swaps in a newer page; the screen itself stays open. */
    void update(JournalPayload page) {
        this.page = page;
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);

        context.drawCenteredString(this.font, this.page.title(), this.width / 2, 20, 0xFFFFFFFF);
        int y = 40;
        for (Component line : this.page.lines()) {
            // The lines share a left edge 120 pixels left of the screen's centre.
            context.drawString(this.font, line, this.width / 2 - 120, y, 0xFFE0E0E0);
            // With a lineHeight of 9, lines land at y 40, 52, 64 and so on.
            y += this.font.lineHeight + 3;
        }
    }
}

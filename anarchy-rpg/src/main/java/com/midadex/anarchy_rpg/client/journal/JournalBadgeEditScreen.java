package com.midadex.anarchy_rpg.client.journal;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Drag-to-place editor for the {@linkplain JournalBadge journal badge}.
 *
 * <p>Opened with the edit keybind. It does not pause the game; the badge can also be nudged with the
 * arrow keys, and buttons toggle its visibility or reset it.
 */
public class JournalBadgeEditScreen extends Screen {

    private static final String NS = "anarchy_rpg";

    /** Translucent dark backdrop. */
    private static final int DIM = 0x50000000;

    private static final int OUTLINE_IDLE = 0x80FFFFFF;
    private static final int OUTLINE_ACTIVE = 0xFFFFFFFF;

    private static final int BUTTON_WIDTH = 98;

    private Button toggle;

    /** Whether the badge is being dragged, and where on it the drag took hold. */
    private boolean dragging;
    private int grabOffsetX;
    private int grabOffsetY;

    /** Current badge position, in GUI pixels. Mirrors {@link JournalBadgeConfig} except mid-drag. */
    private int badgeX;
    private int badgeY;

    public JournalBadgeEditScreen() {
        super(Component.translatable("screen.anarchy_rpg.journal_badge"));
    }

    @Override
    protected void init() {
        // Recomputed from the stored fractions every time init runs, so a resized window keeps the
        // badge in proportion.
        badgeX = JournalBadgeConfig.pixelX(this.width);
        badgeY = JournalBadgeConfig.pixelY(this.height);

        int buttonY = this.height / 2 + 20;
        // The row is three 98-pixel buttons with two 4-pixel gaps, 302 pixels in all. Starting 151
        // pixels left of centre centres the row.
        int x = this.width / 2 - BUTTON_WIDTH * 3 / 2 - 4;

        this.toggle = this.addRenderableWidget(Button.builder(toggleLabel(), button -> {
            JournalBadgeConfig.setShown(!JournalBadgeConfig.shown());
            JournalBadgeConfig.save();
            button.setMessage(toggleLabel());
        }).bounds(x, buttonY, BUTTON_WIDTH, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("screen.anarchy_rpg.journal_badge.reset"), button -> {
            JournalBadgeConfig.reset();
            JournalBadgeConfig.save();
            badgeX = JournalBadgeConfig.pixelX(this.width);
            badgeY = JournalBadgeConfig.pixelY(this.height);
            // Reset also turns the badge back on, so the toggle text has to be refreshed.
            this.toggle.setMessage(toggleLabel());
        }).bounds(x + BUTTON_WIDTH + 4, buttonY, BUTTON_WIDTH, 20).build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .bounds(x + (BUTTON_WIDTH + 4) * 2, buttonY, BUTTON_WIDTH, 20).build());
    }

    private static Component toggleLabel() {
        return Component.translatable("screen.anarchy_rpg.journal_badge.shown",
                JournalBadgeConfig.shown() ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);

        context.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 20, 0xFFFFFFFF);
        context.drawCenteredString(this.font, Component.translatable("screen.anarchy_rpg.journal_badge.hint"),
                this.width / 2, this.height / 2 - 6, 0xFFA0A0A0);

        if (JournalClient.OPEN.isUnbound()) {
            context.drawCenteredString(this.font, Component.translatable("screen.anarchy_rpg.journal_badge.unbound"),
                    this.width / 2, this.height / 2 + 46, 0xFFFF8080);
        }

        // Drawn where the badge actually is; greyed out while it is hidden.
        if (!JournalBadgeConfig.shown()) {
            // The grey tint applies only to the badge drawn below. It is restored right after, so
            // the outline and later drawing stay untinted.
            context.setColor(0.45F, 0.45F, 0.45F, 1F);
        }
        JournalBadge.render(context, this.badgeX, this.badgeY, JournalBadge.keyLabel(true));
        context.setColor(1F, 1F, 1F, 1F);

        // While dragging, the outline stays bright even if the cursor leaves the badge, because
        // the badge stops at the clamp bounds.
        boolean hovering = this.dragging || isOverBadge(mouseX, mouseY);
        context.renderOutline(this.badgeX - 2, this.badgeY - 2, JournalBadge.SIZE + 4, JournalBadge.SIZE + 4, hovering ? OUTLINE_ACTIVE : OUTLINE_IDLE);
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        context.fill(0, 0, this.width, this.height, DIM);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Buttons get the click first, so a badge under a button cannot be grabbed at that spot.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (button == InputConstants.MOUSE_BUTTON_LEFT && isOverBadge(mouseX, mouseY)) {
            // Remember where on the badge the player took it, so it does not jump to put the cursor in
            // the middle of it.
            this.dragging = true;
            // The casts truncate to whole GUI pixels.
            this.grabOffsetX = (int) mouseX - this.badgeX;
            this.grabOffsetY = (int) mouseY - this.badgeY;
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.dragging && button == InputConstants.MOUSE_BUTTON_LEFT) {
            // moveTo keeps the badge within the margins while the cursor itself may go further.
            moveTo((int) mouseX - this.grabOffsetX, (int) mouseY - this.grabOffsetY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (this.dragging && button == InputConstants.MOUSE_BUTTON_LEFT) {
            this.dragging = false;
            // Saved once, on release, rather than on every move of the drag.
            JournalBadgeConfig.setPixel(this.badgeX, this.badgeY, this.width, this.height);
            JournalBadgeConfig.save();
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        int dx = switch (keyCode) {
            case InputConstants.KEY_LEFT -> -1;
            case InputConstants.KEY_RIGHT -> 1;
            default -> 0;
        };
        int dy = switch (keyCode) {
            case InputConstants.KEY_UP -> -1;
            case InputConstants.KEY_DOWN -> 1;
            default -> 0;
        };
        if (dx == 0 && dy == 0) {
            // Non-arrow keys go to the base screen, so Escape and widget navigation still work.
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
        // Arrow keys move the badge one pixel at a time; each step is saved.
        moveTo(this.badgeX + dx, this.badgeY + dy);
        // Each nudge is converted and saved immediately; there is no release step to wait for.
        JournalBadgeConfig.setPixel(this.badgeX, this.badgeY, this.width, this.height);
        JournalBadgeConfig.save();
        return true;
    }

    private void moveTo(int x, int y) {
        this.badgeX = Mth.clamp(x, JournalBadgeConfig.MARGIN, this.width - JournalBadge.SIZE - JournalBadgeConfig.MARGIN);
        this.badgeY = Mth.clamp(y, JournalBadgeConfig.MARGIN, this.height - JournalBadge.SIZE - JournalBadgeConfig.MARGIN);
    }

    @Override
    public void onClose() {
        // Persist a drag in progress too, in case the screen is closed before it is released.
        if (this.dragging) {
            // Without a drag in progress, the position has already been recorded by the release or
            // key handlers.
            JournalBadgeConfig.setPixel(this.badgeX, this.badgeY, this.width, this.height);
        }
        JournalBadgeConfig.save();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the editor.
        return false;
    }

    private boolean isOverBadge(double mouseX, double mouseY) {
        // The bounds are half-open, so exactly SIZE pixels count as the badge on each axis.
        return mouseX >= this.badgeX && mouseX < this.badgeX + JournalBadge.SIZE
                && mouseY >= this.badgeY && mouseY < this.badgeY + JournalBadge.SIZE;
    }
}

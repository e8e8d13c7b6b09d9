// Stand-in for Minecraft's GuiGraphics: no GL; records fills, outlines, items and text at their GUI positions.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    /**
     * Fixed here, as is guiHeight; Minecraft's comes from the window size and GUI scale.
     */
    public int guiWidth() {
        return Minecraft.GUI_WIDTH;
    }

    public int guiHeight() {
        return Minecraft.GUI_HEIGHT;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void flush() {
        bufferSource.endBatch();
    }

    public void setColor(float r, float g, float b, float a) {
        flush();
        RenderSystem.setShaderColor(r, g, b, a);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1);
        Vector3f b = at(x2, y2);
        // Corners are recorded as given; Minecraft orders them first, so swapped corners fill the
        // same area there but read differently here.
        bufferSource.record(String.format("fill %.0f,%.0f to %.0f,%.0f color %08x", a.x, a.y, b.x, b.y, color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        Vector3f a = at(x, y);
        bufferSource.record(String.format("outline %.0f,%.0f size %dx%d color %08x", a.x, a.y, width, height, color));
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        renderItem(stack, x, y);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        Vector3f a = at(x, y);
        bufferSource.record(String.format("item %s at %.0f,%.0f size %.0f%s", stack.getItem(), a.x, a.y,
                16 * pose.last().pose().m00(), tint(RenderSystem.getShaderColor())));
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        Font.record(bufferSource, text.getString(), x, y, color, pose.last().pose(), "");
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        Font.record(bufferSource, text, x, y, color, pose.last().pose(), "");
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored and goes unrecorded.
        drawString(font, text, x, y, color);
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawString(font, text, x, y, color);
        return x + font.width(text);
    }

    /** Text broken into lines of at most the width. */
    public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // Only spaces split the text here, so a newline stays inside a word; Minecraft's
            // splitter starts a new line at it.
            if (line.length() > 0 && font.width(line + " " + word) > width) {
                drawString(font, line.toString(), x, y, color);
                y += font.lineHeight;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        drawString(font, line.toString(), x, y, color);
    }

    public void renderComponentTooltip(Font font, java.util.List<Component> lines, int x, int y) {
        // Recorded at the given point; Minecraft offsets a tooltip from the cursor and keeps it on
        // screen.
        Vector3f a = at(x, y);
        bufferSource.record(String.format("tooltip at %.0f,%.0f:", a.x, a.y));
        lines.forEach(line -> bufferSource.record("  | " + line.getString() + colorOf(line)));
    }

    /** The first colour in the line's text, as " #rrggbb", or nothing. */
    private static String colorOf(Component line) {
        if (line.getStyle().getColor() != null) {
            return String.format(" #%06x", line.getStyle().getColor());
        }
        return line.getSiblings().stream().map(GuiGraphics::colorOf).filter(c -> !c.isEmpty()).findFirst().orElse("");
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        renderComponentTooltip(font, stack.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.EMPTY, net.minecraft.world.item.TooltipFlag.NORMAL), x, y);
    }

    /** The stack's count and, when the item shows one, its bar (width out of 13, colour). */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) {
            drawString(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFFFF);
        }
        if (stack.getItem().isBarVisible(stack)) {
            Vector3f a = at(x + 2, y + 13);
            bufferSource.record(String.format("bar at %.0f,%.0f width %d/13 color %06x", a.x, a.y,
                    stack.getItem().getBarWidth(stack), stack.getItem().getBarColor(stack) & 0xFFFFFF));
        }
    }

    public void blitSprite(net.minecraft.resources.ResourceLocation sprite, int x, int y, int width, int height) {
        Vector3f a = at(x, y);
        bufferSource.record(String.format("sprite %s at %.0f,%.0f size %dx%d%s", sprite, a.x, a.y, width, height, tint(RenderSystem.getShaderColor())));
    }

    public void blit(net.minecraft.resources.ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        Vector3f a = at(x, y);
        // u, v, uWidth, vHeight and the texture size go unrecorded; Minecraft uses them to pick
        // the region of the texture.
        bufferSource.record(String.format("texture %s at %.0f,%.0f size %dx%d", texture, a.x, a.y, width, height));
    }

    public void blit(net.minecraft.resources.ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, width, height, u, v, width, height, 256, 256);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    private Vector3f at(float x, float y) {
        return pose.last().pose().transformPosition(new Vector3f(x, y, 0));
    }

    static String tint(float[] color) {
        return color[0] == 1F && color[1] == 1F && color[2] == 1F && color[3] == 1F ? ""
                : String.format(" tinted %.2f,%.2f,%.2f,%.2f", color[0], color[1], color[2], color[3]);
    }
}

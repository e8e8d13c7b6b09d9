// Stand-in for Minecraft's GuiGraphics: no GL; records fills, outlines, items and text at their GUI positions.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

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

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    private Vector3f at(float x, float y) {
        return pose.last().pose().transformPosition(new Vector3f(x, y, 0));
    }

    static String tint(float[] color) {
        return color[0] == 1F && color[1] == 1F && color[2] == 1F && color[3] == 1F ? ""
                : String.format(" tinted %.2f,%.2f,%.2f", color[0], color[1], color[2]);
    }
}

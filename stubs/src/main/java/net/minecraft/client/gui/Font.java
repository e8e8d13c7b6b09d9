// Stand-in for Minecraft's Font: six GUI pixels a character; drawn text is recorded with its place.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Six per char, § formatting codes included; Minecraft measures each glyph and gives codes
        // no width.
        return text.length() * 6;
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public void drawInBatch8xOutline(FormattedCharSequence text, float x, float y, int color, int outlineColor,
            Matrix4f pose, MultiBufferSource buffers, int light) {
        // The outline colour and light are ignored and go unrecorded.
        record(buffers, text.text(), x, y, color, pose, " outlined");
    }

    static void record(MultiBufferSource buffers, String text, float x, float y, int color, Matrix4f pose, String extra) {
        Vector3f at = pose.transformPosition(new Vector3f(x, y, 0));
        float scale = pose.m00();
        float[] tint = RenderSystem.getShaderColor();
        ((MultiBufferSource.BufferSource) buffers).record(String.format("text \"%s\" at %.1f,%.1f%s color %08x%s%s", text, at.x, at.y,
                scale == 1F ? "" : String.format(" scale %.2f", scale), color, extra, GuiGraphics.tint(tint)));
    }
}

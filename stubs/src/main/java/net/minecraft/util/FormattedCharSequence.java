// Stand-in for Minecraft's FormattedCharSequence: the visual-order text a font draws.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
}

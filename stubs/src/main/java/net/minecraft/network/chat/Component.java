// Stand-in for Minecraft's Component: literal or translatable text with arguments and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(null, key, fallback, new Object[0]);
    }

    List<Component> getSiblings();

    Style getStyle();

    default FormattedCharSequence getVisualOrderText() {
        // The sequence is built from getString() alone, so styles are lost, whereas Minecraft's
        // sequence keeps each part's style.
        String text = getString();
        return () -> text;
    }
}

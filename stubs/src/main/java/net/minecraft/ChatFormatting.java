// Stand-in for Minecraft's ChatFormatting: the text colours and styles.
package net.minecraft;

/**
 * Minecraft's enum also has DARK_BLUE, UNDERLINE, RESET and more.
 */
public enum ChatFormatting {
    BLACK(0x000000),
    DARK_GRAY(0x555555),
    GRAY(0xAAAAAA),
    WHITE(0xFFFFFF),
    RED(0xFF5555),
    DARK_RED(0xAA0000),
    GREEN(0x55FF55),
    DARK_GREEN(0x00AA00),
    AQUA(0x55FFFF),
    BLUE(0x5555FF),
    YELLOW(0xFFFF55),
    GOLD(0xFFAA00),
    LIGHT_PURPLE(0xFF55FF),
    DARK_PURPLE(0xAA00AA),
    ITALIC(null),
    BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }
}

// Stand-in for Blaze3D's InputConstants: GLFW key codes and the named keys behind key mappings.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final int KEY_SPACE = 32;
    public static final int KEY_0 = 48;
    public static final int KEY_A = 65;
    public static final int KEY_F = 70;
    public static final int KEY_J = 74;
    public static final int KEY_Z = 90;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_TAB = 258;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_F1 = 290;
    public static final int KEY_LSHIFT = 340;
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;

    /** Named keys beyond letters and digits, by GLFW code. */
    private static final Map<Integer, String> NAMES = Map.of(
            KEY_SPACE, "space", KEY_ESCAPE, "escape", KEY_RETURN, "enter", KEY_TAB, "tab",
            KEY_RIGHT, "right", KEY_LEFT, "left", KEY_DOWN, "down", KEY_UP, "up",
            KEY_F1, "f1", KEY_LSHIFT, "left.shift");

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    /** Looks a key up by its name, such as {@code key.keyboard.j} or {@code key.mouse.left}. */
    public static Key getKey(String name) {
        // Names are found only by searching codes 348 down to -1 for an equal built name, so any
        // other name throws IllegalArgumentException; the game first checks a map of keys already
        // made, then parses the number after the prefix, less one for mouse buttons.
        for (Type type : Type.values()) {
            if (name.startsWith(type.prefix + ".")) {
                String rest = name.substring(type.prefix.length() + 1);
                // From the top, so a digit key is found before a low code of the same number.
                for (int code = 348; code >= -1; code--) {
                    if (type.nameOf(code).equals(name)) {
                        return type.getOrCreate(code);
                    }
                }
                throw new IllegalArgumentException("Unknown key name: " + rest);
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(nameOf(c), this, c));
        }

        private String nameOf(int code) {
            if (code == -1) {
                return "key.keyboard.unknown";
            }
            if (this == MOUSE) {
                return prefix + "." + switch (code) {
                    case 0 -> "left";
                    case 1 -> "right";
                    case 2 -> "middle";
                    default -> String.valueOf(code + 1);
                };
            }
            if (this == KEYSYM) {
                if (code >= KEY_A && code <= KEY_Z || code >= KEY_0 && code <= KEY_0 + 9) {
                    return prefix + "." + Character.toLowerCase((char) code);
                }
                if (NAMES.containsKey(code)) {
                    return prefix + "." + NAMES.get(code);
                }
            }
            return prefix + "." + code;
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /** Letters and digits read as themselves; other keys through the language file. */
        public Component getDisplayName() {
            String last = name.substring(name.lastIndexOf('.') + 1);
            // A one-character keysym name comes from the code itself here, with no GLFW, where the
            // game asks GLFW for the key's name on the current keyboard layout.
            if (type == Type.KEYSYM && last.length() == 1) {
                return Component.literal(last.toUpperCase());
            }
            return Component.translatableWithFallback(name, last);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

// Stand-in for Minecraft's StringRepresentable: a constant's serialized name, and an enum's codec by those names.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        Map<String, E> byName = new LinkedHashMap<>();
        for (E value : values.get()) {
            byName.put(value.getSerializedName(), value);
        }
        // Unlike the game's codec, this reads and writes only names, never ordinals in compressed
        // formats.
        return Codec.STRING.comapFlatMap(name -> {
            E value = byName.get(name);
            return value != null
                    ? DataResult.success(value)
                    : DataResult.error(() -> "Unknown name \"" + name + "\", expected one of "
                            + String.join(", ", byName.keySet()));
        }, StringRepresentable::getSerializedName);
    }
}

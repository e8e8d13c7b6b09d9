// Stand-in for Minecraft's Registry: ids to values, both ways.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft, getTag takes a plain id and gives a set of ids, not holders.
 */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    Optional<T> getOptional(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    T add(ResourceLocation id, T value);

    /** The ids in a tag, which the data packs fill. */
    Set<ResourceLocation> getTag(ResourceLocation tag);

    Holder<T> wrapAsHolder(T value);

    Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.add(id, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        registry.add(id, value);
        return registry.getHolderOrThrow(ResourceKey.create(registry.key(), id));
    }
}

// Stand-in for Architectury's DeferredRegister: entries collected, then registered in order.
package dev.architectury.registry.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, Entry<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(ResourceLocation.fromNamespaceAndPath(modId, name), supplier);
        entries.put(entry.id, entry);
        return entry;
    }

    /**
     * Architectury throws an IllegalStateException when register() runs a second time; this stub
     * adds every entry to the registry again.
     */
    public void register() {
        Registry<T> registry = BuiltInRegistries.registry(key);
        for (Entry<? extends T> entry : entries.values()) {
            registry.add(entry.id, entry.create());
        }
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final ResourceLocation id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(ResourceLocation id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        R create() {
            value = supplier.get();
            return value;
        }

        @Override
        public R get() {
            if (value == null) {
                throw new NullPointerException("Registry object not present: " + id);
            }
            return value;
        }

        @Override
        public ResourceLocation getId() {
            return id;
        }

        @Override
        public boolean isPresent() {
            return value != null;
        }
    }
}

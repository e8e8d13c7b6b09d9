// Stand-in for Architectury's EntityRendererRegistry: keeps each entity type's renderer provider; the game looks the renderer up by type.
package dev.architectury.registry.client.level.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    private record Entry(Supplier<? extends EntityType<?>> type, EntityRendererProvider<?> provider) {
    }

    private static final List<Entry> PROVIDERS = new ArrayList<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    private EntityRendererRegistry() {
    }

    /** The type is only asked for when a renderer is looked up, as it may not be registered yet. */
    public static <T extends Entity> void register(Supplier<? extends EntityType<? extends T>> type, EntityRendererProvider<T> provider) {
        PROVIDERS.add(new Entry(type, provider));
    }

    /** The type's renderer, made once from its provider, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> getRenderer(EntityType<T> type) {
        return (EntityRenderer<T>) RENDERERS.computeIfAbsent(type, key -> PROVIDERS.stream()
                .filter(entry -> entry.type().get() == key)
                .findFirst()
                .map(entry -> entry.provider().create(new EntityRendererProvider.Context()))
                .orElse(null));
    }
}

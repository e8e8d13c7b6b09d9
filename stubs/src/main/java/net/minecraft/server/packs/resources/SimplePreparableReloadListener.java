// Stand-in for Minecraft's SimplePreparableReloadListener: prepare off the main thread, then apply on it.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        // Blocks until prepared, unlike Minecraft's reload, which returns a future.
        T prepared = java.util.concurrent.CompletableFuture.supplyAsync(() -> prepare(manager, ProfilerFiller.EMPTY)).join();
        apply(prepared, manager, ProfilerFiller.EMPTY);
    }
}

package com.midadex.roostersratchetguns.registry;

import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.module.ResolvedProfile;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

/**
 * Item data components. Each is saved with the stack and synced to clients, which read them for
 * tooltips, the bar, the renderer and the tinker screen.
 */
public final class ModComponents {
    private ModComponents() {}

    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create("roosters_ratchetguns", Registries.DATA_COMPONENT_TYPE);

    /** The installed module ids, in install order. */
    public static final RegistrySupplier<DataComponentType<List<ResourceLocation>>> GUN_MODULES =
            COMPONENTS.register("gun_modules", () -> DataComponentType.<List<ResourceLocation>>builder()
                    .persistent(ResourceLocation.CODEC.listOf())
                    .networkSynchronized(ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()))
                    .build());

    /** The profile resolved from the modules, stamped with the registry version it came from. */
    public static final RegistrySupplier<DataComponentType<ResolvedProfile>> GUN_PROFILE =
            COMPONENTS.register("gun_profile", () -> DataComponentType.<ResolvedProfile>builder()
                    .persistent(ResolvedProfile.CODEC)
                    .networkSynchronized(ResolvedProfile.STREAM_CODEC)
                    .build());

    /** Loaded rounds and the wind state. */
    public static final RegistrySupplier<DataComponentType<GunState>> GUN_STATE =
            COMPONENTS.register("gun_state", () -> DataComponentType.<GunState>builder()
                    .persistent(GunState.CODEC)
                    .networkSynchronized(GunState.STREAM_CODEC)
                    .build());

    /** Which module a module item is. */
    public static final RegistrySupplier<DataComponentType<ResourceLocation>> MODULE_ID =
            COMPONENTS.register("module_id", () -> DataComponentType.<ResourceLocation>builder()
                    .persistent(ResourceLocation.CODEC)
                    .networkSynchronized(ResourceLocation.STREAM_CODEC)
                    .build());

    /**
     * Must run before items are registered.
     */
    public static void register() {
        COMPONENTS.register();
    }
}

/*
 * Registers the carrier round entity type in a deferred register, and the type itself is built
 * only once register() has run and the platform performs registration.
 */
package com.midadex.roostersratchetguns.registry;

import com.midadex.roostersratchetguns.entity.CarrierRound;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {
    private ModEntities() {}

    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create("roosters_ratchetguns", Registries.ENTITY_TYPE);

    /** Carrier rounds travel as entities. */
    public static final RegistrySupplier<EntityType<CarrierRound>> CARRIER_ROUND =
            ENTITIES.register("carrier_round", () -> EntityType.Builder.<CarrierRound>of(
                            CarrierRound::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .clientTrackingRange(8)
                    .updateInterval(2)
                    .build("carrier_round"));

    public static void register() {
        ENTITIES.register();
    }
}

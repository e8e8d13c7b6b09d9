/*
 * Turns a preset into a ready gun item stack: it makes a fresh ratchetgun, installs the preset's
 * modules, optionally fills the magazine from the resulting profile, and sets the display name
 * from the preset's lang key. Callers holding only an id use the lookup overload, and others pass
 * the definition directly.
 */
package com.midadex.roostersratchetguns.preset;

import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.core.WindPhase;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.registry.ModComponents;
import com.midadex.roostersratchetguns.registry.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class PresetBuilder {
    private PresetBuilder() {}

    /** Returns ItemStack.EMPTY when no preset is registered under the id. */
    public static ItemStack build(ResourceLocation id) {
        PresetDef def = PresetRegistry.get(id);
        return def == null ? ItemStack.EMPTY : build(id, def);
    }

    public static ItemStack build(ResourceLocation id, PresetDef def) {
        ItemStack gun = new ItemStack(ModItems.RATCHETGUN.get());
        GunConfigurator.forceModules(gun, def.modules());
        // The profile is taken after forceModules, so the capacity used below is that of the gun
        // with its modules installed.
        GunProfile profile = RatchetgunItem.profileOf(gun);
        if (def.loaded()) {
            // A missing rounds value means a full magazine, and an explicit count is clamped to
            // capacity: rounds 12 with capacity 8 loads 8, while rounds 5 loads 5.
            int rounds = Math.min(profile.capacity(),
                    def.rounds().orElse(profile.capacity()));
            // A loaded gun starts idle, with zeroed timing fields and no last wind. An unloaded
            // preset gets no GUN_STATE component at all.
            gun.set(ModComponents.GUN_STATE.get(), new GunState(rounds, WindPhase.IDLE, 0L, 0L, GunState.LastWind.NONE));
        }
        gun.set(DataComponents.ITEM_NAME, Component.translatable(PresetRegistry.translationKey(id)));
        return gun;
    }
}

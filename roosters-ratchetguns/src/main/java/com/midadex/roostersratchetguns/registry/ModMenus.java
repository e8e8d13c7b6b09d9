/*
 * Registers the tinker menu type. MenuRegistry.of builds a menu type that constructs TinkerMenu
 * through the constructor reference when the menu is opened.
 */
package com.midadex.roostersratchetguns.registry;

import com.midadex.roostersratchetguns.menu.TinkerMenu;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModMenus {
    private ModMenus() {}

    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create("roosters_ratchetguns", Registries.MENU);

    public static final RegistrySupplier<MenuType<TinkerMenu>> TINKER =
            MENUS.register("tinker", () -> MenuRegistry.of(TinkerMenu::new));

    /**
     * Must run during setup so that TINKER.get() resolves when the menu is opened.
     */
    public static void register() {
        MENUS.register();
    }
}

// Stand-in for Ranged Weapon API's EntityAttributes_RangedWeapon: its ranged damage attribute, registered as ranged_weapon:damage and held in an Entry.
package net.fabric_extras.ranged_weapon.api;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class EntityAttributes_RangedWeapon {
    public static final Entry DAMAGE = new Entry("damage", 0);

    private EntityAttributes_RangedWeapon() {
    }

    public static final class Entry {
        public final Holder<Attribute> entry;

        Entry(String name, double defaultValue) {
            this.entry = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.fromNamespaceAndPath("ranged_weapon", name), new Attribute(defaultValue));
        }
    }
}

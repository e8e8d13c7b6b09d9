// Stand-in for Ranged Weapon API's EntityAttributes_RangedWeapon: its ranged damage attribute, held in an Entry.
package net.fabric_extras.ranged_weapon.api;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class EntityAttributes_RangedWeapon {
    public static final Entry DAMAGE = new Entry(0);

    private EntityAttributes_RangedWeapon() {
    }

    public static final class Entry {
        public final Holder<Attribute> entry;

        Entry(double defaultValue) {
            this.entry = Holder.direct(new Attribute(defaultValue));
        }
    }
}

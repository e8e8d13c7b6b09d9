// Stand-in for Minecraft's Arrow: shot by a living entity from a weapon.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    private final ItemStack weapon;

    /**
     * Pickup is ignored; Minecraft stores it as the arrow's pickup item.
     */
    public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) {
        super(EntityType.ARROW, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        this.weapon = weapon;
    }

    public ItemStack getWeaponItem() {
        return weapon;
    }
}

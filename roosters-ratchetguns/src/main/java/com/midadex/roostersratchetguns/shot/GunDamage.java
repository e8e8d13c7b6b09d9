package com.midadex.roostersratchetguns.shot;

import com.midadex.roostersratchetguns.RoostersRatchetguns;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Damage sources for gun shots: the ordinary player or mob attack source, plus the mod's own
 * damage types (armor piercing, bleed) attributed to the shooter.
 */
public final class GunDamage {
    /**
     * Both keys name entries in the damage type registry under the mod's namespace. Each must be
     * present in the level's registries, or of() throws.
     */
    public static final ResourceKey<DamageType> ARMOR_PIERCING = key("armor_piercing");
    public static final ResourceKey<DamageType> BLEED = key("bleed");

    private GunDamage() {}

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, RoostersRatchetguns.id(name));
    }

    /** The ordinary shot source: player attribution when a player pulled the trigger. */
    public static DamageSource shot(ServerLevel level, LivingEntity shooter) {
        // A player shooter gets a player attack source and any other shooter a mob attack source.
        return shooter instanceof Player player
                ? level.damageSources().playerAttack(player)
                : level.damageSources().mobAttack(shooter);
    }

    /** A shot-attributed damage type (bleed, armor piercing) with the shooter as its cause. */
    public static DamageSource of(ServerLevel level, ResourceKey<DamageType> key,
            Entity shooter) {
        // Throws if the damage type registry or this key is absent from the level's registry
        // access.
        Holder<DamageType> holder =
                level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(key);
        return new DamageSource(holder, shooter);
    }
}

// Stand-in for Minecraft's DamageSources: the vanilla sources, from the world's damage types.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) {
        this.types = registries.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    private DamageSource source(String id, LivingEntity entity) {
        return new DamageSource(types.getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(id))), entity);
    }

    public DamageSource playerAttack(Player player) {
        return source("player_attack", player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source("mob_attack", mob);
    }

    /**
     * A new source on each call, whereas Minecraft's DamageSources builds this one once and
     * returns the same object.
     */
    public DamageSource onFire() {
        return source("on_fire", null);
    }

    public DamageSource freeze() {
        return source("freeze", null);
    }

    public DamageSource genericKill() {
        return source("generic_kill", null);
    }

    public DamageSource magic() {
        return source("magic", null);
    }
}

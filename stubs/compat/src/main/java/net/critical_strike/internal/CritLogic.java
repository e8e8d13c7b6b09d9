// Stand-in for Critical Strike's CritLogic: the crit roll and the crit's effects.
package net.critical_strike.internal;

import net.critical_strike.CriticalStrikeMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public final class CritLogic {
    public static final SoundEvent CRIT_SOUND = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("critical_strike", "critical_hit"));

    private CritLogic() {
    }

    public record Result(DamageSource source, float amount) {
    }

    /** Rolls the striker's crit chance: the damage times the crit multiplier, or null for no crit. */
    public static Result modifyDamage(CriticalStriker striker, DamageSource source, float amount) {
        CriticalStrikeMod.Config config = CriticalStrikeMod.config.value;
        if (((Entity) striker).level().random.nextFloat() >= config.critical_chance) {
            return null;
        }
        return new Result(source, amount * config.critical_damage_multiplier);
    }

    /** The crit sound at the entity. */
    public static void playFxAt(Entity target, float volume) {
        target.level().playSound(null, target.getX(), target.getY(), target.getZ(), CRIT_SOUND, SoundSource.PLAYERS, volume, 1.0F);
    }
}

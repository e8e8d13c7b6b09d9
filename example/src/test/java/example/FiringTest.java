/*
 * Runs the gun's trigger modes through scripted inputs and checks zombie health and the sounds
 * heard: single shots with a cooldown and a dry click when empty, bursts that keep firing on later
 * ticks, a release-all shot scaled by the rounds spent, and automatic fire while attack is held.
 * Each test fits a trigger module, summons a zombie ahead of the player and loads rounds. sounds()
 * returns only what was heard since its previous call, so each check sees one step's sounds.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class FiringTest extends Played {
    /**
     * Heard sounds are full ids such as roosters_ratchetguns:fire_regular, so the namespace is
     * prefixed before counting exact matches.
     */
    private long count(String sound, List<String> heard) {
        return Collections.frequency(heard, "roosters_ratchetguns:" + sound);
    }

    @Test
    void singleShotsWaitOutTheCooldownAndDryFireWhenEmpty() {
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        load(2);
        // The second attack comes inside the cooldown, so only one shot lands: 20 health to 14.
        play("attack", "tick", "attack", "tick");
        assertEquals(14, zombie.getHealth(), 0.01);
        // Four more ticks clear the cooldown, and the second round takes the zombie from 14 to 8.
        play("tick 4", "attack", "tick");
        assertEquals(8, zombie.getHealth(), 0.01);
        assertEquals(2, count("fire_regular", sounds()));
        // Empty: a dry click, and the fist never lands while a gun is held.
        play("tick 4", "attack", "tick");
        assertEquals(List.of("roosters_ratchetguns:dry_fire"), sounds());
        assertEquals(8, zombie.getHealth(), 0.01);
    }

    @Test
    void burstFiresItsRestOnLaterTicksUntilTheHandChangesOrTheGunIsDry() {
        fit("burst_trigger");
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        load(2);
        play("attack", "tick");
        assertEquals(14, zombie.getHealth(), 0.01);
        play("tick 2");
        assertEquals(8, zombie.getHealth(), 0.01);
        // With only two rounds loaded, the burst's next shot finds the gun empty and dry-fires.
        play("tick 2");
        assertEquals(List.of("roosters_ratchetguns:fire_burst", "roosters_ratchetguns:fire_burst", "roosters_ratchetguns:dry_fire"), sounds());

        load(3);
        // Switching to slot 2 right after the first burst shot stops the rest: one fire_burst is
        // heard and 6 damage takes the zombie from 8 to 2.
        play("tick 20", "attack", "tick", "key 2", "tick 6");
        assertEquals(1, count("fire_burst", sounds()));
        assertEquals(2, zombie.getHealth(), 0.01);
    }

    @Test
    void releaseAllSpendsEveryRoundInOneScaledShot() {
        fit("dump_trigger");
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        load(4);
        play("attack", "tick");
        // 6 damage times (4 rounds)^0.5.
        assertEquals(8, zombie.getHealth(), 0.01);
        assertEquals(0, state().rounds());
    }

    @Test
    void automaticFireRepeatsWhileAttackIsHeld() {
        fit("auto_trigger");
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        load(3);
        // Three rounds over ten held ticks give three fire_auto sounds and no dry click, and 18
        // damage leaves 2 of 20.
        play("attack hold", "tick 10", "attack release", "tick");
        List<String> heard = sounds();
        assertEquals(3, count("fire_auto", heard));
        assertEquals(0, count("dry_fire", heard));
        assertEquals(2, zombie.getHealth(), 0.01);
        // An empty gun dry-clicks on the first tick of a hold only.
        play("attack hold", "tick 5", "attack release", "tick");
        assertEquals(List.of("roosters_ratchetguns:dry_fire"), sounds());
    }
}

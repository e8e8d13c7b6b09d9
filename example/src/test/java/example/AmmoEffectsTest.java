/*
 * Plays a single-player game with typed actions: it fits a bullet module, winds in rounds, fires
 * at mobs summoned ahead of the player and checks health, effects, placed blocks and the bleed
 * tracker. Each shot is an attack, then five ticks, then "look 0 0". Before the next bullet is
 * fitted, a command removes the one before, so each shot shows just one effect.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.shot.BleedTracker;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AmmoEffectsTest extends Played {
    /** Fits the bullet and winds in the rounds. */
    private void arm(String bullet, int rounds) {
        fit(bullet);
        load(rounds);
    }

    private void shoot() {
        // The five ticks give the hit and its effects time to land.
        play("attack", "tick", "tick 4", "look 0 0");
    }

    /**
     * Counts matching blocks in the box x -4..4, y 0..3, z -4..12 (9 × 4 × 17 = 612 positions),
     * matching by the block's string against its roosters_ratchetguns id.
     */
    private long blocks(ServerLevel level, String id) {
        return IntStream.rangeClosed(-4, 12).boxed().flatMap(z -> IntStream.rangeClosed(-4, 4).boxed()
                .flatMap(x -> IntStream.rangeClosed(0, 3).mapToObj(y -> new BlockPos(x, y, z))))
                .filter(pos -> level.getBlockState(pos).getBlock().toString().equals("roosters_ratchetguns:" + id)).count();
    }

    @Test
    void burnFrostAndPoisonThatStacksALevelAHit() {
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        arm("incendiary_round", 1);
        shoot();
        assertTrue(zombie.isOnFire());
        play("/ratchetgun module remove roosters_ratchetguns:incendiary_round");
        arm("frost_round", 1);
        shoot();
        // Amplifier 1 is the second level of slowness.
        assertEquals(1, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());

        LivingEntity target = summon("zombie", 0.5, 3.5);
        play("/ratchetgun module remove roosters_ratchetguns:frost_round");
        arm("venom_round", 4);
        // Venom rises one level a hit, 0, 1, 2, and stays at 2 on the fourth hit; health is reset
        // each time so the zombie lives through all four shots.
        for (int level : List.of(0, 1, 2, 2)) {
            target.setHealth(20);
            shoot();
            assertEquals(level, target.getEffect(MobEffects.POISON).getAmplifier());
        }
    }

    @Test
    void bleedHurtsEveryTenTicksUntilSpentAndEndsWithTheTarget() {
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        arm("serrated_round", 2);
        play("attack", "tick");
        // A zombie's 20 health less the shot's 6 damage.
        assertEquals(14, zombie.getHealth(), 0.01);
        // Half of the 6 dealt, over 3 seconds: 0.5 every 10 ticks.
        play("tick 10");
        assertEquals(13.5, zombie.getHealth(), 0.01);
        Vec3 bleeding = zombie.position();
        play("tick 60");
        // Half of the 6 dealt is 3, spent as six drips of 0.5, so 14 - 3 = 11 once the bleed has
        // run its course.
        assertEquals(11, zombie.getHealth(), 0.01);
        // Bleed is tagged no_knockback: the drips only nudge it about.
        assertTrue(zombie.position().distanceTo(bleeding) < 3, zombie.position().toString());
        assertFalse(BleedTracker.isBleeding(zombie));

        // Puts the zombie back in front of the player after the drips moved it.
        zombie.moveTo(0.5, 0, 4.5, 0, 0);
        play("look 0 0", "attack", "tick");
        assertTrue(BleedTracker.isBleeding(zombie));
        // The next drip kills it, and the tracker drops the dead target.
        zombie.setHealth(0.1F);
        play("tick 10");
        assertFalse(BleedTracker.isBleeding(zombie));
    }

    @Test
    void shockArcsToTheNearestBystanders() {
        summon("zombie", 0.5, 4.5);
        LivingEntity left = summon("pig", 2.5, 4.5);
        LivingEntity right = summon("pig", -1.5, 4.5);
        LivingEntity away = summon("pig", 0.5, 10.5);
        arm("shock_round", 1);
        play("attack", "tick");
        // Each pig stands 2 from the zombie and loses 3 of its 10; the pig 6 away is left whole.
        assertEquals(7, left.getHealth(), 0.01);
        assertEquals(7, right.getHealth(), 0.01);
        assertEquals(10, away.getHealth(), 0.01);
    }

    @Test
    void frostBurstChillsTheAreaAndRaisesABankThatMeltsEvenAfterASave() {
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        arm("frost_burst_round", 1);
        ServerLevel level = game.server.overworld();
        // Aimed at the floor 2.8 blocks ahead: the burst catches the zombie within 3 blocks.
        play("look 0 30", "attack", "tick");
        assertTrue(zombie.getHealth() < 20);
        assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(sounds().contains("minecraft:block.glass.break"));
        play("tick 30");
        // Thirty ticks after the burst the frost layer has been laid.
        assertTrue(blocks(level, "frost_layer") > 0);
        // The wall is 3 across and 2 tall, its centre standing in the bank's last step.
        assertEquals(6, blocks(level, "frost_ice"));
        // Saved and loaded again, the level still knows to melt them.
        level.getDataStorage().unload();
        // After the reload, 240 ticks melt every frost layer and ice block.
        play("tick 240");
        assertEquals(0, blocks(level, "frost_layer") + blocks(level, "frost_ice"));
    }

    @Test
    void fireBlastHurtsBurnsAndThrowsBackAroundTheHit() {
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        LivingEntity pig = summon("pig", 2.0, 5.0);
        arm("fire_blast_round", 1);
        play("attack", "tick");
        // Below 14 means the zombie lost more than the plain 6 of a shot.
        assertTrue(zombie.getHealth() < 14);
        assertTrue(pig.getHealth() < 10 && pig.isOnFire());
        // The pig started at x 2.0, so a larger x means the blast threw it away from the hit.
        assertTrue(pig.getX() > 2.0);
    }

    @Test
    void stoppingTheServerDropsPendingBleedAndFrost() {
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        arm("serrated_round", 1);
        play("attack", "tick");
        assertTrue(BleedTracker.isBleeding(zombie));
        play("rejoin");
        // Rejoining stops the server, and the bleed pending on it goes with it.
        assertFalse(BleedTracker.isBleeding(zombie));

        // The new world starts afresh, so the first item of the mods' creative tab is taken again.
        play("creative", "take 0", "tick");
        arm("frost_burst_round", 1);
        // Rejoining right after the hit, before the bank forms, means no frost layer appears
        // later.
        play("look 0 30", "attack", "tick", "rejoin");
        play("tick 30");
        assertEquals(0, blocks(game.server.overworld(), "frost_layer"));
    }
}

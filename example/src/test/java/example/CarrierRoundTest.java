package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.client.MuzzleTracker;
import com.midadex.roostersratchetguns.entity.CarrierRound;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CarrierRoundTest extends Played {
    private static final String GLOW = "atlasvfx_world_glow";
    private static final String MOTES = "atlasvfx_world_emissive_particles";
    private static final String FLASH = "entity_translucent_emissive[minecraft:textures/atlas/blocks.png]";

    /** Fits the modules and winds in one round, aimed along +z. */
    private void arm(String... modules) {
        Arrays.stream(modules).forEach(this::fit);
        load(1);
    }

    private <T> List<T> all(Level level, Class<T> type) {
        return level.allEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private CarrierRound round() {
        return all(game.server.overworld(), CarrierRound.class).get(0);
    }

    /** Whether the frame drew a line of that layer centred at the point. */
    private static boolean drawnAt(List<Drawn> frame, String layer, Vec3 at) {
        return frame.stream().anyMatch(d -> d.layer().equals(layer) && d.centre().distanceTo(at) < 0.02);
    }

    private static Vec3 old(CarrierRound round) {
        return new Vec3(round.xo, round.yo, round.zo);
    }

    @Test
    void eachPelletLaunchesARoundFromAheadOfTheEyesAtTheCarriersSpeed() {
        arm("lobbing_barrel", "scatter_choke");
        play("attack", "tick");
        List<CarrierRound> rounds = all(game.server.overworld(), CarrierRound.class);
        assertEquals(6, rounds.size());
        for (CarrierRound round : rounds) {
            // Its first tick has already moved it once, by the launch velocity.
            assertEquals(0, old(round).distanceTo(game.serverPlayer.getEyePosition().add(0, 0, 0.25)), 1.0E-6);
            assertEquals(1.2, round.position().distanceTo(old(round)), 1.0E-6);
        }
        assertEquals(6, all(game.minecraft.level, CarrierRound.class).size());
    }

    @Test
    void gravityAndDragBendTheFlightUntilTheShooterIsGone() {
        arm("lobbing_barrel");
        play("attack", "tick");
        CarrierRound round = round();
        Vec3 at = round.position();
        Vec3 motion = round.getDeltaMovement();
        play("tick");
        assertEquals(0, round.position().distanceTo(at.add(motion)), 1.0E-6);
        assertEquals(0, round.getDeltaMovement().distanceTo(motion.scale(0.95).add(0, -0.05, 0)), 1.0E-6);
        // A dead shooter's round is dropped: no fizzle, no impact, nothing left to draw.
        play("/kill", "tick");
        assertTrue(round.isRemoved());
        assertTrue(frame(game).stream().noneMatch(d -> d.layer().equals(GLOW)));
    }

    @Test
    void homingTurnsTowardTheNearestEnemyInSight() {
        LivingEntity pig = summon("pig", -1.5, 3.5);
        LivingEntity zombie = summon("zombie", 2.5, 5.5);
        arm("seeker_fins");
        // Behind a wall the zombie is out of sight, so the round flies on straight.
        play("/setblock 1 1 4 minecraft:stone", "/setblock 1 1 5 minecraft:stone", "attack", "tick 12");
        assertEquals(20, zombie.getHealth());
        play("/setblock 1 1 4 minecraft:air", "/setblock 1 1 5 minecraft:air");
        arm();
        // In sight, the round turns onto it, passing the nearer pig, which is no enemy.
        play("attack", "tick 12");
        assertEquals(14, zombie.getHealth());
        assertEquals(10, pig.getHealth());
    }

    @Test
    void zapsStrikeTheNearestBodyAtTheirIntervalWithArcsAndTheRoundFizzlesAtTheEnd() {
        LivingEntity near = summon("pig", 2.0, 3.0);
        LivingEntity far = summon("pig", -1.9, 3.0);
        arm("storm_coil");
        // Every 4 ticks, half the gun's 6 damage to the nearest body within 3 blocks.
        play("attack", "tick 4");
        assertEquals(7, near.getHealth(), 0.01);
        // The client draws the arc on its copy's zap tick, from the round toward the pig.
        play("tick");
        assertTrue(frame(game).stream().anyMatch(d -> d.layer().equals(GLOW) && d.centre().x > 0.5 && d.centre().x < 2.0));
        play("tick 3");
        assertEquals(4, near.getHealth(), 0.01);
        assertEquals(10, far.getHealth(), 0.01);

        CarrierRound copy = (CarrierRound) game.minecraft.level.getEntity(round().getId());
        play("tick 13");
        assertTrue(copy.isRemoved());
        // A pulse where it ended, and no shell.
        List<Drawn> frame = frame(game);
        assertTrue(drawnAt(frame, GLOW, copy.position()), frame.toString());
        assertEquals(1, frame.stream().filter(d -> d.layer().equals(GLOW)).count());
    }

    @Test
    void strikesHurtLikeShotsAndPierceWithFalloff() {
        LivingEntity first = summon("zombie", 0.5, 3.5);
        LivingEntity second = summon("zombie", 0.5, 5.5);
        LivingEntity third = summon("zombie", 0.5, 7.5);
        arm("lobbing_barrel");
        play("attack", "tick 8");
        // The gun's pierce and the barrel's extra one carry it through two; it stops in the third.
        assertEquals(14, first.getHealth(), 0.01);
        assertEquals(20 - 6 * 0.75, second.getHealth(), 0.01);
        assertEquals(20 - 6 * 0.75 * 0.75, third.getHealth(), 0.01);
        assertTrue(all(game.server.overworld(), CarrierRound.class).isEmpty());
        assertTrue(all(game.server.overworld(), AreaEffectCloud.class).isEmpty());
    }

    @Test
    void wallsBounceTheRoundOrStopItWithTheAreaEffects() {
        arm("lobbing_barrel");
        play("/setblock 0 1 4 minecraft:stone", "attack", "tick 3");
        assertTrue(sounds().contains("minecraft:block.chain.hit"));
        assertTrue(round().getDeltaMovement().z < 0);

        // A detonating round cannot bounce: it stops at the wall and blasts.
        LivingEntity pig = summon("pig", 1.5, 3.0);
        arm("fire_blast_round");
        play("attack", "tick 3");
        assertTrue(pig.getHealth() < 10 && pig.isOnFire());
    }

    @Test
    void grazedBodiesArePoisonedOnceAndTheStopLeavesAPoisonCloud() {
        LivingEntity grazed = summon("zombie", 1.55, 3.5);
        summon("zombie", 0.5, 4.5);
        summon("zombie", 0.5, 6.5);
        // The bullet's own carrier flies instead of the barrel's.
        arm("lobbing_barrel", "venom_bubble_round");
        play("attack", "tick");
        assertEquals(0.5, round().getDeltaMovement().length(), 1.0E-6);
        play("tick 5");
        int left = grazed.getEffect(MobEffects.POISON).getDuration();
        play("tick 6");
        assertEquals(left - 6, grazed.getEffect(MobEffects.POISON).getDuration());
        AreaEffectCloud cloud = all(game.server.overworld(), AreaEffectCloud.class).get(0);
        assertEquals(60, cloud.getDuration());
        assertEquals(MobEffects.POISON, cloud.getPotionContents().customEffects().get(0).getEffect());
        // A body that walks into the cloud is hurt by its poison.
        LivingEntity inside = summon("zombie", cloud.getX() + 1.0, cloud.getZ());
        play("tick 30");
        assertTrue(inside.getHealth() < inside.getMaxHealth());
    }

    @Test
    void theClientDrawsTheShellFromTheMuzzleWithAFlashATrailAndTheImpact() {
        summon("zombie", 0.5, 4.5);
        summon("zombie", 0.5, 6.5);
        arm("lobbing_barrel", "venom_bubble_round");
        // A frame draws the gun in hand, which measures its muzzle.
        play("frame", "attack", "tick");
        Vec3 muzzle = MuzzleTracker.originOf(game.minecraft.player).orElseThrow();
        List<Drawn> fired = frame(game);
        assertTrue(drawnAt(fired, GLOW, muzzle));
        assertTrue(fired.stream().noneMatch(d -> d.layer().equals(FLASH)));
        // Its first client tick flashes the muzzle.
        CarrierRound copy = all(game.minecraft.level, CarrierRound.class).get(0);
        play("tick");
        assertTrue(frame(game).stream().anyMatch(d -> d.layer().equals(FLASH)));
        // Once the muzzle offset has faded the shell rides the round's body, its trail of motes behind it.
        play("tick 5");
        List<Drawn> flying = frame(game);
        assertTrue(drawnAt(flying, GLOW, old(copy)));
        assertTrue(flying.stream().anyMatch(d -> d.layer().equals(MOTES) && d.centre().z > muzzle.z && d.centre().z < copy.zo - 0.5));
        play("tick 5");
        assertTrue(copy.isRemoved());
        assertTrue(drawnAt(frame(game), GLOW, copy.position()));
    }
}

package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.client.GunStances;
import com.midadex.roostersratchetguns.client.MuzzleTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel.ArmPose;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The gun mod's client: keys, attack, shot paths, synced lists, the gun's model and motes, arm poses. */
class GunClientTest extends Played {
    private static final String FLASH = "entity_translucent_emissive[minecraft:textures/atlas/blocks.png]";
    private static final String GUN = "entity_translucent[roosters_ratchetguns:textures/item/netherite_ratchetgun";
    private static final String GLOW = "atlasvfx_world_glow";

    /** One frame's world layers by name: the vertex count and centre. */
    private Map<String, Drawn> frame() {
        Map<String, Drawn> layers = new HashMap<>();
        frame(game).forEach(drawn -> layers.put(drawn.layer(), drawn));
        return layers;
    }

    /** The last frame's vertices of a layer, relative to the eye, four to a quad. */
    private List<Vec3> vertices(String layer) {
        return game.minecraft.renderBuffers().bufferSource().flushed(layer);
    }

    /** Each quad's width across its two ends. */
    private List<Double> widths(String layer) {
        List<Vec3> v = vertices(layer);
        List<Double> widths = new ArrayList<>();
        for (int i = 0; i + 3 < v.size(); i += 4) {
            widths.add(v.get(i).distanceTo(v.get(i + 1)));
            widths.add(v.get(i + 2).distanceTo(v.get(i + 3)));
        }
        return widths;
    }

    /** Where the first tracer's path starts: 4 blocks behind its tail, a tick after the shot (14 a tick, 10 long). */
    private Vec3 tracerStart() {
        List<Vec3> v = vertices("lightning");
        Vec3 tail = v.get(0).add(v.get(1)).scale(0.5);
        Vec3 head = v.get(2).add(v.get(3)).scale(0.5);
        return tail.subtract(head.subtract(tail).normalize().scale(4)).add(eye());
    }

    private Vec3 eye() {
        return game.minecraft.player.getEyePosition();
    }

    @Test
    void keysWindUnloadAndAskForTheMenuAndPressesWithoutAGunAreDropped() {
        play("/give roosters_ratchetguns:round 3", "tick", "use", "tick");
        assertEquals(1, state().rounds());
        // Once the wind key is bound, it winds and use no longer does.
        play("bind key.roosters_ratchetguns.wind r", "tick 12", "use", "tick");
        assertEquals(1, state().rounds());
        play("key r", "tick");
        assertEquals(2, state().rounds());
        play("key u", "tick");
        assertEquals(0, state().rounds());
        assertEquals(3, roundsInInventory());
        sounds();
        // Pressed with an empty hand, they are dropped rather than kept for the gun.
        play("key 2", "tick 12", "key r", "key u", "tick", "key 1", "tick");
        assertEquals(List.of(), sounds());
    }

    @Test
    void attackAsksToFireUnlessCoolingOrBusyAndAutomaticGunsStreamWhileHeld() {
        load(3);
        play("attack", "tick", "attack", "tick");
        assertEquals(List.of("roosters_ratchetguns:fire_regular"), sounds());
        game.minecraft.player.handsBusy = true;
        play("tick 5", "attack", "tick");
        game.minecraft.player.handsBusy = false;
        assertEquals(List.of(), sounds());
        // Held at the floor in reach, the gun fires once and never mines.
        play("look 0 60", "attack hold", "tick 30", "attack release", "tick");
        assertEquals(List.of("roosters_ratchetguns:fire_regular"), sounds());
        assertFalse(game.server.overworld().getBlockState(new BlockPos(0, -1, 1)).isAir());
        // An automatic gun asks nothing on a press; a hold streams, its first tick marked: an empty gun clicks once a hold.
        fit("auto_trigger");
        play("attack", "tick", "attack hold", "tick 8", "attack release", "tick", "attack hold", "tick 3", "attack release", "tick");
        assertEquals(List.of("roosters_ratchetguns:fire_auto", "roosters_ratchetguns:dry_fire"), sounds());
    }

    @Test
    void shotsLeaveTracersFromTheMuzzleAndOneFlashThatFadeAndKickTheView() throws InterruptedException {
        load(1);
        // A frame measures the muzzle; the shot's flash and tracer start there.
        play("frame", "attack", "tick");
        Vec3 muzzle = MuzzleTracker.originOf(game.minecraft.player).orElseThrow();
        Map<String, Drawn> shot = frame();
        assertEquals(muzzle.x, shot.get(FLASH).centre().x, 0.01);
        double flash = widths(FLASH).get(0);
        play("tick");
        assertTrue(frame().containsKey("lightning"));
        assertEquals(0, tracerStart().distanceTo(muzzle), 1e-3);
        double single = Collections.max(widths("lightning"));
        // The kick: up and aside, spread over the next ticks.
        float pitch = game.minecraft.player.getXRot();
        play("tick 2");
        assertTrue(pitch < 0 && game.minecraft.player.getXRot() < pitch, pitch + " then " + game.minecraft.player.getXRot());
        assertNotEquals(0F, game.minecraft.player.getYRot());
        // Both fade out within a few ticks.
        play("tick 4");
        Map<String, Drawn> after = frame();
        assertFalse(after.containsKey("lightning") || after.containsKey(FLASH));

        // Six pellets, half a second after the last frame: no measure, so the start is estimated beside the eye.
        fit("scatter_choke");
        load(1);
        Thread.sleep(600);
        play("attack", "tick");
        Map<String, Drawn> pellets = frame();
        assertEquals(shot.get(FLASH).vertices(), pellets.get(FLASH).vertices());
        assertEquals(1.4, widths(FLASH).get(0) / flash, 1e-3);
        play("tick");
        assertEquals(6 * 16, frame().get("lightning").vertices());
        assertEquals(0, tracerStart().distanceTo(eye().add(-0.22, -0.18, 0.6)), 1e-3);
        assertEquals(0.55, Collections.max(widths("lightning")) / single, 1e-3);
        // Leaving the world drops them.
        startWithGun();
        assertFalse(frame().containsKey("lightning"));
    }

    @Test
    void theGunIsDrawnWithItsChamberWindFlashAndFillAndItsMotesLiveWhileSeen() throws InterruptedException {
        Map<String, Drawn> plain = frame();
        assertEquals(48, plain.get(GUN + ".png]").vertices());
        assertFalse(plain.containsKey(GLOW));
        // A bullet fits the chamber, and its motes are drawn in it, growing while the gun is seen.
        fit("incendiary_round");
        Map<String, Drawn> fresh = frame();
        assertEquals(72, fresh.get(GUN + ".png]").vertices());
        assertEquals(fresh.get(GUN + ".png]").centre().z, fresh.get(GLOW).centre().z, 0.2);
        double empty = vertices(GUN + ".png]").stream().mapToDouble(Vec3::z).average().orElseThrow();
        play("tick 10");
        Map<String, Drawn> lived = frame();
        assertTrue(motes(lived) > motes(fresh));
        // Paused, they stand still.
        play("key j", "tick");
        Map<String, Drawn> paused = frame();
        play("tick 3");
        assertEquals(paused.get(GLOW), frame().get(GLOW));
        play("key escape");

        // A wind on the beat shows the perfect texture, a stumble the error one, for 5 ticks from the wind.
        play("/give roosters_ratchetguns:round 6", "use", "tick", "tick 7", "use", "tick");
        assertTrue(frame().containsKey(GUN + "_perfect.png]"));
        play("use", "tick");
        assertTrue(frame().containsKey(GUN + "_error.png]"));
        play("tick 3");
        assertTrue(frame().containsKey(GUN + "_error.png]"));
        // Two rounds of six: the mechanism is posed a third of the way from the empty clip to the full one (1/16 back).
        play("tick");
        Thread.sleep(300);
        assertTrue(frame().containsKey(GUN + ".png]"));
        assertEquals(-1 / 3.0 / 16, vertices(GUN + ".png]").stream().mapToDouble(Vec3::z).average().orElseThrow() - empty, 1e-3);

        // Unseen for a second, the chamber stops spawning, and leaving the world clears what is left.
        Thread.sleep(1050);
        startWithGun();
        fit("incendiary_round");
        assertTrue(motes(frame()) <= motes(fresh));
    }

    private static int motes(Map<String, Drawn> layers) {
        return layers.get(GLOW).vertices() + layers.get("atlasvfx_world_emissive_particles").vertices();
    }

    @Test
    void armPosesAndCrankFollowTheWind() {
        var player = game.minecraft.player;
        assertNull(GunStances.armPose(player, InteractionHand.MAIN_HAND));
        play("/give roosters_ratchetguns:round 2", "tick", "use", "tick");
        assertEquals(ArmPose.CROSSBOW_CHARGE, GunStances.armPose(player, InteractionHand.MAIN_HAND));
        // The crank turns from the press toward the beat, 8 ticks on.
        float start = GunStances.crankProgress(player);
        play("tick 3");
        assertTrue(0 < start && start < GunStances.crankProgress(player) && GunStances.crankProgress(player) < 1);
        play("tick 8");
        assertEquals(-1, GunStances.crankProgress(player));
        assertEquals(ArmPose.CROSSBOW_HOLD, GunStances.armPose(player, InteractionHand.MAIN_HAND));
        assertNull(GunStances.armPose(player, InteractionHand.OFF_HAND));
        player.swinging = true;
        assertNull(GunStances.armPose(player, InteractionHand.MAIN_HAND));
        player.swinging = false;
    }
}

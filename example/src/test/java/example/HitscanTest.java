/*
 * Fires the held gun from Played's fresh world at summoned zombies and at other players. The tests
 * check damage after pierce falloff and a floor bounce, summed pellet damage, the armor-piercing
 * damage type, and which players are sent shot paths, pass-by sounds and recoil. Each test loads
 * rounds with load, fires with attack and a tick, and then reads health or the packets it
 * captured.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.net.ShotPathPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class HitscanTest extends Played {
    /** Another player on the server, whose connection keeps what it is sent. */
    private ServerPlayer other(String name, double x, double z, List<Object> received) {
        // Placed on the floor with zero yaw and pitch, so both payloads and plain packets end up
        // in the one list in the order they are sent.
        ServerPlayer other = game.server.addPlayer(name);
        other.moveTo(x, 0, z, 0, 0);
        other.connection = new ServerGamePacketListenerImpl() {
            @Override
            public void sendPayload(CustomPacketPayload payload) {
                received.add(payload);
            }

            @Override
            public void send(Packet<?> packet) {
                received.add(packet);
            }
        };
        return other;
    }

    @Test
    void pierceFallsOffAndBouncesCarryOnFromTheFloor() {
        LivingEntity near = summon("zombie", 0.5, 3.5);
        LivingEntity far = summon("zombie", 0.5, 6.5);
        load(2);
        play("attack", "tick");
        // Base damage is 6: the near zombie takes all of it (20 to 14), and the one behind it
        // takes 75%, so 20 - 4.5 = 15.5.
        assertEquals(14, near.getHealth(), 0.01);
        assertEquals(20 - 6 * 0.75, far.getHealth(), 0.01);

        // Aimed 30 degrees down, the shot meets the floor 2.8 blocks ahead and bounces up into a
        // third zombie, losing 15%.
        near.discard();
        far.discard();
        // With both earlier zombies gone, the one at z 4.8 is the only thing the bounced shot can
        // hit.
        LivingEntity behind = summon("zombie", 0.5, 4.8);
        play("tick 4", "look 0 30", "attack", "tick");
        // The bounced shot keeps 85% of 6, so health ends at 20 - 5.1 = 14.9.
        assertEquals(20 - 6 * 0.85, behind.getHealth(), 0.01);
    }

    @Test
    void pelletsSpreadAndTheirDamageIsSummed() {
        fit("scatter_choke");
        LivingEntity zombie = summon("zombie", 0.5, 3.5);
        load(1);
        play("attack", "tick");
        // A loss above 3 proves more than one pellet hit, and a multiple of 3 proves that only
        // whole pellets were counted.
        float lost = 20 - zombie.getHealth();
        // Six pellets of 3 each, spread in a cone: several land, in one hit.
        assertTrue(lost > 3 && lost % 3 == 0, "lost " + lost);
    }

    @Test
    void armorPiercingRoundsHurtWithTheirOwnDamageType() {
        fit("piercer_round");
        LivingEntity zombie = summon("zombie", 0.5, 4.5);
        // A heavy round: two rounds a shot.
        load(2);
        play("attack", "tick");
        // The piercer round deals 1.25 times the base 6, which is 7.5, leaving 12.5.
        assertEquals(20 - 6 * 1.25, zombie.getHealth(), 0.01);
        assertEquals("roosters_ratchetguns.armor_piercing", zombie.getLastDamageSource().getMsgId());
    }

    @Test
    void pathsGoToPlayersInRangeAPassByToTheNearMissedAndRecoilToTheShooter() {
        List<Object> near = new ArrayList<>();
        List<Object> far = new ArrayList<>();
        other("Near", 3.0, 6.0, near);
        // Near stands close beside the shot's line along +z, and Far stands 200 blocks away along
        // x, where it must receive nothing at all.
        other("Far", 200.5, 0.5, far);
        load(1);
        play("attack", "tick");
        assertTrue(near.stream().anyMatch(p -> p instanceof ShotPathPacket));
        // The pass-by sound is matched by its id under the mod's namespace.
        assertTrue(near.stream().anyMatch(p -> p instanceof ClientboundSoundPacket sound
                && sound.sound().value().getLocation().equals(id("bullet_passby"))));
        assertTrue(far.isEmpty(), far.toString());
        // The kick reaches the shooter's view over the next ticks: nose up.
        play("tick 3");
        // A negative pitch means the view has turned upward.
        assertTrue(game.minecraft.player.getXRot() < 0);
    }
}

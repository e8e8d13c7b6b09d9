package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.midadex.roostersratchetguns.compat.RangedWeaponBridge;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** The compat stand-ins (stubs/compat, whose own tests cover them installed) are not on this class path. */
class CompatAbsentTest extends Played {
    @Test
    void withoutTheStandInsEachBridgeStaysOffQuietlyAndAShotDealsTheGunsOwnDamage() {
        LivingEntity zombie = summon("zombie", 0.5, 1.5);
        String log = Tinkering.logged(() -> play("/give roosters_ratchetguns:round 10", "use", "tick", "attack", "tick"));
        // A zombie starts at 20 health, so 14 left is the gun's own 6 damage with nothing added by
        // a bridge.
        assertEquals(14, zombie.getHealth());
        assertEquals(0, RangedWeaponBridge.damageBonus(game.serverPlayer));
        assertFalse(log.contains("WARN"), log);
    }
}

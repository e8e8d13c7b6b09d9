package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.midadex.roostersratchetguns.compat.CriticalStrikeBridge;
import com.midadex.roostersratchetguns.compat.RangedWeaponBridge;
import com.midadex.roostersratchetguns.compat.SpellEngineBridge;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** The compat stand-ins (stubs/compat, whose own tests cover them installed) are not on this class path. */
class CompatAbsentTest extends Played {
    @Test
    void withoutTheStandInsEachBridgeStaysOffQuietlyAndAShotDealsTheGunsOwnDamage() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        LivingEntity zombie;
        try {
            zombie = summon("zombie", 0.5, 1.5);
            play("/give roosters_ratchetguns:round 10", "use", "tick", "attack", "tick");
        } finally {
            System.setOut(stdout);
        }
        assertEquals(14, zombie.getHealth());
        assertFalse(CriticalStrikeBridge.isAvailable() || SpellEngineBridge.isAvailable());
        assertEquals(0, RangedWeaponBridge.damageBonus(game.serverPlayer));
        assertFalse(log.toString().contains("WARN"), log.toString());
    }
}

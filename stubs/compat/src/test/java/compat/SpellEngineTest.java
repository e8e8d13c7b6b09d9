package compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.registry.ModItems;

import example.Game;

import java.util.List;

import net.minecraft.world.entity.projectile.Arrow;
import net.spell_engine.internals.SpellTriggers;

import org.junit.jupiter.api.Test;

class SpellEngineTest {
    @Test
    void aGunShotFiresArrowShotAndEachDamagedTargetArrowImpactOnTheServerOnly() {
        // A second zombie behind the first: the shot pierces it at 0.75 of its damage.
        Game game = Play.start("/summon minecraft:zombie 0.5 0 3.5");
        SpellTriggers.FIRED.clear();
        Play.fire(game);
        assertEquals(List.of("arrow_shot 0.0", "arrow_impact 6.0", "arrow_impact 4.5"),
                SpellTriggers.FIRED.stream().map(fired -> fired.trigger() + " " + fired.amount()).toList());
        for (SpellTriggers.Fired fired : SpellTriggers.FIRED) {
            assertSame(game.serverPlayer, fired.player());
            assertTrue(((Arrow) fired.arrow()).getWeaponItem().is(ModItems.RATCHETGUN.get()));
        }
    }
}

package example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.core.WindPhase;
import com.midadex.roostersratchetguns.core.WindQuality;

import java.util.List;

import org.junit.jupiter.api.Test;

class WindingTest extends Played {
    @Test
    void pressesAreGradedAgainstTheBeatAndLoadRounds() {
        play("/give roosters_ratchetguns:round 2", "tick");
        // The first press starts the wind (a plain hit); the next one lands on the beat, 8 ticks on.
        play("use", "tick");
        assertEquals(List.of("roosters_ratchetguns:wind_click"), sounds());
        play("tick 7", "use", "tick");
        assertEquals(List.of("roosters_ratchetguns:wind_perfect"), sounds());
        assertEquals(WindQuality.PERFECT, state().lastWind().quality());
        assertEquals(2, state().rounds());
        assertEquals(0, roundsInInventory());

        // Pressing right away, far ahead of the next beat, stumbles and locks the crank out.
        play("use", "tick");
        assertEquals(List.of("roosters_ratchetguns:wind_miss"), sounds());
        assertEquals(WindPhase.STUMBLE, state().phase());
        play("tick 2", "use", "tick");
        assertEquals(List.of(), sounds());

        // Once the lockout is over, a press with no rounds to load changes nothing.
        play("tick 12");
        GunState before = state();
        play("use", "tick");
        assertEquals(List.of("roosters_ratchetguns:dry_fire"), sounds());
        assertEquals(before, state());

        // A conjuring module loads without rounds, up to the full confirm.
        fit("arcane_magazine");
        for (int i = 0; i < 4; i++) {
            play("tick 12", "use", "tick");
        }
        assertEquals(List.of("roosters_ratchetguns:wind_click", "roosters_ratchetguns:wind_click",
                "roosters_ratchetguns:wind_click", "roosters_ratchetguns:wind_click", "roosters_ratchetguns:wind_full"), sounds());
        assertEquals(6, state().rounds());

        // A press on the full gun changes nothing; after a shot it conjures again.
        GunState full = state();
        play("tick 12", "use", "tick");
        assertEquals(List.of(), sounds());
        assertEquals(full, state());
        play("attack", "tick 12");
        sounds();
        play("use", "tick");
        assertEquals(List.of("roosters_ratchetguns:wind_click", "roosters_ratchetguns:wind_full"), sounds());
    }

    @Test
    void unloadGivesTheRoundsBackUnlessConjured() {
        play("/give roosters_ratchetguns:round 5", "use", "tick", "tick 12", "use", "tick", "key u", "tick");
        assertEquals(0, state().rounds());
        assertEquals(5, roundsInInventory());

        game.serverPlayer.getInventory().items.set(1, net.minecraft.world.item.ItemStack.EMPTY);
        fit("arcane_magazine");
        play("tick 12", "use", "tick", "key u", "tick");
        assertEquals(0, state().rounds());
        assertEquals(0, roundsInInventory());
    }
}

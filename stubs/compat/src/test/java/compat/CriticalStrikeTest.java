package compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Game;

import java.util.List;

import net.critical_strike.CriticalStrikeMod;

import org.junit.jupiter.api.Test;

class CriticalStrikeTest {
    @Test
    void aStrikersCritReplacesTheDamageScaledByTheRangedBalanceAndPlaysAtTheTarget() {
        Game game = Play.start();
        CriticalStrikeMod.Config config = CriticalStrikeMod.config.value;
        config.critical_chance = 1;
        config.critical_damage_multiplier = 2;
        config.balance_ranged_damage_multiplier = 1.5F;
        config.sound_ranged_crit_volume = 0.5F;
        Play.fire(game);
        // The gun's 6, crit to 12, balanced to 18.
        assertEquals(2, Play.zombieHealth(game));
        assertEquals(List.of("critical_strike:critical_hit at (0.50, 0.00, 1.50) volume 0.50 pitch 1.00"), critSounds(game));

        game = Play.start();
        CriticalStrikeMod.config.value.critical_chance = 1;
        CriticalStrikeMod.config.value.enable_ranged_criticals = false;
        game.minecraft.getSoundManager().played().clear();
        Play.fire(game);
        assertEquals(14, Play.zombieHealth(game));
        assertEquals(List.of(), critSounds(game));
    }

    private static List<String> critSounds(Game game) {
        return game.minecraft.getSoundManager().played().stream().filter(sound -> sound.startsWith("critical_strike:")).toList();
    }
}

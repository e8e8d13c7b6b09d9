package compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Game;

import org.junit.jupiter.api.Test;

class RangedWeaponTest {
    @Test
    void theRangedDamageAttributeAddsToTheShotSplitAcrossItsPelletsAndANegativeOneAddsNothing() {
        // Six pellets of 3 all hit point-blank; a bonus of 1.2 adds 0.2 to each.
        assertEquals(20 - 6 * 3.2F, healthAfterShotWith(1.2), 1.0E-4);
        assertEquals(20 - 6 * 3, healthAfterShotWith(-5), 1.0E-4);
    }

    private static float healthAfterShotWith(double bonus) {
        Game game = Play.start("/ratchetgun module add roosters_ratchetguns:scatter_choke", "/attribute Player ranged_weapon:damage base set " + bonus);
        return Play.zombieHealth(Play.fire(game));
    }
}

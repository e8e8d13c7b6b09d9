/*
 * Checks that, over 100 ticks of being seen at full charge, every mote kind's design spawns into
 * its chamber's pool except the slug. It also checks that anchored spawns stop at a pool size of
 * 96.
 */
package com.midadex.roostersratchetguns.client.mote;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solbevan.atlasvfx.FxBlend;
import dev.solbevan.atlasvfx.MoteRecipe;
import dev.solbevan.atlasvfx.Motion;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MoteChamberTest {
    @Test
    void designsSpawnWhileSeenUpToTheCap() {
        List<MoteChamber> chambers = Arrays.stream(MoteKind.values()).map(MoteChamber::new).toList();
        Set<MoteKind> spawned = EnumSet.noneOf(MoteKind.class);
        for (int tick = 0; tick < 100; tick++) {
            chambers.forEach(chamber -> {
                // Marking the chamber seen before each tick keeps it within the one-second window
                // in which its design is ticked.
                chamber.seen(1f, 0xFF8800, 0xFFFFFF);
                chamber.tick();
                if (chamber.pool.size() > 0) {
                    spawned.add(chamber.kind);
                }
            });
        }
        // The slug is drawn from its view alone; every other design spawns.
        assertEquals(EnumSet.complementOf(EnumSet.of(MoteKind.SLUG)), spawned);
        MoteChamber crowded = chambers.get(0);
        MoteRecipe spark = new MoteRecipe(null, FxBlend.GLOW, Motion.ORBIT, 0xFFFFFF, 0.1F, 20, 1F, 0.1F, 0.1F, 0F, 0F, false, false);
        // Two hundred spawns, well past the cap, so the pool's size shows where it stops.
        for (int i = 0; i < 200; i++) {
            crowded.anchored(spark);
        }
        assertEquals(96, crowded.pool.size());
    }
}

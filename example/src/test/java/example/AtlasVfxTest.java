/*
 * Starts a single-player game with the mods on the server before each test, plays the atlasvfx
 * commands and reads one frame's world layers to check where slashes, telegraphs and cones draw,
 * which layers they use and how long they last. It also checks that bad options are refused in
 * chat with nothing drawn, and that joining another world clears every effect.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AtlasVfxTest {
    /**
     * Render layer names as a frame reports them: lit by the world, emissive motes and glow.
     */
    private static final String LIT = "entity_translucent[minecraft:textures/atlas/particles.png]";
    private static final String EMISSIVE = "atlasvfx_world_emissive_particles";
    private static final String GLOW = "atlasvfx_world_glow";

    private Game game;

    @BeforeEach
    void start() {
        game = Game.start(true);
    }

    private void play(String... lines) {
        Arrays.stream(lines).forEach(game::run);
    }

    /** The world layers that one frame draws, by name, each with its centre. */
    private Map<String, Vec3> layers() {
        Map<String, Vec3> layers = new LinkedHashMap<>();
        // The map keeps the order layers were first drawn, and a layer drawn twice keeps the
        // centre of its last draw.
        Played.frame(game).forEach(drawn -> layers.put(drawn.layer(), drawn.centre()));
        return layers;
    }

    @Test
    void slashSwingsFromTheEyesAlternatingAndFlashesOnItsLastSwingTick() {
        double x = game.minecraft.player.getX();
        play("/atlasvfx slash", "tick 2");
        Vec3 first = layers().get(LIT);
        // Below the eyes by 15% of the player's height, to one side of the look (+z).
        assertEquals(1.62 - 1.8 * 0.15, first.y, 0.01);
        // Ten ticks in, the first slash has ended and draws nothing.
        play("tick 8");
        assertTrue(layers().isEmpty());
        play("/atlasvfx slash horizontal #ff0000", "tick 2");
        // A negative product means the two centres lie on opposite sides of the player's x.
        assertTrue((first.x - x) * (layers().get(LIT).x - x) < 0, "the second swing comes from the other side");
        play("tick 8", "/atlasvfx slash vertical", "tick 2");
        // A vertical slash is centred on the player's own x.
        assertEquals(x, layers().get(LIT).x, 0.01);

        play("tick 8", "/atlasvfx slash flash glow wide", "tick 5");
        // The glow option draws emissive instead of lit, and for five ticks the flash adds
        // nothing.
        assertEquals(List.of(EMISSIVE), List.copyOf(layers().keySet()));
        play("tick");
        // On the sixth tick the flash adds a glow layer.
        assertEquals(List.of(EMISSIVE, GLOW), List.copyOf(layers().keySet()));
        play("tick 4");
        assertTrue(layers().isEmpty());
    }

    @Test
    void telegraphLiesAtTheFeetFollowsUntilItLocksAndIsDroppedAfterItsLinger() {
        play("/atlasvfx telegraph ring 20 sweep follow 00ff00");
        // The telegraph starts at the player's x.
        assertEquals(game.minecraft.player.getX(), layers().get(GLOW).x, 0.01);
        // Locks at three quarters of the 20-tick wind-up, then strikes and lingers 6 ticks.
        game.minecraft.player.setPos(3, 0, 7);
        play("tick 15");
        game.minecraft.player.setPos(9, 0, 9);
        play("tick 10");
        // It stays where the player stood at tick 15, three quarters of the wind-up, not where the
        // player moved after.
        assertEquals(new Vec3(3, 0, 7), layers().get(GLOW));
        play("tick");
        // At 26 ticks, 20 of wind-up and 6 of linger, it is gone.
        assertTrue(layers().isEmpty());
    }

    @Test
    void coneBurstsAlongTheLookAndIsGoneAfter() {
        play("/atlasvfx cone narrow far heavy ff8000", "tick");
        Map<String, Vec3> frame = layers();
        // The sparks start at the mouth, 0.6 ahead of the lowered eyes, and fly on along the look (+z).
        assertEquals(game.minecraft.player.getZ() + 0.6, frame.get(EMISSIVE).z, 0.1);
        play("tick 2");
        // Two ticks later the sparks are more than a block further along +z.
        assertTrue(layers().get(EMISSIVE).z > frame.get(EMISSIVE).z + 1);
        assertTrue(layers().containsKey(GLOW));
        play("tick 16");
        assertTrue(layers().isEmpty());
    }

    @Test
    void unknownOptionsAndTheBareCommandAreRefusedAndPlayNothing() {
        play("/atlasvfx slash bogus", "/atlasvfx telegraph 12345", "/atlasvfx cone #abc", "/atlasvfx");
        List<Component> chat = game.minecraft.gui.chat();
        // Each refused command leaves one line in chat, so the last four lines are compared in
        // order.
        assertEquals(List.of(
                "Unknown option: bogus (vertical, horizontal, glow, flash, wide, #RRGGBB)",
                "Unknown option: 12345 (circle, ring, cone, line, <ticks>, grow, sweep, pulse, follow, #RRGGBB)",
                "Unknown option: #abc (narrow, wide, far, heavy, #RRGGBB)",
                "Unknown or incomplete command at position 8: atlasvfx<--[HERE]"),
            chat.subList(chat.size() - 4, chat.size()).stream().map(Component::getString).toList());
        assertTrue(layers().isEmpty());
    }

    @Test
    void joiningAnotherWorldClearsEveryEffect() {
        play("/atlasvfx telegraph", "/atlasvfx cone", "tick");
        // A telegraph and a cone draw two distinct layers.
        assertEquals(2, layers().size());
        play("rejoin");
        assertTrue(layers().isEmpty());
    }
}

package compat;

import java.util.List;

import example.Game;

import net.critical_strike.CriticalStrikeMod;
import net.minecraft.world.entity.monster.Zombie;

/** The player's lines around one gun shot at a zombie a block ahead. */
final class Play {
    private Play() {
    }

    /** A new world with a gun in hand and rounds, after the given lines; no chance crits unless a test sets them. */
    static Game start(String... lines) {
        CriticalStrikeMod.config.value = new CriticalStrikeMod.Config();
        CriticalStrikeMod.config.value.critical_chance = 0;
        Game game = Game.start(true);
        game.run("take 0");
        game.run("/give roosters_ratchetguns:round 10");
        List.of(lines).forEach(game::run);
        return game;
    }

    /** Winds one round and fires it at a zombie summoned a block ahead. */
    static Game fire(Game game) {
        List.of("/summon minecraft:zombie 0.5 0 1.5", "tick", "use", "tick", "attack", "tick").forEach(game::run);
        return game;
    }

    /** The nearest zombie's health, 0 when none is left. */
    static float zombieHealth(Game game) {
        return (float) game.server.overworld().allEntities().stream().filter(Zombie.class::isInstance)
                .mapToDouble(zombie -> ((Zombie) zombie).getHealth()).findFirst().orElse(0);
    }
}

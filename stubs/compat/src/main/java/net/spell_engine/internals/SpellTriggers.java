// Stand-in for Spell Engine's SpellTriggers: the arrow triggers, each kept with what it was fired with.
package net.spell_engine.internals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.spell_engine.internals.delivery.arrow.ArrowExtension;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SpellTriggers {
    /** One firing: the trigger's name and its arguments (target, source and amount only on impact). */
    public record Fired(String trigger, ArrowExtension arrow, Player player, boolean flag, Entity target, DamageSource source, float amount) {
    }

    public static final List<Fired> FIRED = new ArrayList<>();
    private static final Logger LOGGER = LoggerFactory.getLogger("Spell Engine");

    private SpellTriggers() {
    }

    public static void onArrowShot(ArrowExtension arrow, Player player, boolean flag) {
        fire(new Fired("arrow_shot", arrow, player, flag, null, null, 0));
    }

    public static void onArrowImpact(ArrowExtension arrow, Player player, Entity target, DamageSource source, float amount) {
        fire(new Fired("arrow_impact", arrow, player, false, target, source, amount));
    }

    private static void fire(Fired fired) {
        FIRED.add(fired);
        LOGGER.info("[TRIGGER] {} by {}{}", fired.trigger(), fired.player().getName().getString(),
                fired.target() == null ? "" : " on " + fired.target().getName().getString() + " for " + fired.amount());
    }
}

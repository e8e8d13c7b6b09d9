package com.midadex.roostersratchetguns.shot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Server-side bleed effects: a living entity struck by a bleeding round is left bleeding, taking
 * damage over time after the shot has resolved. Bleeds are held in memory only.
 */
public final class BleedTracker {

    /** One bleed "tick": 10 world ticks. */
    private static final int STEP = 10;

    /** Cap on stacked bleed as a multiple of one application. */
    private static final int MAX_STACKED = 3;

    /** In-memory bleed record for one wounded entity. */
    private static final class Bleed {

        /** Total damage still owed. */
        float remaining;
        /** World ticks until the bleed expires. */
        int ticksLeft;
        /** UUID of the entity that caused the bleed. */
        UUID shooter;
        /**
         * Dimension the bleed ticks in; tick() looks the entity up only in this level.
         */
        ResourceKey<Level> dimension;
    }

    /** The brief knockback each bleed tick delivers; see {@link #nudge(LivingEntity)}. */
    private static final double NUDGE = 0.1;
    /** Upward push given to a grounded target, relative to a full-strength {@link #NUDGE}. */
    private static final double NUDGE_LIFT = 0.04;

    private static final DustParticleOptions BLOOD =
            new DustParticleOptions(new Vector3f(0.65f, 0.04f, 0.04f), 1.0f);

    /** Every active bleed, keyed by entity UUID. Lost on server stop. */
    private static final Map<UUID, Bleed> BLEEDS = new HashMap<>();

    private BleedTracker() {}

    /**
     * Adds damage to a target's bleed, starting a new one when it wasn't already bleeding. Owed
     * damage stacks, capped at {@link #MAX_STACKED} times this application, and the duration is
     * extended to whichever is longer.
     *
     * @param total   total damage owed
     * @param seconds how long the bleed should last
     */
    public static void apply(ServerLevel level, LivingEntity shooter, Entity target, float total, float seconds) {
        // Zero or negative damage, zero or negative duration, and dead targets are ignored without
        // creating an entry.
        if (total <= 0 || seconds <= 0 || !target.isAlive()) return;
        Bleed bleed = BLEEDS.computeIfAbsent(target.getUUID(), id -> new Bleed());
        // The cap is taken from this application alone. With 10 owed and a new 4, the result is
        // min(14, 12) = 12, and a smaller hit on a heavier bleed lowers the amount owed to three
        // times its own total.
        bleed.remaining = Math.min(bleed.remaining + total, total * MAX_STACKED);
        // Rounded up to a whole number of steps so the countdown lands on 0 at a drip. For
        // example, 2.3 s is 46 ticks, which becomes 50.
        bleed.ticksLeft = Math.max(bleed.ticksLeft, (int) Math.ceil(seconds * 20.0f / STEP) * STEP);
        // The latest shooter and dimension overwrite the earlier ones.
        bleed.shooter = shooter.getUUID();
        bleed.dimension = level.dimension();
    }

    /**
     * Gives a bleeding mob a small jolt in a random horizontal direction, lifted slightly when it
     * is on the ground. Knockback resistance scales it down all the way to nothing.
     */
    private static void nudge(LivingEntity target) {
        if (!target.isAlive()) return;
        // Knockback resistance 0.6 leaves a scale of 0.04. Resistance of 1 or more gives 0 and no
        // push.
        double scale = NUDGE * Math.max(0.0, 1.0 - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        if (scale <= 0.0) return;
        double angle = target.getRandom().nextDouble() * Math.PI * 2.0;
        // The vertical push keeps its ratio to the horizontal: 0.04 at full strength, scaled down
        // with it.
        target.push(Math.cos(angle) * scale, target.onGround() ? NUDGE_LIFT * scale / NUDGE : 0.0,
                Math.sin(angle) * scale);
        target.hurtMarked = true;
    }

    /** Whether an entity is currently bleeding. */
    public static boolean isBleeding(Entity target) {
        return BLEEDS.containsKey(target.getUUID());
    }

    /** Drops all in-memory bleeds. */
    public static void clear() {
        BLEEDS.clear();
    }

    /**
     * Ticks every active bleed: applies accrued damage every {@link #STEP} ticks and drops bleeds
     * whose target died, unloaded or expired.
     */
    public static void tick(MinecraftServer server) {
        if (BLEEDS.isEmpty()) return;
        Iterator<Map.Entry<UUID, Bleed>> it = BLEEDS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Bleed> entry = it.next();
            Bleed bleed = entry.getValue();
            // Null when the recorded dimension no longer exists, and the bleed is then dropped.
            ServerLevel level = server.getLevel(bleed.dimension);
            // The target gone for any reason — death included — ends its bleed.
            Entity entity = level == null ? null : level.getEntity(entry.getKey());
            if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
                it.remove();
                continue;
            }

            bleed.ticksLeft--;
            // Drips land whenever the countdown crosses a multiple of STEP, so a 50-tick bleed
            // drips at 40, 30, 20, 10 and 0.
            if (bleed.ticksLeft % STEP == 0) {
                // Spread what is still owed evenly over the drips left.
                int dripsLeft = (bleed.ticksLeft / STEP) + 1;
                float dripDamage = bleed.remaining / dripsLeft;
                bleed.remaining -= dripDamage;

                Entity shooter = level.getEntity(bleed.shooter);
                DamageSource source = GunDamage.of(level, GunDamage.BLEED, shooter);
                ShotResolver.hurtKeepingFrames(target, source, dripDamage);
                nudge(target);

                level.sendParticles(BLOOD,
                        target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                        6,
                        target.getBbWidth() * 0.30, target.getBbHeight() * 0.25, target.getBbWidth() * 0.30,
                        0.02);
            }

            // The entry goes only after the drip at zero has been dealt.
            if (bleed.ticksLeft <= 0) it.remove();
        }
    }
}

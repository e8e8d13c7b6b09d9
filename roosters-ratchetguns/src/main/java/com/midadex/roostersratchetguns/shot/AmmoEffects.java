package com.midadex.roostersratchetguns.shot;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.AmmoEffect;
import com.midadex.roostersratchetguns.config.RatchetgunConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Applies an {@link AmmoDef}'s {@link AmmoEffect} payloads to a shot's outcome.
 *
 * <p>Area blasts work from the traced {@link ShotResult}s rather than from the entities each shell
 * hit: a blast detonates where a shot stopped on an entity or a block. {@link FrozenTerrain#cascade}
 * rides the same impact point. Chaining works from the entities that were damaged.
 */
final class AmmoEffects {

    private AmmoEffects() {}

    /**
     * An area effect's detonation point: where a shell came to rest. The heading is the shell's
     * direction of travel and aims the frost cascade on terrain impacts.
     */
    private record Impact(Vec3 position, Vec3 heading, boolean terrain) {}

    /**
     * Applies every effect on {@code ammo}. No-op when the ammo is null or carries no effects.
     *
     * @param pelletDamage base damage one pellet delivered; blast and burst damage are a fraction
     *                     of it
     */
    static void apply(
            ServerLevel level,
            LivingEntity shooter,
            DamageSource source,
            Map<Entity, Float> damageDealt,
            List<ShotResult> results,
            AmmoDef ammo,
            float pelletDamage
    ) {
        // Null ammo and ammo with an empty effect list both return before anything else runs.
        if (ammo == null || ammo.effects().isEmpty()) return;
        // One impact list backs both area effects, built only when one is fitted.
        List<Impact> impacts = null;
        for (AmmoEffect e : ammo.effects()) {
            boolean area = e.type() == AmmoEffect.Type.FROST_BURST || e.type() == AmmoEffect.Type.FIRE_BLAST;
            // The impact list is built with the merge radius of the first area effect in the list,
            // so a second area effect reuses that grouping.
            if (area && impacts == null) impacts = impactsOf(results, e.radius());
            switch (e.type()) {
                // Each entity bleeds for a share of what it took. For example, 8 dealt at fraction
                // 0.5 owes 4 over the effect's seconds.
                case BLEED -> damageDealt.forEach((t, dealt) ->
                        BleedTracker.apply(level, shooter, t, dealt * e.fraction(), e.seconds()));
                case BURN -> damageDealt.keySet().forEach(t -> t.igniteForSeconds(e.seconds()));
                case FROST -> damageDealt.keySet().forEach(t -> {
                    if (t instanceof LivingEntity living) {
                        // Seconds become world ticks at 20 per second, so 2.5 seconds gives 50
                        // ticks.
                        living.addEffect(new MobEffectInstance(
                                MobEffects.MOVEMENT_SLOWDOWN,
                                Math.round(e.seconds() * 20.0f), e.amplifier()
                        ));
                    }
                });
                case POISON -> damageDealt.keySet().forEach(t -> poison(t, e));
                case FROST_BURST -> impacts.forEach(i ->
                        frostBurst(level, shooter, source, i, e, pelletDamage));
                case FIRE_BLAST -> impacts.forEach(i ->
                        fireBlast(level, shooter, source, i, e, pelletDamage));
                case SHOCK -> arc(level, shooter, source, damageDealt, e);
            }
        }
    }

    private static void poison(Entity target, AmmoEffect e) {
        if (!(target instanceof LivingEntity living)) return;
        MobEffectInstance existing = living.getEffect(MobEffects.POISON);
        // The amplifier climbs at most one level per hit and is capped at the effect's amplifier,
        // but an existing higher level is never lowered. A fresh poison starts at 0 whatever the
        // effect's amplifier is. For example, existing 1 with cap 3 gives 2, and existing 4 with
        // cap 3 stays 4.
        int amplifier = existing == null ? 0 : Math.max(existing.getAmplifier(),
                Math.min(e.amplifier(), existing.getAmplifier() + 1));
        // The longer of the new duration and the time still remaining wins.
        int duration = Math.max(Math.round(e.seconds() * 20.0f),
                existing == null ? 0 : existing.getDuration());
        living.addEffect(new MobEffectInstance(MobEffects.POISON, duration, amplifier));
    }

    // ---- area effects ------------------------------------------------------------------------

    /**
     * Where this shot's rounds detonate: the resting point of each shot that stopped on an entity
     * or a block, collapsed so that near coincident terminuses make a single blast rather than
     * stacking identical detonations.
     */
    private static List<Impact> impactsOf(List<ShotResult> results, float mergeRadius) {
        List<Impact> impacts = new ArrayList<>();
        // Squared merge distance of r²/2, a threshold of r/√2. Radius 4 gives 8, so impacts closer
        // than about 2.83 blocks merge.
        double mergeDistSqr = mergeRadius * mergeRadius * 0.5;
        for (ShotResult r : results) {
            if (r.segments().isEmpty()) continue;
            ShotResult.PathSegment last = r.segments().get(r.segments().size() - 1);
            boolean terrain = last.reason() == ShotResult.End.BLOCK_STOP;
            // Only shots that stopped on a block or an entity detonate. Every other end reason
            // yields no impact.
            if (!terrain && last.reason() != ShotResult.End.ENTITY_STOP) continue;
            Vec3 dir = last.end().subtract(last.start());
            // A zero-length final segment has no direction to normalise, so it is skipped.
            if (dir.lengthSqr() < 1e-6) continue;
            Vec3 heading = dir.normalize();
            // A block end sits on the surface; pull it back a sliver so the blast sits in front of it.
            Vec3 at = terrain ? last.end().subtract(heading.scale(0.15)) : last.end();
            // Each point is checked only against impacts already kept, so the first impact in a
            // cluster stands for all of it.
            boolean duplicate = impacts.stream().anyMatch(i -> i.position().distanceToSqr(at) < mergeDistSqr);
            if (!duplicate) impacts.add(new Impact(at, heading, terrain));
        }
        return impacts;
    }

    /** Living entities whose collision box reaches {@code radius} of {@code at} (shooter excluded). */
    private static List<LivingEntity> caught(ServerLevel level, LivingEntity shooter, Vec3 at, float radius) {
        AABB box = new AABB(at, at).inflate(radius);
        // The box query is coarse. The exact test measures to the entity's bounding box, so a
        // large mob whose centre lies outside the radius is still caught.
        return level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && e != shooter
                        && e.getBoundingBox().distanceToSqr(at) <= radius * radius);
    }

    /**
     * Frost burst: damages, slows and freezes everything within radius of the impact, and on a
     * terrain impact (when block damage is allowed) lays a frost cascade across the nearby blocks.
     */
    private static void frostBurst(ServerLevel level, LivingEntity shooter, DamageSource source,
                                   Impact impact, AmmoEffect e, float pelletDamage) {
        Vec3 at = impact.position();
        for (LivingEntity t : caught(level, shooter, at, e.radius())) {
            ShotResolver.hurt(t, source, pelletDamage * e.fraction());
            int ticks = Math.round(e.seconds() * 20.0f);
            t.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, e.amplifier()));
            // Frozen ticks go past the freeze threshold by the slow's duration, so the target
            // stays fully frozen about that long. The max keeps any longer freeze already running.
            if (t.canFreeze()) t.setTicksFrozen(Math.max(t.getTicksFrozen(),
                    t.getTicksRequiredToFreeze() + ticks));
        }

        double spread = e.radius() * 0.35;
        level.sendParticles(ParticleTypes.SNOWFLAKE, at.x, at.y, at.z,
                48, spread, spread * 0.85, spread, 0.08);
        level.sendParticles(ParticleTypes.CLOUD, at.x, at.y, at.z, 10, 0.3, 0.3, 0.3, 0.05);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.0f, 0.7f);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 0.8f, 1.1f);

        // The cascade needs both a terrain impact and block damage allowed by config. Entity
        // impacts never lay frost.
        if (impact.terrain() && RatchetgunConfig.allowBlockDamage()) {
            FrozenTerrain.cascade(level, at, impact.heading(), e.length(), e.width(), e.height());
        }
    }

    /**
     * Fire blast: the shell detonates on impact in a point blast of flame and knockback. Damage
     * falls off linearly from the centre, and every entity caught is set alight for
     * {@link AmmoEffect#seconds}.
     */
    private static void fireBlast(ServerLevel level, LivingEntity shooter, DamageSource source,
                                  Impact impact, AmmoEffect e, float pelletDamage) {
        Vec3 at = impact.position();
        for (LivingEntity t : caught(level, shooter, at, e.radius())) {
            Vec3 body = t.position().add(0.0, t.getBbHeight() * 0.5, 0.0);
            double dist = body.distanceTo(at);
            // The falloff is measured from the body's mid-height and clamped to 1, because that
            // point can lie farther than the box distance used by caught().
            double falloff = Math.min(1.0, dist / e.radius());
            // Damage runs from full at the centre to half at the edge. With radius 4 and distance
            // 2 the falloff is 0.5, giving 0.75 of full damage.
            ShotResolver.hurt(t, source, (float)(pelletDamage * e.fraction() * (1.0 - falloff * 0.5)));
            t.igniteForSeconds(e.seconds());
            // Shove away from the detonation, lifted slightly.
            Vec3 push = body.subtract(at);
            // A body sitting on the detonation is pushed straight up. The lift is added without
            // renormalising, so the push vector is longer than 1.
            Vec3 dir = (push.lengthSqr() < 1.0e-4 ? new Vec3(0.0, 1.0, 0.0) : push.normalize())
                    .add(0.0, 0.35, 0.0);
            // Knockback runs from full at the centre down to 40% at the edge.
            t.setDeltaMovement(t.getDeltaMovement().add(dir.scale(e.knockback() * (1.0 - falloff * 0.6))));
            // Flags the entity so its changed velocity is sent to clients.
            t.hurtMarked = true;
        }

        // A burst, not a spray: one booming flash and a rolling mantle of fire.
        double spread = e.radius() * 0.25;
        level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y, at.z, 1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.FLAME, at.x, at.y, at.z, 70, spread, spread, spread, 0.18);
        level.sendParticles(ParticleTypes.LAVA, at.x, at.y, at.z, 14, 0.4, 0.4, 0.4, 0.0);
        level.sendParticles(ParticleTypes.SMOKE, at.x, at.y, at.z, 24, spread * 1.2, spread * 1.2, spread * 1.2, 0.06);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0f, 1.25f);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    // ---- chaining ----------------------------------------------------------------------------

    /**
     * Shock round: lightning jumps from each struck target to the nearest unspent living entities
     * within radius, up to {@link AmmoEffect#targets} per target, dealing a fraction of the damage
     * that target took. An entity is struck by at most one arc.
     */
    private static void arc(ServerLevel level, LivingEntity shooter, DamageSource source,
                            Map<Entity, Float> damageDealt, AmmoEffect e) {
        // Directly hit entities and the shooter are spent from the start, so arcs only reach
        // bystanders. Each bystander can be struck once across all origins.
        Set<Entity> spent = new HashSet<>(damageDealt.keySet());
        spent.add(shooter);

        // Origins are visited in the map's iteration order, and whichever reaches a shared
        // neighbour first claims it.
        for (Map.Entry<Entity, Float> origin : damageDealt.entrySet()) {
            Entity from = origin.getKey();
            Vec3 fromAt = from.position().add(0.0, from.getBbHeight() * 0.5, 0.0);

            List<LivingEntity> found = level.getEntitiesOfClass(LivingEntity.class,
                    from.getBoundingBox().inflate(e.radius()),
                    t -> t.isAlive() && !spent.contains(t)
                            && t.distanceToSqr(from) <= e.radius() * e.radius());
            // Nearest targets take the arc, not an arbitrary handful.
            found.sort(Comparator.comparingDouble(t -> t.distanceToSqr(from)));

            int struck = 0;
            for (LivingEntity t : found) {
                // Exactly targets() entities are struck. A count of 0 strikes none.
                if (struck++ >= e.targets()) break;
                spent.add(t);
                // Arc damage is a fraction of what this origin took, not of the pellet's base
                // damage.
                ShotResolver.hurt(t, source, origin.getValue() * e.fraction());
                sparks(level, fromAt, t.position().add(0.0, t.getBbHeight() * 0.5, 0.0));
            }
        }
    }

    /** Scatters a short electric crackle along an arc's path. */
    private static void sparks(ServerLevel level, Vec3 from, Vec3 to) {
        // About three points per block, with at least two steps. A 5-block arc has 15 steps and 16
        // points.
        int steps = Math.max(2, (int)(from.distanceTo(to) * 3.0));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z,
                    2, 0.06, 0.06, 0.06, 0.02);
        }
    }
}

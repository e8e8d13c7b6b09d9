package com.midadex.roostersratchetguns.shot;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.compat.CriticalStrikeBridge;
import com.midadex.roostersratchetguns.compat.SpellEngineBridge;
import com.midadex.roostersratchetguns.config.RatchetgunConfig;
import com.midadex.roostersratchetguns.core.GunProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Resolves the geometry of one shot: segment-by-segment block clipping, entity intersection
 * along each segment, pierce (entities) and bounce (blocks) with damage falloff. This resolves
 * one ray per pellet.
 */
public final class ShotResolver {
    /** Nudge along the block normal so the next segment doesn't start inside the block. */
    private static final double BOUNCE_NUDGE = 0.01;

    private ShotResolver() {}

    /**
     * Traces one pellet. It stops at maxSegments, when range runs out, or at any end other than a
     * bounce.
     */
    public static ShotResult resolve(ServerLevel level, LivingEntity shooter, Vec3 origin,
            Vec3 direction, GunProfile profile) {
        List<ShotResult.PathSegment> segments = new ArrayList<>();
        List<ShotResult.Hit> hits = new ArrayList<>();
        Set<Entity> alreadyHit = new HashSet<>();

        Vec3 pos = origin;
        // Normalizing means scale(remaining) reaches exactly the remaining range.
        Vec3 dir = direction.normalize();
        double remaining = profile.range();
        int pierceLeft = profile.pierce();
        int bouncesLeft = profile.bounces();
        float damage = profile.damage();

        for (int segIndex = 0; segIndex < profile.maxSegments() && remaining > 0; segIndex++) {
            Vec3 farPoint = pos.add(dir.scale(remaining));

            // Fluids are ignored, so shots pass through water and lava.
            BlockHitResult blockHit = level.clip(new ClipContext(pos, farPoint,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
            boolean blockStopped = blockHit.getType() != HitResult.Type.MISS;
            Vec3 segmentEnd = blockStopped ? blockHit.getLocation() : farPoint;
            ShotResult.End end = blockStopped ? ShotResult.End.BLOCK_STOP : ShotResult.End.MAX_RANGE;

            // Entities along the segment, nearest first; each entity is hit at most once per shot.
            AABB sweep = new AABB(pos, segmentEnd).inflate(1.0);
            // The sweep box is inflated by 1 so entities reaching past the segment's box are
            // tested. "from" never moves; excluding alreadyHit entities stops repeat returns.
            Vec3 from = pos;
            EntityHitResult hit;
            while ((hit = ProjectileUtil.getEntityHitResult(level, shooter, from, segmentEnd, sweep,
                    entity -> entity.isPickable() && !entity.isSpectator() && entity.isAlive()
                            && !alreadyHit.contains(entity))) != null) {
                Entity target = hit.getEntity();
                alreadyHit.add(target);
                // The hit result stands at the target's feet; the shot met it where it entered the
                // box the search used.
                Vec3 point = target.getBoundingBox().inflate(0.3).clip(from, segmentEnd).orElse(hit.getLocation());
                // segments.size() is the index this segment gets when it is added below. The hit
                // records damage before this pierce's falloff.
                hits.add(new ShotResult.Hit(target, point, segments.size(), damage));
                if (pierceLeft > 0) {
                    pierceLeft--;
                    // With damage 10 and falloff 0.7, successive targets take 10, 7, then 4.9.
                    damage *= profile.pierceFalloff();
                    continue; // the shot continues to the block; scan only upcoming hits
                }
                // An entity stop shortens the segment to the hit, and the end is no longer
                // BLOCK_STOP, so it cannot bounce.
                segmentEnd = point;
                end = ShotResult.End.ENTITY_STOP;
                blockStopped = false;
                break;
            }

            if (end == ShotResult.End.BLOCK_STOP && bouncesLeft > 0) {
                end = ShotResult.End.BLOCK_BOUNCE;
            }
            segments.add(new ShotResult.PathSegment(pos, segmentEnd, end));

            if (end != ShotResult.End.BLOCK_BOUNCE) {
                break;
            }
            // Range is spent across the whole path, including bounces.
            remaining -= pos.distanceTo(segmentEnd);
            Vec3 normal = Vec3.atLowerCornerOf(blockHit.getDirection().getNormal());
            // Reflects with r = d - 2(d·n)n. For d=(1,-1,0) and n=(0,1,0), r is (1,1,0) before
            // normalizing.
            dir = dir.subtract(normal.scale(2 * dir.dot(normal))).normalize();
            pos = segmentEnd.add(normal.scale(BOUNCE_NUDGE));
            bouncesLeft--;
            damage *= profile.bounceFalloff();
        }
        return new ShotResult(segments, hits);
    }

    /**
     * Sums each target's pellet hits, deals them once per target with a critical-strike roll,
     * then hands the dealt damage to the ammo effects.
     */
    public static void applyDamage(ServerLevel level, LivingEntity shooter, List<ShotResult> results,
            AmmoDef ammo, float pelletDamage, ItemStack weapon) {
        // Pellets on the same target are summed into one hurt call, for example 8 pellets of 3
        // giving 24. Insertion order keeps first-hit order.
        Map<Entity, Float> totals = new LinkedHashMap<>();
        for (ShotResult result : results) {
            for (ShotResult.Hit hit : result.hits()) {
                totals.merge(hit.target(), hit.damage(), Float::sum);
            }
        }
        boolean piercing = ammo != null && ammo.armorPiercing();
        Supplier<DamageSource> source = () -> piercing
                ? GunDamage.of(level, GunDamage.ARMOR_PIERCING, shooter) : GunDamage.shot(level, shooter);
        // Built once for the ammo effects; each target gets its own fresh source from the
        // supplier.
        DamageSource sharedSource = source.get();

        Map<Entity, Float> dealt = new LinkedHashMap<>();
        totals.forEach((target, damage) -> {
            DamageSource hitSource = source.get();
            CriticalStrikeBridge.Critical critical = CriticalStrikeBridge.roll(shooter, hitSource, damage);
            float amount = critical == null ? damage : critical.amount();
            boolean landed = hurt(target, hitSource, amount);
            if (landed && critical != null) {
                CriticalStrikeBridge.playEffects(target);
            }
            // Recorded even when the hit did not land.
            dealt.put(target, amount);
            if (landed && shooter instanceof Player shootingPlayer) {
                SpellEngineBridge.arrowImpact(shootingPlayer, weapon, target, hitSource, amount);
            }
        });
        AmmoEffects.apply(level, shooter, sharedSource, dealt, results, ammo, pelletDamage);
    }

    /**
     * A gun hit: bypasses the vanilla hurt cooldown and takes the PvP multiplier. Returns whether
     * the hit landed; callers layer extra per-hit effects on top when it did.
     */
    public static boolean hurt(Entity target,
            DamageSource source, float damage) {
        // Clearing the hurt cooldown lets successive gun hits land within the vanilla
        // invulnerability window.
        target.invulnerableTime = 0;
        return target.hurt(source, againstPlayers(target, source, damage));
    }

    /** Server-tunable player-versus-player multiplier on gun damage. */
    private static float againstPlayers(Entity target,
            DamageSource source, float damage) {
        // Applies only when a player damages another player, never to self-damage.
        return target instanceof Player
                && source.getEntity() instanceof Player
                && source.getEntity() != target
                ? damage * RatchetgunConfig
                        .pvpDamageMultiplier() : damage;
    }

    /** Same, but the victim keeps their current invulnerableTime afterwards. */
    public static void hurtKeepingFrames(Entity target,
            DamageSource source, float damage) {
        int frames = target.invulnerableTime;
        target.invulnerableTime = 0;
        target.hurt(source, againstPlayers(target, source, damage));
        // Restores the victim's previous frames, so this hit does not start a new cooldown.
        target.invulnerableTime = frames;
    }
}

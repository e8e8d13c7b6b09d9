/*
 * Sends a bullet-whiz sound to players near a shot's path: each player in the level is skipped if
 * they fired, are spectating, or were hit by any pellet. Others are rate-limited through a static
 * map of the game tick they last heard one, shared by every call and keyed by UUID. For the rest,
 * the nearest point on all pellet segments to an ear point is found, and a sound packet goes to
 * that player alone at that point.
 */
package com.midadex.roostersratchetguns.shot;

import com.midadex.roostersratchetguns.registry.ModSounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The bullet-passby cue: when a shot passes within a few blocks of a player who neither fired it
 * nor was hit, they hear the whiz at the closest point of the path. Rate limited per player.
 */
public final class PassBy {
    private static final double RADIUS = 7.0;
    private static final int MIN_TICKS_BETWEEN = 3;
    private static final int MAX_TRACKED = 128;
    private static final Map<UUID, Long> LAST_HEARD = new HashMap<>();

    private PassBy() {}

    /** Notifies near-miss players of the shot paths in {@code results}. */
    public static void notifyNearby(ServerLevel level, Entity shooter, List<ShotResult> results) {
        long now = level.getGameTime();
        // The map may reach 129 entries before being cleared wholesale, which also resets every
        // player's rate limit.
        if (LAST_HEARD.size() > MAX_TRACKED) { LAST_HEARD.clear(); }
        for (ServerPlayer listener : level.players()) {
            if (listener == shooter || listener.isSpectator() || results.stream()
                    .anyMatch(r -> r.hits().stream().anyMatch(hit -> hit.target() == listener))) {
                continue; // the shooter and players who were hit get no passby
            }
            Long last = LAST_HEARD.get(listener.getUUID());
            // With a gap of 3, a player who heard at tick 100 is skipped at ticks 101 and 102 and
            // hears again from tick 103.
            if (last != null && now - last < MIN_TICKS_BETWEEN) { continue; }
            // Ear sits at 60% of the bounding-box height, e.g. 1.08 above the feet for a 1.8-tall
            // box.
            Vec3 ear = listener.position().add(0, listener.getBbHeight() * 0.6, 0);
            Vec3 closest = closestPointOnPaths(results, ear);
            // Squared distances are compared, so 49 stands for 7 blocks; null means the results
            // held no segments.
            if (closest == null || closest.distanceToSqr(ear) > RADIUS * RADIUS) { continue; }

            LAST_HEARD.put(listener.getUUID(), now);
            // Pitch varies randomly between 0.92 and 1.08.
            listener.connection.send(new ClientboundSoundPacket(
                    BuiltInRegistries.SOUND_EVENT
                            .wrapAsHolder(ModSounds.BULLET_PASSBY.get()),
                    SoundSource.PLAYERS, closest.x, closest.y, closest.z, 1f,
                    0.92f + level.random.nextFloat() * 0.16f, level.random.nextLong()));
        }
    }

    private static Vec3 closestPointOnPaths(List<ShotResult> results, Vec3 point) {
        Vec3 best = null;
        double bestDistSqr = Double.MAX_VALUE;
        for (ShotResult result : results) {
            for (ShotResult.PathSegment segment : result.segments()) {
                Vec3 candidate = closestPointOnSegment(segment.start(), segment.end(), point);
                double distSqr = candidate.distanceToSqr(point);
                // Strict less-than keeps the first segment on ties.
                if (distSqr < bestDistSqr) {
                    bestDistSqr = distSqr;
                    best = candidate;
                }
            }
        }
        return best;
    }

    private static Vec3 closestPointOnSegment(Vec3 a, Vec3 b, Vec3 p) {
        Vec3 ab = b.subtract(a);
        double lengthSqr = ab.lengthSqr();
        // A near-zero-length segment returns its start, avoiding division by zero.
        if (lengthSqr < 1e-9) { return a; }
        // Projection clamped to the segment: for a=(0,0,0), b=(10,0,0), p=(12,3,0), t=120/100=1.2
        // clamps to 1, giving b.
        double t = Math.max(0, Math.min(1, p.subtract(a).dot(ab) / lengthSqr));
        return a.add(ab.scale(t));
    }
}

package com.midadex.roostersratchetguns.entity;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.AmmoEffect;
import com.midadex.roostersratchetguns.ammo.CarrierSpec;
import com.midadex.roostersratchetguns.ammo.RoundKind;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.midadex.roostersratchetguns.registry.ModEntities;
import com.midadex.roostersratchetguns.shot.GunDamage;
import com.midadex.roostersratchetguns.shot.ShotResolver;
import com.midadex.roostersratchetguns.shot.ShotResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A round that carries its {@link com.midadex.roostersratchetguns.ammo.CarrierSpec spec}
 * — real flight, not a hitscan line.
 *
 * <h2>Server simulation</h2>
 * {@link #tick()} steers (homing), zaps if due, then sweeps the frame's motion with
 * {@link ProjectileUtil#getEntityHitResult} like a vanilla projectile — segment against
 * entity AABBs — and bounces off terrain via a block raycast. Entity hits go straight
 * into {@link ShotResolver#applyDamage}. Detonating rounds get no pierce or bounces, so they stop
 * at the first entity or block; bouncing carriers reflect the velocity vector and keep flying.
 *
 * <h2>Client rendering</h2>
 * The entity carries a {@link ClientSide} handler so nothing client-only loads on a dedicated
 * server; visuals are shaped by the synched {@link RoundKind}, size and outer/core colours.
 * Impacts ride the entity event {@link #EVENT_IMPACT}, which reaches every tracking client;
 * zapping is server→client particles along the beam.
 *
 * <h2>Natural termination</h2>
 * Each round carries an absolute lifetime measured from creation; when it's spent the round fizzles
 * in place (fade event, no blast). Homing seeks the nearest unstruck hostile within
 * {@link CarrierSpec#homingRange()} inside the view cone, line of sight required (obstructed
 * targets can be taken later when in view), turning at most {@link CarrierSpec#homing()}°/tick
 * toward a target re-chosen every {@link #RETARGET_TICKS} ticks.
 */
public class CarrierRound extends ThrowableProjectile {
    /** Impact burst at the entity position. */
    public static final byte EVENT_IMPACT = 3;
    /** Lifetime fade at the entity position. */
    public static final byte EVENT_FIZZLE = 4;

    private static final EntityDataAccessor<Byte> KIND =
            SynchedEntityData.defineId(CarrierRound.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Float> SIZE =
            SynchedEntityData.defineId(CarrierRound.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> OUTER =
            SynchedEntityData.defineId(CarrierRound.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> CORE =
            SynchedEntityData.defineId(CarrierRound.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> GRAVITY =
            SynchedEntityData.defineId(CarrierRound.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DRAG =
            SynchedEntityData.defineId(CarrierRound.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> ZAP_INTERVAL =
            SynchedEntityData.defineId(CarrierRound.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> ZAP_RADIUS =
            SynchedEntityData.defineId(CarrierRound.class, EntityDataSerializers.FLOAT);

    /** Entity hitbox growth per block of round size, plus a small base. */
    private static final float CATCH_PER_SIZE = 0.15F;
    /** How often (ticks) the homing seek re-evaluates its target. */
    private static final int RETARGET_TICKS = 5;
    /** Homing acquisition cone from "straight ahead" (dot product) — ~70°. */
    private static final double HOMING_CONE_COS = Math.cos(Math.toRadians(70));

    /** Client-side visuals — null on a dedicated server. */
    @Nullable
    public static ClientSide client;

    @Nullable
    private AmmoDef ammo;
    @Nullable
    private CarrierSpec spec;
    /** The weapon this round was fired from, passed along with every hit. */
    private ItemStack weapon = ItemStack.EMPTY;
    /** Current flight damage — starts at the profile's damage, decays on each pierce/bounce. */
    private float damage;
    /** The weapon's per-pellet damage, passed to every hit and scaled for zaps. */
    private float pelletDamage;
    private int pierceLeft;
    private int bouncesLeft;
    private float pierceFalloff = 1f;
    private float bounceFalloff = 1f;
    /** Entities already struck — a pierced carrier must not hit the same body every tick of its lifetime. */
    private final Set<Integer> struck = new HashSet<>();
    /** Entities that already got the flight's area effect — exactly once, the moment the flight
     *  first comes within {@link CarrierSpec#grazeRadius()}. */
    private final Set<Integer> grazed = new HashSet<>();
    /** Current homing target, re-established every {@link #RETARGET_TICKS} ticks. */
    @Nullable
    private LivingEntity homingTarget;

    @Nullable
    public Vec3 muzzleOffset;
    /** Client guard: set once the first-tick setup has run. */
    public boolean clientStarted;

    public CarrierRound(EntityType<? extends CarrierRound> type, Level level) {
        super(type, level);
    }

    /** Fire one carrier round. {@code pelletDamage} is the weapon's per-pellet damage (zap scaling);
     *  {@code shotProfile} supplies the damage/pierce/bounce the round carries in flight. */
    public static CarrierRound launch(ServerLevel level, LivingEntity shooter, Vec3 origin, Vec3 direction,
                                      CarrierSpec spec, @Nullable AmmoDef ammo, TrailStyle trail,
                                      GunProfile shotProfile, float pelletDamage, ItemStack weapon) {
        CarrierRound round = new CarrierRound(ModEntities.CARRIER_ROUND.get(), level);
        round.setOwner(shooter);
        round.ammo = ammo;
        round.spec = spec;
        // Copied, so later changes to the held stack do not reach this round's hits.
        round.weapon = weapon.copy();
        round.damage = shotProfile.damage();
        round.pelletDamage = pelletDamage;
        boolean detonates = ammo != null && ammo.detonates();
        // Detonating rounds get no pierce or bounces; others add the spec's extras to the
        // profile's.
        round.pierceLeft = detonates ? 0 : shotProfile.pierce() + spec.extraPierce();
        round.bouncesLeft = detonates ? 0 : shotProfile.bounces() + spec.extraBounces();
        round.pierceFalloff = shotProfile.pierceFalloff();
        round.bounceFalloff = shotProfile.bounceFalloff();
        // Synced as an enum ordinal, so kind() on the client decodes it by the same constant
        // order.
        round.entityData.set(KIND, (byte) RoundKind.of(ammo).ordinal());
        round.entityData.set(SIZE, spec.size());
        // Masked to 24-bit RGB, dropping any alpha byte.
        round.entityData.set(OUTER, trail.outer() & 0xFFFFFF);
        round.entityData.set(CORE, trail.core() & 0xFFFFFF);
        round.entityData.set(GRAVITY, spec.gravity());
        round.entityData.set(DRAG, spec.drag());
        round.entityData.set(ZAP_INTERVAL, spec.zapInterval());
        round.entityData.set(ZAP_RADIUS, spec.zapRadius());
        round.setPos(origin);
        // Direction is normalised, so the spec speed is blocks per tick: speed 3 moves 3 blocks a
        // tick.
        round.setDeltaMovement(direction.normalize().scale(spec.speed()));
        level.addFreshEntity(round);
        return round;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults hold until launch overwrites them; a round built any other way stays plain and
        // static.
        builder.define(KIND, (byte) RoundKind.PLAIN.ordinal());
        builder.define(SIZE, 1.0F);
        builder.define(OUTER, TrailStyle.DEFAULT.outer() & 0xFFFFFF);
        builder.define(CORE, TrailStyle.DEFAULT.core() & 0xFFFFFF);
        builder.define(GRAVITY, 0.0F);
        builder.define(DRAG, 0.0F);
        builder.define(ZAP_INTERVAL, 0);
        builder.define(ZAP_RADIUS, 0.0F);
    }

    public RoundKind kind() {
        return RoundKind.byOrdinal(entityData.get(KIND));
    }

    public float size() {
        return entityData.get(SIZE);
    }

    public int outerColour() {
        return entityData.get(OUTER);
    }

    public int coreColour() {
        return entityData.get(CORE);
    }

    public int zapInterval() {
        return entityData.get(ZAP_INTERVAL);
    }

    public float zapRadius() {
        return entityData.get(ZAP_RADIUS);
    }

    /** True on the ticks a zapping round fires a bolt. */
    public boolean zapsThisTick() {
        int interval = zapInterval();
        // Interval 0 disables zapping; tick 0 is skipped, so interval 10 fires on ticks 10, 20, 30
        // and so on.
        return interval > 0 && tickCount > 0 && tickCount % interval == 0;
    }

    @Override
    public void tick() {
        // baseTick, not super.tick, so the vanilla throwable's own move and collision do not also
        // run; this method does both.
        baseTick();

        Vec3 travel = getDeltaMovement();
        Vec3 from = position();
        Vec3 to = from.add(travel);

        if (level() instanceof ServerLevel server) {
            // Flight state is never written to save data, so a reloaded round has no spec and is
            // dropped here; a dead or missing shooter also ends the round.
            if (spec == null || !(getOwner() instanceof LivingEntity shooter) || !shooter.isAlive()) {
                discard();
                return;
            }
            // Lifetime in ticks, strictly exceeded: a lifetime of 100 fizzles on tick 101.
            if (tickCount > spec.lifetime()) {
                fizzle(server);
                return;
            }
            // Homing: fold this tick's turn in before anything moves, so the frame's sweep already
            // knows where the round is going.
            Vec3 steered = steer(server, shooter, travel);
            // steer returns the same object when it does not turn, so this reference test only
            // changes the velocity on a real turn.
            if (steered != travel) {
                travel = steered;
                setDeltaMovement(travel);
                // Flags the velocity change so it is sent to tracking clients.
                hasImpulse = true;
            }

            if (zapsThisTick()) {
                zap(server, shooter);
            }

            Vec3 landed = travel(server, shooter, from, travel);
            // A strike or wall stop has already placed and discarded the round, so the setPos
            // below must not run.
            if (isRemoved()) {
                return;
            }
            graze(server, shooter, from, landed);
            to = landed;
            // A bounce replaced the velocity inside travel, so re-read it for the gravity and drag
            // step.
            travel = getDeltaMovement();
        } else if (client != null) {
            client.tick(this);
        }

        setPos(to);
        // Gravity and drag feed the next tick's velocity — whatever the frame's sweep did, the
        // round keeps flying from where it actually ended up.
        float drag = entityData.get(DRAG);
        float gravity = entityData.get(GRAVITY);
        // Next velocity = v·(1 - drag) - gravity on y: v = (2, 0, 0), drag 0.01, gravity 0.03
        // gives (1.98, -0.03, 0).
        setDeltaMovement(travel.scale(1.0 - drag).add(0.0, -gravity, 0.0));
        // Rotation follows motion — must run every tick or the pose is frozen at spawn.
        updateRotation();
    }

    /**
     * Sweep the flight through the frame: step leg by leg against terrain (vanilla's block clip, so
     * shapes are respected), and at every leg look for entities in the swept corridor — closest one
     * first — striking, piercing, stopping, or ricocheting. Returns where the round ended up;
     * {@link #isRemoved()} means it stopped (struck, or hit a block with no bounces left).
     */
    private Vec3 travel(ServerLevel level, LivingEntity shooter, Vec3 from, Vec3 frame) {
        Vec3 pos = from;
        Vec3 remaining = frame;
        // At most four legs per tick, each bounce using one, so a round caught between walls
        // cannot loop without end inside a single tick.
        for (int leg = 0; leg < 4 && remaining.lengthSqr() > 1.0E-8; leg++) {
            Vec3 to = pos.add(remaining);
            BlockHitResult block = level.clip(new ClipContext(pos, to, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this));
            // Entities only up to the first wall the leg crosses.
            Vec3 limit = block.getType() == HitResult.Type.MISS ? to : block.getLocation();

            // Keep sweeping from the leg start until no unstruck entity is left; each hit joins
            // struck and is filtered out next pass, so this loop ends once the corridor is empty
            // or a hit stops the round.
            while (true) {
                // Catch radius grows with the synced size: size 1 gives 0.25 blocks, size 2 gives
                // 0.4; the search box adds one more block around that.
                float inflate = CATCH_PER_SIZE * size() + 0.1F;
                Vec3 legFrom = pos;
                EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level, this, legFrom, limit,
                        new AABB(legFrom, limit).inflate(inflate + 1.0),
                        candidate -> canHitEntity(candidate) && !struck.contains(candidate.getId()),
                        inflate);
                if (entityHit == null) {
                    break;
                }
                Entity hit = entityHit.getEntity();
                // Recorded before the damage is applied, so this body is skipped on later passes
                // and ticks.
                struck.add(hit.getId());
                // Stop once no pierces are left; detonating rounds start with zero, so they always
                // stop on their first entity.
                boolean stops = pierceLeft <= 0;
                // The hit result stands at the target's feet; the round met it where the leg
                // entered the box the search used.
                Vec3 point = hit.getBoundingBox().inflate(inflate).clip(legFrom, limit).orElse(entityHit.getLocation());
                strike(level, shooter, hit, point, remaining, stops);
                if (stops) {
                    impact(level, point);
                    return point;
                }
                pierceLeft--;
                // Decay applies after the strike, so the body just hit takes the undecayed damage:
                // 10 with falloff 0.8 becomes 8, then 6.4.
                damage *= pierceFalloff;
            }

            // No wall on this leg: the round ends at the leg end.
            if (block.getType() == HitResult.Type.MISS) {
                return limit;
            }
            if (bouncesLeft > 0) {
                bouncesLeft--;
                damage *= bounceFalloff;
                // Ricochet: reflect the face normal, keep the leftover distance and speed.
                Vec3 normal = Vec3.atLowerCornerOf(block.getDirection().getNormal());
                Vec3 leftover = to.subtract(limit);
                // Mirror reflection r = d - 2(d·n)n: d = (1, -1, 0) off a floor with n = (0, 1, 0)
                // gives (1, 1, 0), so speed is kept and only the normal component flips.
                Vec3 reflected = remaining.subtract(normal.scale(2.0 * remaining.dot(normal)));
                // The velocity keeps its speed even when remaining was shortened by an earlier bounce.
                setDeltaMovement(reflected.normalize().scale(getDeltaMovement().length()));
                hasImpulse = true;
                level.playSound(null, limit.x, limit.y, limit.z, SoundEvents.CHAIN_HIT,
                        SoundSource.PLAYERS, 0.6F, 1.6F);
                // Restart 0.01 blocks off the face, so the next leg's clip does not begin inside
                // the block it just left.
                pos = limit.add(normal.scale(0.01));
                // The next leg covers only the distance the blocked leg had left, now along the
                // reflected direction.
                remaining = reflected.normalize().scale(leftover.length());
            } else {
                // Wall stop: apply the block-stop shot, then detonate just short of the wall.
                Vec3 heading = remaining.lengthSqr() < 1.0E-8 ? new Vec3(0, -1, 0) : remaining.normalize();
                // The block-stop path is one block long, ending at the wall hit point.
                List<ShotResult.PathSegment> path = List.of(
                        new ShotResult.PathSegment(
                                limit.subtract(heading), limit,
                                ShotResult.End.BLOCK_STOP));
                ShotResolver.applyDamage(level, shooter,
                        List.of(new ShotResult(path, List.of())),
                        ammo, pelletDamage, weapon);
                // Burst and cloud go 0.15 blocks short of the wall, along the heading.
                impact(level, limit.subtract(heading.scale(0.15)));
                return limit;
            }
        }
        // Legs used up: the round stays at the last bounce point, since what is left of the frame
        // was not clipped against blocks.
        return pos;
    }

    /** One struck target: damage through the shared pipeline, ending the path at the entity when
     *  the round stops there. */
    private void strike(ServerLevel level, LivingEntity shooter, Entity hit, Vec3 point,
                        Vec3 direction, boolean terminal) {
        // A near-zero direction falls back to +z so the segment still has length.
        Vec3 heading = direction.lengthSqr() < 1.0E-8 ? new Vec3(0, 0, 1) : direction.normalize();
        ShotResult.PathSegment tip =
                new ShotResult.PathSegment(
                        point.subtract(heading), point,
                        terminal ? ShotResult.End.ENTITY_STOP
                                : ShotResult.End.MAX_RANGE);
        var shot = new ShotResult(
                List.of(tip),
                List.of(new ShotResult.Hit(hit, point, 0, damage)));
        ShotResolver.applyDamage(level, shooter, List.of(shot), ammo, pelletDamage, weapon);
    }

    private void impact(ServerLevel level, Vec3 at) {
        // Move to the impact point first so the cloud and event happen there.
        setPos(at);
        linger(level, at);
        // Broadcast before discard so the event goes out while the round is still tracked.
        level.broadcastEntityEvent(this, EVENT_IMPACT);
        discard();
    }

    /** Lifetime over: pop where it is — no blast, just the fade and discard. */
    private void fizzle(ServerLevel level) {
        level.broadcastEntityEvent(this, EVENT_FIZZLE);
        discard();
    }

    @Override
    public void handleEntityEvent(byte id) {
        // On a dedicated server client is null, so these events fall through to the default
        // handling.
        if ((id == EVENT_IMPACT || id == EVENT_FIZZLE) && client != null) {
            client.event(this, id);
            return;
        }
        super.handleEntityEvent(id);
    }

    /**
     * Homing: bend the flight direction toward the acquired target by at most the spec's
     * {@code homing} degrees per tick (speed preserved) — blend between heading and target
     * direction with the fraction clamped to the turn budget, so the round arcs through corners
     * like a seeker instead of snapping. Returns the same vector object when not steering.
     */
    private Vec3 steer(ServerLevel level, LivingEntity shooter, Vec3 travel) {
        if (spec == null || spec.homing() <= 0.0F || travel.lengthSqr() < 1.0E-8) {
            return travel;
        }
        // Reacquire on a cadence, but immediately once the target is lost.
        if (tickCount % RETARGET_TICKS == 1 || homingTarget == null || !homingTarget.isAlive()
                || struck.contains(homingTarget.getId())) {
            homingTarget = findHomingTarget(level, shooter, travel);
        }
        if (homingTarget == null) {
            return travel;
        }
        Vec3 wanted = homingTarget.getBoundingBox().getCenter().subtract(position());
        // A target centre within 0.001 blocks cannot give a direction, so no turn is made.
        if (wanted.lengthSqr() < 1.0E-6) {
            return travel;
        }
        double speed = travel.length();
        // Speed is non-zero here, guarded by the length check at the top.
        Vec3 current = travel.scale(1.0 / speed);
        Vec3 desired = wanted.normalize();
        // Rounding can push the dot product just past ±1, where acos returns NaN.
        double angle = Math.acos(Mth.clamp(current.dot(desired), -1.0, 1.0));
        double budget = Math.toRadians(spec.homing());
        if (angle <= budget) {
            // Within the turn budget, aim straight at the target.
            return desired.scale(speed);
        }
        // Fraction of the way to turn: a 5° budget against a 90° error gives t ≈ 0.056; the
        // normalised blend turns close to, not exactly, the budget.
        double t = budget / angle;
        Vec3 steered = current.scale(1.0 - t).add(desired.scale(t)).normalize();
        return steered.scale(speed);
    }

    /** Nearest qualifying target: live, unstruck hostiles within {@link CarrierSpec#homingRange()},
     *  inside the view cone, with line of sight. */
    @Nullable
    private LivingEntity findHomingTarget(ServerLevel level, LivingEntity shooter, Vec3 travel) {
        Vec3 heading = travel.normalize();
        Vec3 origin = position();
        float range = spec.homingRange();
        // Only Enemy mobs count; the cone test uses the box centre, and cos 70° ≈ 0.342. The box
        // search reaches past range at its corners, so the squared-distance gate trims it back.
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(range), candidate ->
                        candidate instanceof Enemy && candidate.isAlive()
                                && candidate != shooter && !struck.contains(candidate.getId())
                                && candidate.distanceToSqr(origin) <= range * range
                                && candidate.getBoundingBox().getCenter().subtract(origin).normalize()
                                        .dot(heading) >= HOMING_CONE_COS
                                && clearPath(level, origin, candidate.getBoundingBox().getCenter()));
        return candidates.stream()
                .min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(origin)))
                .orElse(null);
    }

    /** Line of sight for homing acquisition — zap targeting has no such check. */
    private boolean clearPath(ServerLevel level, Vec3 from, Vec3 to) {
        BlockHitResult block = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        return block.getType() == HitResult.Type.MISS;
    }

    /** Zap discharge: the server picks the living entity closest to the round within the zap
     *  radius, shocks it for the spec's fraction of the weapon's per-pellet damage, and draws a
     *  chain of sparks along the beam. Targeting is not line-of-sight limited. */
    private void zap(ServerLevel level, LivingEntity shooter) {
        // Any living entity but the shooter qualifies, hostile or not, and bodies already struck
        // stay eligible.
        LivingEntity victim = nearestZapTarget(level, this, zapRadius(), shooter);
        if (victim == null || spec == null) {
            return;
        }
        // Zap damage is a fraction of per-pellet damage: 8 × 0.25 gives 2.
        ShotResolver.hurt(victim, GunDamage.shot(level, shooter), pelletDamage * spec.zapFraction());
        Vec3 start = position();
        Vec3 end = victim.getBoundingBox().getCenter();
        // Three segments per block, at least two; a 4-block beam gives 12 segments and 13
        // particles, both ends included.
        int segments = Math.max(2, (int) (start.distanceTo(end) * 3));
        for (int i = 0; i <= segments; i++) {
            Vec3 point = start.lerp(end, i / (double) segments);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x, point.y, point.z,
                    1, 0.04, 0.04, 0.04, 0.01);
        }
        level.playSound(null, end.x, end.y, end.z, SoundEvents.LIGHTNING_BOLT_IMPACT,
                SoundSource.PLAYERS, 0.35F, 1.9F);
    }

    /** Nearest living, non-spectator entity (other than the shooter) within {@code radius} of the
     *  round's position — candidates by AABB overlap, filtered by the distance gate. */
    @Nullable
    public static LivingEntity nearestZapTarget(Level level, CarrierRound round, float radius,
                                                @Nullable Entity shooter) {
        Vec3 origin = round.position();
        return level.getEntitiesOfClass(LivingEntity.class, round.getBoundingBox().inflate(radius),
                candidate -> candidate.isAlive() && candidate != shooter && !candidate.isSpectator()
                        && candidate.distanceToSqr(origin) <= radius * radius)
                .stream()
                .min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(origin)))
                .orElse(null);
    }

    /**
     * Anyone whose body comes within {@code grazeRadius} of the flight path takes the ammo's
     * burn/frost/poison effect — exactly once per target per flight. Uses real segment distance,
     * so near-misses an entity sweep would skip still count.
     */
    private void graze(ServerLevel level, LivingEntity shooter, Vec3 from, Vec3 to) {
        if (spec == null || spec.grazeRadius() <= 0.0F || ammo == null) {
            return;
        }
        float radius = spec.grazeRadius();
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class,
                new AABB(from, to).inflate(radius),
                candidate -> candidate.isAlive() && candidate != shooter
                        && !struck.contains(candidate.getId()) && !grazed.contains(candidate.getId()));
        for (LivingEntity victim : candidates) {
            // Threshold is the graze radius plus half the body width: radius 1 and width 0.6 reach
            // 1.3 blocks from the body centre.
            if (distanceToSegment(victim.getBoundingBox().getCenter(), from, to)
                    > radius + victim.getBbWidth() * 0.5) {
                continue;
            }
            // Marked before the effects, so each body is grazed once per flight.
            grazed.add(victim.getId());
            for (AmmoEffect effect : ammo.effects()) {
                switch (effect.type()) {
                    case FROST -> victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 0));
                    // Burn is capped at two seconds however long the ammo's effect is.
                    case BURN -> victim.igniteForSeconds(Math.min(2.0F, effect.seconds()));
                    case POISON -> victim.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0));
                }
            }
        }
    }

    /** Distance from a point to a line segment (clamped projection). */
    private static double distanceToSegment(Vec3 point, Vec3 from, Vec3 to) {
        Vec3 leg = to.subtract(from);
        double length = leg.lengthSqr();
        // A zero-length segment measures from its start point.
        double along = length < 1.0E-8 ? 0.0
                : Mth.clamp(point.subtract(from).dot(leg) / length, 0.0, 1.0);
        return point.distanceTo(from.add(leg.scale(along)));
    }

    /** Lingering pools: a real {@link AreaEffectCloud} carrying the ammo's frost/poison effects for
     *  the spec's lingerSeconds — server-spawned, so it persists on its own. */
    private void linger(ServerLevel level, Vec3 at) {
        if (spec == null || spec.lingerSeconds() <= 0.0F || ammo == null) {
            return;
        }
        // Seconds to ticks: 3.5 s gives 70.
        int duration = Math.round(spec.lingerSeconds() * 20);
        List<MobEffectInstance> effects = new ArrayList<>();
        for (AmmoEffect effect : ammo.effects()) {
            switch (effect.type()) {
                case FROST, FROST_BURST ->
                        effects.add(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, effect.amplifier()));
                case POISON ->
                        effects.add(new MobEffectInstance(MobEffects.POISON, 80, Math.min(1, effect.amplifier())));
                default -> {
                    // other effects don't linger
                }
            }
        }
        if (effects.isEmpty()) {
            return;
        }
        // Cloud centre sits 0.4 blocks below the impact point.
        AreaEffectCloud cloud = new AreaEffectCloud(level, at.x, at.y - 0.4, at.z);
        if (getOwner() instanceof LivingEntity livingOwner) {
            cloud.setOwner(livingOwner);
        }
        cloud.setRadius(2.5F);
        // The cloud shrinks by 0.1 each time it applies its effects to an entity.
        cloud.setRadiusOnUse(-0.1F);
        cloud.setWaitTime(5);
        cloud.setDuration(duration);
        // Shrinks the radius by 1.5 across the duration, from 2.5 to 1.0 apart from use shrinkage.
        cloud.setRadiusPerTick(-1.5F / duration);
        cloud.setPotionContents(new PotionContents(
                Optional.empty(), Optional.of(outerColour()), effects));
        level.addFreshEntity(cloud);
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // The owner and other carrier rounds are never hit, so rounds do not collide with each
        // other.
        if (!super.canHitEntity(target) || target == getOwner() || target instanceof CarrierRound) {
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Rendered only within 160 blocks.
        return distance < 160.0 * 160.0;
    }

    @Override
    public boolean isPickable() {
        // Not pickable, so crosshair targeting passes through the round.
        return false;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only base projectile data is saved; pierce, bounces, damage and spec are lost on reload.
        super.addAdditionalSaveData(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
    }

    /**
     * Client-only visuals. Per-tick work is handed the entity; impact and fizzle arrive as the
     * {@link #EVENT_IMPACT} / {@link #EVENT_FIZZLE} entity events so they appear for every
     * tracking player.
     */
    public interface ClientSide {
        /** Per client tick while alive. */
        void tick(CarrierRound round);

        /** Impact or fizzle event. */
        void event(CarrierRound round, byte id);
    }
}

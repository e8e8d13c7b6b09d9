package com.midadex.roostersratchetguns.client.round;

import com.midadex.roostersratchetguns.ammo.RoundKind;
import com.midadex.roostersratchetguns.client.MuzzleTracker;
import com.midadex.roostersratchetguns.client.trail.MuzzleFlash;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.midadex.roostersratchetguns.entity.CarrierRound;

import dev.solbevan.atlasvfx.FxDensity;
import dev.solbevan.atlasvfx.FxShapes;
import dev.solbevan.atlasvfx.FxStyle;
import dev.solbevan.atlasvfx.FxWorld;
import dev.solbevan.atlasvfx.MoteRecipe;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The client half of a {@link CarrierRound}: muzzle flash, trail, zap arcs and impact effects, drawn through
 * AtlasVFX.
 */
public final class CarrierRoundFx implements CarrierRound.ClientSide
{
    /** How long the round keeps drawing from the muzzle it leaves behind, in ticks since fired. */
    static final float MUZZLE_TICKS = 5.0F;

    private static final FxDensity DENSITY = FxDensity.FULL;

    @Override
    public void tick(CarrierRound round)
    {
        // The flag is set before start() runs, so the flash is tried only once, even when start()
        // returns early without adding one.
        if (!round.clientStarted)
        {
            round.clientStarted = true;
            start(round);
        }

        RoundKind kind = round.kind();
        // Uses the same faded muzzle offset as the renderer, so the trail and zap arcs leave from
        // where the round is drawn rather than from its body.
        Vec3 offset = muzzleOffsetNow(round, 0.0F);
        Vec3 from = offset == null ? round.position() : round.position().add(offset);
        Vec3 to = from.add(round.getDeltaMovement());

        shedTrail(round, kind, from, to);

        // Arc to the nearest zap target this tick.
        if (round.zapsThisTick())
        {
            LivingEntity victim = CarrierRound.nearestZapTarget(round.level(), round, round.zapRadius(), round.getOwner());
            if (victim != null)
            {
                // The seed depends on the round id and tick, so an arc keeps one shape within a
                // tick and changes from tick to tick.
                FxWorld.get().play(FxShapes.arc(style(round), from,
                    victim.getBoundingBox().getCenter(), 1,
                    round.getId() * 31L + round.tickCount, 4), DENSITY);
            }
        }
    }

    @Override
    public void event(CarrierRound round, byte event)
    {
        Vec3 at = round.position();
        FxStyle style = style(round);
        FxWorld world = FxWorld.get();
        // Worked example: id 10 at tickCount 3 gives 79193. The seed is fixed for a given round
        // and tick.
        long seed = round.getId() * 7919L + round.tickCount;

        // This event only draws a small pulse and wisp scaled by round size, and it returns before
        // the per-kind impact effects.
        if (event == CarrierRound.EVENT_FIZZLE)
        {
            world.play(FxShapes.pulse(style, at, 0.5F * round.size(), 0), DENSITY);
            FxShapes.wisp(world, style, at, 0.3F, 4, DENSITY.effective());
            return;
        }

        // Falls back to straight up when the round has almost no velocity, so the LANCE cone
        // always has a usable axis.
        Vec3 heading = round.getDeltaMovement().lengthSqr() < 1.0E-6
            ? new Vec3(0, 1, 0) : round.getDeltaMovement().normalize();

        switch (round.kind())
        {
            case EMBER ->
            {
                world.play(FxShapes.explosion(style, at, 1.0F, 0, seed), DENSITY);
                FxShapes.wisp(world, style, at, 0.6F, 6, DENSITY.effective());
            }
            case INFERNO ->
            {
                world.play(FxShapes.explosion(style, at, 2.6F, 2, seed), DENSITY);
                FxShapes.smoke(world, at, 1.4F, 10, DENSITY.effective());
            }
            case FROST ->
            {
                world.play(FxShapes.pulse(style, at, 1.2F, 1), DENSITY);
                FxShapes.burst(world, style, at, 1.0F, 12, seed, DENSITY);
            }
            case GLACIER ->
            {
                world.play(FxShapes.nova(style, at, 2.6F, 1, seed), DENSITY);
                world.play(FxShapes.blast(style, at, 1.2F, 1, seed, true), DENSITY);
            }
            case STORM ->
            {
                world.play(FxShapes.explosion(style, at, 1.3F, 1, seed), DENSITY);
                // Three random arcs out of the blast.
                Random random = new Random(seed);
                for (int i = 0; i < 3; i++)
                {
                    // x and z are in -0.5..0.5 and y is in -0.1..0.5, so the arcs lean upward.
                    // Each arc is 1.5..2.5 blocks long.
                    Vec3 out = new Vec3(random.nextDouble() - 0.5, random.nextDouble() * 0.6 - 0.1,
                        random.nextDouble() - 0.5).normalize().scale(1.5 + random.nextDouble());
                    world.play(FxShapes.arc(style, at, at.add(out), 1, random.nextLong(), 5), DENSITY);
                }
            }
            case VENOM ->
            {
                world.play(FxShapes.nova(style, at, 1.8F, 0, seed), DENSITY);
                FxShapes.wisp(world, style, at, 0.8F, 10, DENSITY.effective());
            }
            case SHRAPNEL ->
            {
                world.play(FxShapes.pulse(style, at, 0.7F, 0), DENSITY);
                FxShapes.burst(world, style, at, 1.4F, 16, seed, DENSITY);
            }
            case LANCE ->
            {
                world.play(FxShapes.pulse(style, at, 1.0F, 1), DENSITY);
                world.play(FxShapes.cone(style, at, heading, 22.0F, 2.8F, 1, seed), DENSITY);
            }
            case TINTED, PLAIN ->
            {
                world.play(FxShapes.pulse(style, at, 0.7F, 0), DENSITY);
                FxShapes.burst(world, style, at, 0.6F, 6, seed, DENSITY);
            }
        }
    }

    /**
     * Adds the muzzle flash once, when the client first ticks the round.
     */
    private static void start(CarrierRound round)
    {
        // A round with no living owner gets no flash.
        if (!(round.getOwner() instanceof LivingEntity shooter))
        {
            return;
        }
        Vec3 direction = round.getDeltaMovement();
        if (direction.lengthSqr() < 1.0E-6)
        {
            return;
        }

        // No flash is drawn when the shooter has no tracked muzzle.
        MuzzleTracker.originOf(shooter).ifPresent(muzzle ->
        {
            // The flash takes the round's own colours.
            TrailStyle look = new TrailStyle(round.outerColour(), round.coreColour(), TrailStyle.DEFAULT.alpha(),
                TrailStyle.DEFAULT.halfWidth(), TrailStyle.DEFAULT.tailLength(), TrailStyle.DEFAULT.speed());
            // Flash size grows slowly with round size: size 1 gives 1.0 and size 2 gives 1.2.
            MuzzleFlash.add(muzzle, direction.normalize(), 0.8F + 0.2F * round.size(), look,
                // In first person the flash follows the first-person muzzle.
                MuzzleTracker.isFirstPersonView(shooter) ? MuzzleTracker::firstPersonOffset : null);
        });
    }

    // --- the trail ---

    /**
     * Sheds trail motes spread along the segment the round crossed this client tick.
     */
    private static void shedTrail(CarrierRound round, RoundKind kind, Vec3 from, Vec3 to)
    {
        MoteRecipe recipe = RoundStyles.trail(kind, round.outerColour());
        FxWorld world = FxWorld.get();
        Random random = world.random();

        double length = to.distanceTo(from);
        // About two motes per block of flight at full density, clamped to 1..10.
        int count = Mth.clamp((int) Math.ceil(length * 2.0 * DENSITY.effective()), 1, 10);
        // Size 1 gives scale 1.0 and size 0.5 gives 0.8.
        float scale = 0.6F + 0.4F * round.size();

        for (int i = 0; i < count; i++)
        {
            // Each mote lands at a random point on the segment rather than at even spacing, which
            // hides the tick boundaries.
            Vec3 at = from.lerp(to, random.nextDouble());
            // A small random drift so the trail is not a rigid line.
            Vec3 drift = new Vec3(
                (random.nextDouble() - 0.5) * 0.03,
                (random.nextDouble() - 0.5) * 0.03,
                (random.nextDouble() - 0.5) * 0.03
            );
            world.spawn(recipe, at, drift, scale);
        }
    }

    // --- shared ---

    private static FxStyle style(CarrierRound round)
    {
        return RoundStyles.style(round.kind(), round.outerColour(), round.coreColour());
    }

    /** Where this round is drawn: its interpolated position plus whatever of the muzzle offset still remains. */
    static Vec3 drawnAt(CarrierRound round, float partialTick)
    {
        // The same offset is applied by the renderer and by the effects, so everything drawn for
        // the round lines up.
        Vec3 at = round.getPosition(partialTick);
        Vec3 offset = muzzleOffsetNow(round, partialTick);
        return offset == null ? at : at.add(offset);
    }

    /** The muzzle offset, faded out over {@link #MUZZLE_TICKS}. {@code null} once gone. */
    @Nullable
    static Vec3 muzzleOffsetNow(CarrierRound round, float partialTick)
    {
        // The offset is captured lazily and only once. Storing ZERO first means a round with no
        // shooter or muzzle is not retried on every call.
        if (round.muzzleOffset == null)
        {
            round.muzzleOffset = Vec3.ZERO;
            // The offset is only captured on the round's first ticks; otherwise it stays zero.
            if (round.getOwner() instanceof LivingEntity shooter && round.tickCount <= 1)
            {
                MuzzleTracker.originOf(shooter).ifPresent(muzzle ->
                    round.muzzleOffset = muzzle.subtract(round.position())
                );
            }
        }
        // Worked example: tickCount 2 with partialTick 0.5 gives 2.5 / 5 = 0.5, so half the offset
        // remains. At tick 5 and later the fade is 0.
        float fade = 1.0F - Mth.clamp((round.tickCount + partialTick) / MUZZLE_TICKS, 0.0F, 1.0F);
        // Returns null instead of a zero vector once fully faded, so callers can skip the add.
        return fade <= 0.0F ? null : round.muzzleOffset.scale(fade);
    }
}

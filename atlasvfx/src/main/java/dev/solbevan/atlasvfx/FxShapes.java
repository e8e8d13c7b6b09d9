package dev.solbevan.atlasvfx;

import java.util.Random;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Ready-made effects: bursts (pulse, explosion, nova, blast and the force cone) and lightning arcs to
 * play, and spawners that let motes go straight into the world (wisp, smoke, burst).
 */
public final class FxShapes {

    private static final Vec3 UP = new Vec3(0, 1, 0);

    /** The library's own smoke: grey puffs that rise, turn and fade. */
    private static final MoteRecipe SMOKE = new MoteRecipe(FxSprite.particleRun("big_smoke", 12), FxBlend.LIT,
        Motion.EMIT, 0x505050, 0.3F, 30, 1.0F, 0.2F, 0.0F, -0.002F, 0.05F, true, false);

    private FxShapes() {
    }

    /**
     * Force from {@code origin} along {@code dir}: sparks thrown within {@code halfAngleDeg} of it and
     * carried about {@code length}, inside a cone shell that grows out to that length.
     */
    public static FxShape.Timed cone(FxStyle style, Vec3 origin, Vec3 dir, float halfAngleDeg, float length, int tier,
                                     long seed) {
        return new Burst(Kind.CONE, style, origin, dir.normalize(), length, (float) Math.toRadians(halfAngleDeg), tier, seed);
    }

    /** A flash and a flat ring growing out to {@code radius}. */
    public static FxShape.Timed pulse(FxStyle style, Vec3 at, float radius, int tier) {
        return new Burst(Kind.PULSE, style, at, UP, radius, 0F, tier, 0L);
    }

    /** A flash, a shock ring and sparks all round, with the style's debris and smoke when it has them. */
    public static FxShape.Timed explosion(FxStyle style, Vec3 at, float radius, int tier, long seed) {
        return new Burst(Kind.EXPLOSION, style, at, UP, radius, Mth.PI, tier, seed);
    }

    /** A flat ring growing out to {@code radius}, with streaks running out along the ground. */
    public static FxShape.Timed nova(FxStyle style, Vec3 at, float radius, int tier, long seed) {
        return new Burst(Kind.NOVA, style, at, UP, radius, 0F, tier, seed);
    }

    /** A flash and sparks thrown about {@code radius}: upward only, or all round. */
    public static FxShape.Timed blast(FxStyle style, Vec3 at, float radius, int tier, long seed, boolean upward) {
        return new Burst(Kind.BLAST, style, at, UP, radius, upward ? Mth.HALF_PI : Mth.PI, tier, seed);
    }

    /** A jagged bolt of {@code segments} from one point to another; the seed fixes its shape. */
    public static FxShape.Timed arc(FxStyle style, Vec3 from, Vec3 to, int tier, long seed, int segments) {
        return new Arc(style, from, to, tier, seed, segments);
    }

    /** Lets {@code count * density} of the style's wisps drift off from within {@code radius} of {@code at}. */
    public static void wisp(FxWorld world, FxStyle style, Vec3 at, float radius, int count, float density) {
        spawn(world, style.wisp(), at, radius, UP, Mth.PI, 0.01F, Math.round(count * density), world.random());
    }

    /** Lets {@code count * density} smoke puffs rise from within {@code radius} of {@code at}. */
    public static void smoke(FxWorld world, Vec3 at, float radius, int count, float density) {
        spawn(world, SMOKE, at, radius, UP, Mth.HALF_PI, 0.01F, Math.round(count * density), world.random());
    }

    /** Throws {@code count} of the style's sparks (times the density) out from {@code at} to about {@code radius}. */
    public static void burst(FxWorld world, FxStyle style, Vec3 at, float radius, int count, long seed,
                             FxDensity density) {
        spawn(world, style.spark(), at, 0F, UP, Mth.PI, radius * (1F - Mote.DRAG), Math.round(count * density.effective()),
            new Random(seed));
    }

    /**
     * Spawns {@code count} motes within {@code spread} of {@code at}, each moving at half to all of
     * {@code speed} in a random direction within {@code cone} radians of {@code axis}.
     */
    private static void spawn(FxWorld world, MoteRecipe recipe, Vec3 at, float spread, Vec3 axis, float cone,
                              float speed, int count, Random random) {
        for (int i = 0; i < count; i++) {
            Vec3 from = at.add(within(UP, Mth.PI, random).scale(spread * random.nextFloat()));
            world.spawn(recipe, from, within(axis, cone, random).scale(speed * (0.5F + 0.5F * random.nextFloat())), 1F);
        }
    }

    /** A random unit direction within {@code cone} radians of {@code axis}, spread evenly over that cap. */
    private static Vec3 within(Vec3 axis, float cone, Random random) {
        double cos = 1 - random.nextDouble() * (1 - Math.cos(cone));
        double sin = Math.sqrt(1 - cos * cos);
        double turn = random.nextDouble() * 2 * Math.PI;
        return new Vec3(facing(axis).transform(
            new Vector3f((float) (sin * Math.cos(turn)), (float) (sin * Math.sin(turn)), (float) cos)));
    }

    /** The frame that carries local +Z onto {@code axis}. */
    private static Quaternionf facing(Vec3 axis) {
        return new Quaternionf().rotationTo(0F, 0F, 1F, (float) axis.x, (float) axis.y, (float) axis.z);
    }

    private enum Kind { PULSE, EXPLOSION, NOVA, BLAST, CONE }

    /**
     * The timeline behind the bursts: a flash fading at the centre, the kind's ring, streaks or shell
     * growing to full size, and, for the kinds with a cone to throw into, motes on the first tick.
     */
    private record Burst(Kind kind, FxStyle style, Vec3 at, Vec3 axis, float radius, float cone, int tier, long seed)
        implements FxShape.Timed {

        @Override
        public int ticks() {
            return 8 + 4 * tier;
        }

        @Override
        public void tick(FxWorld world, FxLife life, float density) {
            if (life.age() != 0 || cone == 0F) return;
            Random random = new Random(seed);
            int sparks = Math.round((6 + 6 * tier) * density);
            float speed = radius * (1F - Mote.DRAG);
            // Every third spark is an ember in the hot colour.
            for (int i = 0; i < sparks; i++) {
                spawn(world, i % 3 == 0 ? style.ember() : style.spark(), at, 0F, axis, cone, speed, 1, random);
            }
            if (kind == Kind.EXPLOSION && style.debris() != null) {
                spawn(world, style.debris(), at, 0F, UP, Mth.PI / 3, speed, sparks / 2, random);
            }
            if (kind == Kind.EXPLOSION && style.smoke() != null) {
                spawn(world, style.smoke(), at, radius / 2, UP, Mth.PI, 0.01F, sparks / 2, random);
            }
        }

        @Override
        public void draw(FxPainter painter, @Nullable ClientLevel world, FxLife life, float partialTick) {
            float grown = Math.min(1F, (life.age() + partialTick) / ticks());
            float fade = 1F - grown;
            Quaternionf plane = facing(axis);
            // The cone's radius is its length, so its flash is sized by tier instead.
            float flash = kind == Kind.CONE ? 0.3F * (1 + tier) : radius * 0.5F;
            painter.glow(at, flash, style.flash(), 0.6F * fade * fade);
            painter.glow(at, flash * 0.4F, style.hot(), fade * fade);
            if (style.rift()) painter.rift(at, plane, flash * 0.6F * fade);
            switch (kind) {
                case PULSE, EXPLOSION -> painter.ring(at, plane, radius * grown, radius * 0.1F, style.colour(), fade);
                case NOVA -> {
                    painter.ring(at, plane, radius * grown, radius * 0.1F, style.colour(), fade);
                    Random random = new Random(seed);
                    int streaks = 6 + 3 * tier;
                    for (int i = 0; i < streaks; i++) {
                        float turn = (i + random.nextFloat() * 0.5F) * Mth.TWO_PI / streaks;
                        Vec3 out = new Vec3(plane.transform(new Vector3f(Mth.cos(turn), Mth.sin(turn), 0F)));
                        painter.band(at.add(out.scale(radius * grown * 0.4F)), at.add(out.scale(radius * grown)),
                            axis.toVector3f(), 0.05F * (1 + tier), style.hot(), fade);
                    }
                }
                case CONE -> {
                    // Three rings along the axis, each as wide as the cone is there.
                    for (int i = 1; i <= 3; i++) {
                        float along = radius * grown * i / 3;
                        painter.ring(at.add(axis.scale(along)), plane, along * (float) Math.tan(cone),
                            0.04F * (1 + tier), style.colour(), fade * (1F - i / 4F));
                    }
                }
                case BLAST -> { }
            }
        }
    }

    /** A bolt redrawn from its seed every frame, fading over its short life. */
    private record Arc(FxStyle style, Vec3 from, Vec3 to, int tier, long seed, int segments) implements FxShape.Timed {

        @Override
        public int ticks() {
            return 3 + tier;
        }

        @Override
        public void tick(FxWorld world, FxLife life, float density) {
        }

        @Override
        public void draw(FxPainter painter, @Nullable ClientLevel world, FxLife life, float partialTick) {
            float alpha = 1F - (life.age() + partialTick) / ticks();
            // The inner points stray up to half a segment's length on each axis; the ends stay put.
            double jitter = from.distanceTo(to) / segments / 2;
            Random random = new Random(seed);
            Vec3 last = from;
            for (int i = 1; i <= segments; i++) {
                Vec3 next = i == segments ? to : from.lerp(to, (double) i / segments).add(
                    (random.nextDouble() - 0.5) * 2 * jitter,
                    (random.nextDouble() - 0.5) * 2 * jitter,
                    (random.nextDouble() - 0.5) * 2 * jitter);
                painter.band(last, next, null, 0.1F * (1 + tier), style.colour(), alpha);
                painter.band(last, next, null, 0.03F * (1 + tier), style.hot(), alpha);
                last = next;
            }
        }
    }
}

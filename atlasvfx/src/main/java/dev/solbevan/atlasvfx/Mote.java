package dev.solbevan.atlasvfx;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** One mote: it moves by its recipe's {@link Motion}, ages and fades, and dies at the end of its life. */
public final class Mote {

    /** BURST motes keep this share of their speed each tick, so a speed v carries them about v / (1 - DRAG). */
    static final float DRAG = 0.85F;

    private final MoteRecipe recipe;
    @Nullable
    private final FxAnchor anchor;
    private final float scale;
    /** Picks the sprite variant (and a crumb's square). */
    private final int variant;
    private final float roll;
    /** The plane an ORBIT mote circles in; its in-plane direction is where a GATHER mote starts. */
    private final Quaternionf plane;
    private float angle;
    /** Where the mote is, this tick and the last: in the painter's space, or from its anchor. */
    private Vec3 pos;
    private Vec3 prev;
    private Vec3 vel;
    private int age;

    private Mote(MoteRecipe recipe, @Nullable FxAnchor anchor, Vec3 pos, Vec3 vel, Random random, float scale) {
        this.recipe = recipe;
        this.anchor = anchor;
        this.vel = vel;
        this.scale = scale;
        this.variant = random.nextInt(256);
        this.roll = random.nextFloat() * Mth.TWO_PI;
        this.plane = new Quaternionf().rotationXYZ(random.nextFloat() * Mth.TWO_PI, random.nextFloat() * Mth.TWO_PI, 0F);
        this.angle = random.nextFloat() * Mth.TWO_PI;
        this.pos = pos;
        step();
        this.prev = this.pos;
    }

    /** A mote that moves around the anchor (ORBIT, GATHER). */
    public static Mote anchored(MoteRecipe recipe, FxAnchor anchor, Random random, float scale) {
        return new Mote(recipe, anchor, Vec3.ZERO, Vec3.ZERO, random, scale);
    }

    /** A mote on its own, starting within the recipe's spread of {@code pos}. */
    public static Mote free(MoteRecipe recipe, Vec3 pos, Vec3 vel, Random random, float scale) {
        float spread = recipe.spread();
        Vec3 jitter = new Vec3(random.nextFloat() - 0.5, random.nextFloat() - 0.5, random.nextFloat() - 0.5).scale(2 * spread);
        return new Mote(recipe, null, pos.add(jitter), vel, random, scale);
    }

    /** One tick: moves and ages; false once the mote is past its life. */
    boolean tick() {
        prev = pos;
        age++;
        switch (recipe.motion()) {
            case ORBIT -> angle += recipe.spin();
            case BURST -> {
                pos = pos.add(vel);
                vel = vel.scale(DRAG);
            }
            case EMIT, FALL -> {
                pos = pos.add(vel);
                vel = vel.subtract(0, recipe.gravity(), 0);
            }
            case GATHER -> { }
        }
        step();
        return age < recipe.life();
    }

    /** Places the anchored motions for the current age and angle. */
    private void step() {
        Motion motion = recipe.motion();
        if (motion == Motion.ORBIT || motion == Motion.GATHER) {
            float radius = motion == Motion.ORBIT ? recipe.spread() : recipe.spread() * (1F - (float) age / recipe.life());
            pos = new Vec3(plane.transform(new Vector3f((float) Math.cos(angle), (float) Math.sin(angle), 0F))).scale(radius);
        }
    }

    boolean inView() {
        return anchor != null && anchor.inView();
    }

    /** Where the mote is drawn, between its last and current tick; {@code null} when its anchor has no position. */
    @Nullable
    Vec3 at(float partialTick) {
        Vec3 base = anchor == null ? Vec3.ZERO : anchor.position(partialTick);
        return base == null ? null : base.add(prev.lerp(pos, partialTick));
    }

    void draw(FxPainter painter, float partialTick, int light) {
        Vec3 at = at(partialTick);
        if (at == null) {
            return;
        }
        float lived = (age + partialTick) / recipe.life();
        float alpha = 1F - recipe.fade() * lived;
        float size = recipe.size() * scale;
        if (recipe.sprite() == null) {
            painter.glow(at, size, recipe.rgb(), alpha);
        } else {
            painter.sprite(recipe.blend(), recipe.sprite(), lived, variant, recipe.animate(), at, size,
                roll + recipe.roll() * (age + partialTick), recipe.rgb(), alpha, light, recipe.crumb());
        }
    }
}

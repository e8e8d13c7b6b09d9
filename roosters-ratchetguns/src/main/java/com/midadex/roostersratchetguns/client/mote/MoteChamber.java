package com.midadex.roostersratchetguns.client.mote;

import dev.solbevan.atlasvfx.FxAnchor;
import dev.solbevan.atlasvfx.Mote;
import dev.solbevan.atlasvfx.MotePool;
import dev.solbevan.atlasvfx.MoteRecipe;

import java.util.Random;

import net.minecraft.Util;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * One weapon's living chamber: a pool of motes, the design that draws it, and the
 * state that survives between renders.
 */
final class MoteChamber {

    /** Milliseconds the held item must have been seen within for the design to keep spawning. */
    private static final long HELD_MS = 1000L;
    /** Most motes one chamber's pool holds. */
    private static final int CAP = 96;

    final MoteKind kind;
    final MoteDesign design;
    final MotePool pool = new MotePool(CAP);
    /**
     * Each chamber has its own unseeded random source for spawn chances and mote setup.
     */
    final Random random = new Random();

    /** Anchors motes at the chamber centre, held while the chamber was seen recently. */
    final FxAnchor anchor = new FxAnchor() {
        @Override
        public boolean held() {
            return seenRecently();
        }

        @Override
        public boolean inView() {
            return false;
        }

        @Override
        public @Nullable Vec3 position(float tickDelta) {
            // The chamber is drawn in the bone's pose, which is translated to the pivot, so the
            // origin is the bone pivot.
            return Vec3.ZERO;
        }
    };

    /**
     * Half of Long.MIN_VALUE keeps getMillis() - lastSeenMillis from overflowing. With MIN_VALUE
     * itself, the difference would wrap negative and a never-seen chamber would read as recently
     * seen.
     */
    private long lastSeenMillis = Long.MIN_VALUE / 2;
    private float charge;
    /** Trail colours of the round last seen in this chamber. */
    int outer = 0xFFFFFF;
    int core = 0xFFFFFF;

    MoteChamber(MoteKind kind) {
        this.kind = kind;
        this.design = kind.newDesign();
    }

    void seen(float charge, int outer, int core) {
        lastSeenMillis = Util.getMillis();
        this.charge = charge;
        this.outer = outer;
        this.core = core;
    }

    boolean seenRecently() {
        // The chamber stays held for up to one second after the last call to seen.
        return Util.getMillis() - lastSeenMillis < HELD_MS;
    }

    void tick() {
        // The design only spawns while held; existing motes keep ticking either way.
        if (seenRecently())
            design.tick(this, charge);
        // The pool ticks even when the chamber is not held, so existing motes age out after the
        // weapon leaves view.
        pool.tick();
    }

    /** Called by the design. */
    void anchored(MoteRecipe recipe) {
        // When the pool is full at CAP (96), the new mote is dropped without notice.
        if (pool.hasRoom())
            pool.add(Mote.anchored(recipe, anchor, random, 1f));
    }

    /** Called by the design. */
    void free(MoteRecipe recipe, Vec3 pos, Vec3 vel) {
        if (pool.hasRoom())
            pool.add(Mote.free(recipe, pos, vel, random, 1f));
    }

    boolean chance(float p) {
        return random.nextFloat() < p;
    }

}

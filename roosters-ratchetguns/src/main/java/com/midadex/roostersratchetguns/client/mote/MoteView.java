package com.midadex.roostersratchetguns.client.mote;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * What a design draws from in one frame: the camera-facing frame of the chamber in the bone's
 * space, the time, the charge and the chamber's two colours.
 *
 * @param facing the rotation carrying local X, Y and Z onto {@code right}, {@code up} and
 *               {@code normal}
 * @param right  the eye's right, in bone space, unit length
 * @param up     the eye's up, in bone space, unit length
 * @param normal toward the eye, in bone space, unit length
 * @param time   shared chamber ticks plus the partial tick
 * @param charge the wind fill, 0 to 1; rounds are drawn at 1
 * @param outer  the outer trail colour as 0xRRGGBB
 * @param core   the core trail colour as 0xRRGGBB
 */
record MoteView(Quaternionf facing, Vector3f right, Vector3f up, Vector3f normal,
                float time, float charge, int outer, int core) {

    /**
     * The middle of the chamber. The painter's pose is already moved to the bone pivot, so this is
     * the origin.
     */
    static final Vec3 CENTRE = Vec3.ZERO;

    /** How much of a design's size and glow shows at zero charge. */
    private static final float EMPTY_STRENGTH = 0.5f;

    /**
     * The scale designs give their radii, lengths and fades: half at zero charge, rising linearly
     * to 1 at full, so an empty gun's chamber still shows.
     */
    float strength() {
        return EMPTY_STRENGTH + (1f - EMPTY_STRENGTH) * charge;
    }

    /**
     * The unit direction at {@code angle} in the facing plane: 0 is right, π/2 is up. A fresh
     * vector, so callers may scale it in place.
     */
    Vector3f direction(float angle) {
        return new Vector3f(right).mul(Mth.cos(angle)).add(new Vector3f(up).mul(Mth.sin(angle)));
    }

    /** The point at {@code angle} on a circle of {@code radius} around the centre, in the facing plane. */
    Vec3 around(float angle, float radius) {
        Vector3f offset = direction(angle).mul(radius);
        return CENTRE.add(offset.x, offset.y, offset.z);
    }

    /**
     * The facing turned by {@code roll} about its own normal. A new rotation, so callers may turn
     * it further; a ring drawn in its XY plane faces the eye.
     */
    Quaternionf facingRolled(float roll) {
        // rotateZ applies in the facing's own frame, whose Z axis is the normal.
        return new Quaternionf(facing).rotateZ(roll);
    }
}

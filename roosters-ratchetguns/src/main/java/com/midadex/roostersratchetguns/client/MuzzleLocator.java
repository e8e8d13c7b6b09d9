package com.midadex.roostersratchetguns.client;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

/**
 * Finds the muzzle on the gun's main bone from its baked geometry. The barrel points along the
 * model's -Z (north), so the muzzle is the front face of the cube that reaches furthest that way.
 */
final class MuzzleLocator {

    private MuzzleLocator() {
    }

    /**
     * The centre of the barrel's front face, in the space of the bone's pose as
     * {@code renderCubesOfBone} receives it (blocks, as GeckoLib bakes the vertices), or
     * {@code null} when the bone has no geometry.
     */
    static @Nullable Vector3f find(GeoBone bone) {
        Vector3f muzzle = null;
        for (GeoCube cube : bone.getCubes()) {
            // The cube's extent, from the corners of its faces. A cube's own rotation is not
            // applied, so the barrel is taken to be an unrotated cube.
            Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
            Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);
            for (GeoQuad quad : cube.quads()) {
                for (GeoVertex vertex : quad.vertices()) {
                    min.min(vertex.position());
                    max.max(vertex.position());
                }
            }
            // A cube without faces leaves min above max and is passed over.
            if (min.z > max.z) {
                continue;
            }
            // The cube reaching furthest forward is the barrel; its front face is centred across
            // x and y.
            if (muzzle == null || min.z < muzzle.z) {
                muzzle = new Vector3f((min.x + max.x) / 2f, (min.y + max.y) / 2f, min.z);
            }
        }
        return muzzle;
    }
}

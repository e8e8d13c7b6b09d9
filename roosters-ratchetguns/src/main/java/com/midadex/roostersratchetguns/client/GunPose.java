package com.midadex.roostersratchetguns.client;

import com.midadex.roostersratchetguns.RoostersRatchetguns;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.keyframe.BoneAnimation;
import software.bernie.geckolib.animation.keyframe.Keyframe;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.loading.math.MathValue;
import software.bernie.geckolib.loading.object.BakedAnimations;

/**
 * Poses the gun model directly from the "empty" and "full" clips of
 * {@code animations/ratchetgun.animation.json}, blending each bone linearly between the first
 * keyframe of both clips.
 */
final class GunPose {

    private static final ResourceLocation ANIMATIONS =
            RoostersRatchetguns.id("animations/ratchetgun.animation.json");

    private static final String EMPTY = "empty";
    private static final String FULL = "full";

    /** The baked animations the poses below were read from; they are re-read only when GeckoLib's
     *  cache hands out a different instance. */
    private static BakedAnimations loadedFrom;
    private static Map<String, Transform> empty = Map.of();
    private static Map<String, Transform> full = Map.of();
    private static Set<String> bones = Set.of();

    private GunPose() {
    }

    /** Per-axis rotation (added to the bone's initial rotation), position, and scale. */
    record Transform(float[] rotation, float[] position, float[] scale) {
        /**
         * Zero rotation, zero position and unit scale. These stand in for a bone that only one
         * clip animates, so it blends from or to rest.
         */
        static final Transform REST = new Transform(new float[3], new float[3], new float[]{1f, 1f, 1f});
    }

    /**
     * Sets {@code model}'s bone pose between the empty and fully loaded states. Progress {@code t}
     * of 0 is the empty state, 1 is the fully loaded state, and anything between is a linear blend
     * of every bone either clip animates.
     */
    static void apply(BakedGeoModel model, float t) {
        // This is a cheap identity check each frame. Poses are re-read only after GeckoLib hands
        // out a new cache instance.
        refresh();
        if (bones.isEmpty()) {
            return;
        }
        for (String name : bones) {
            // Bones named by the clips but absent from this model are skipped.
            model.getBone(name).ifPresent(bone -> blend(bone, empty.getOrDefault(name, Transform.REST),
                    full.getOrDefault(name, Transform.REST), t));
        }
    }

    private static void blend(GeoBone bone, Transform a, Transform b, float t) {
        BoneSnapshot initial = bone.getInitialSnapshot();
        // Rotation is offset from the bone's initial rotation. Position and scale below are set
        // outright.
        bone.setRotX(initial.getRotX() + lerp(a.rotation[0], b.rotation[0], t));
        bone.setRotY(initial.getRotY() + lerp(a.rotation[1], b.rotation[1], t));
        bone.setRotZ(initial.getRotZ() + lerp(a.rotation[2], b.rotation[2], t));
        bone.setPosX(lerp(a.position[0], b.position[0], t));
        bone.setPosY(lerp(a.position[1], b.position[1], t));
        bone.setPosZ(lerp(a.position[2], b.position[2], t));
        bone.setScaleX(lerp(a.scale[0], b.scale[0], t));
        bone.setScaleY(lerp(a.scale[1], b.scale[1], t));
        bone.setScaleZ(lerp(a.scale[2], b.scale[2], t));
    }

    private static float lerp(float a, float b, float t) {
        // Example: a=0, b=10, t=0.25 gives 2.5. A t outside 0 to 1 extrapolates past either clip.
        return a + (b - a) * t;
    }

    private static void refresh() {
        BakedAnimations current = GeckoLibCache.getBakedAnimations().get(ANIMATIONS);
        // Compared by identity. Both start null, so a missing animation file leaves the empty maps
        // without reading anything.
        if (current == loadedFrom) {
            return;
        }
        loadedFrom = current;
        // A missing file or clip yields an empty map, and its bones fall back to REST in blend.
        empty = current == null ? Map.of() : read(current.getAnimation(EMPTY));
        full = current == null ? Map.of() : read(current.getAnimation(FULL));
        Set<String> names = new HashSet<>(empty.keySet());
        names.addAll(full.keySet());
        bones = names;
    }

    /** Every animated bone's first-keyframe pose, so {@link #blend} can interpolate between the
     *  two clips per bone. */
    static Map<String, Transform> read(Animation animation) {
        Map<String, Transform> poses = new HashMap<>();
        if (animation == null) {
            return poses;
        }
        for (BoneAnimation bone : animation.boneAnimations()) {
            poses.put(bone.boneName(), new Transform(
                    firstKeyframes(bone.rotationKeyFrames().xKeyframes(), bone.rotationKeyFrames().yKeyframes(),
                            bone.rotationKeyFrames().zKeyframes(), 0f),
                    firstKeyframes(bone.positionKeyFrames().xKeyframes(), bone.positionKeyFrames().yKeyframes(),
                            bone.positionKeyFrames().zKeyframes(), 0f),
                    firstKeyframes(bone.scaleKeyFrames().xKeyframes(), bone.scaleKeyFrames().yKeyframes(),
                            bone.scaleKeyFrames().zKeyframes(), 1f)));
        }
        return poses;
    }

    private static float[] firstKeyframes(List<Keyframe<MathValue>> x, List<Keyframe<MathValue>> y,
                                          List<Keyframe<MathValue>> z, float rest) {
        return new float[]{first(x, rest), first(y, rest), first(z, rest)};
    }

    private static float first(List<Keyframe<MathValue>> frames, float rest) {
        // Only the first keyframe's end value is used. An axis with no keyframes takes rest, which
        // is 0 for rotation and position and 1 for scale.
        return frames.isEmpty() ? rest : (float) frames.get(0).endValue().get();
    }
}

// Stand-in for GeckoLib's Animation: one named clip of an animation file, its length in seconds and its bone animations.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animation.keyframe.BoneAnimation;

public record Animation(String name, double length, BoneAnimation[] boneAnimations) {
    public enum LoopType {
        PLAY_ONCE
    }
}

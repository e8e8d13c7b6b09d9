// Stand-in for GeckoLib's BoneAnimation: what one clip does to one bone, its rotation (radians), position and scale keyframes.
package software.bernie.geckolib.animation.keyframe;

import software.bernie.geckolib.loading.math.MathValue;

public record BoneAnimation(String boneName, KeyframeStack<Keyframe<MathValue>> rotationKeyFrames,
        KeyframeStack<Keyframe<MathValue>> positionKeyFrames, KeyframeStack<Keyframe<MathValue>> scaleKeyFrames) {
}

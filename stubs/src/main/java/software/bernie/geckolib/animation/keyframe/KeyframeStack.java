// Stand-in for GeckoLib's KeyframeStack: a bone channel's keyframes, one list per axis.
package software.bernie.geckolib.animation.keyframe;

import java.util.List;

public record KeyframeStack<T extends Keyframe<?>>(List<T> xKeyframes, List<T> yKeyframes, List<T> zKeyframes) {
}

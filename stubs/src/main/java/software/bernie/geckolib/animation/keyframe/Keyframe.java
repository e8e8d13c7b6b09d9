// Stand-in for GeckoLib's Keyframe: one step of one axis of a bone channel, its length in seconds and its start and end values.
package software.bernie.geckolib.animation.keyframe;

public record Keyframe<T>(double length, T startValue, T endValue) {
}

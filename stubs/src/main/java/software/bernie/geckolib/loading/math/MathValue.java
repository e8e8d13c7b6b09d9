// Stand-in for GeckoLib's MathValue: a keyframe's value; here always a number read from the animation file.
package software.bernie.geckolib.loading.math;

@FunctionalInterface
public interface MathValue {
    double get();

    static MathValue constant(double value) {
        return () -> value;
    }
}

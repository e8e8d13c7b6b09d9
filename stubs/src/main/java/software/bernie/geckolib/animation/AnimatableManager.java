// Stand-in for GeckoLib's AnimatableManager: only its ControllerRegistrar, which collects an animatable's controllers.
package software.bernie.geckolib.animation;

import java.util.List;

public final class AnimatableManager {
    private AnimatableManager() {
    }

    public record ControllerRegistrar(List<AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... added) {
            controllers.addAll(List.of(added));
            return this;
        }
    }
}

// Stand-in for GeckoLib's AnimationController: a named controller and the clips that can be triggered on it by name.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();

    /** No clip is played back here, so the handler and the transition time are not kept. */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getTriggerableAnim(String name) {
        return triggerableAnimations.get(name);
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationController<A> controller);
    }
}

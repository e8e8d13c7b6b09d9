// Stand-in for GeckoLib's AnimatableInstanceCache: an animatable's controllers and, per instance id, the clip last triggered on each controller.
package software.bernie.geckolib.animatable.instance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private Map<String, AnimationController<?>> controllers;
    private final Map<Long, Map<String, String>> triggered = new HashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** Marks the clip triggered when the controller exists and has a triggerable clip of that name. */
    public void triggerAnim(long instanceId, String controllerName, String animName) {
        AnimationController<?> controller = controllers().get(controllerName);
        if (controller != null && controller.getTriggerableAnim(animName) != null) {
            triggered.computeIfAbsent(instanceId, id -> new HashMap<>()).put(controllerName, animName);
        }
    }

    /** The clip last triggered on the instance's controller, or null. */
    public @Nullable String triggeredAnim(long instanceId, String controllerName) {
        return triggered.getOrDefault(instanceId, Map.of()).get(controllerName);
    }

    /** Asks the animatable for its controllers the first time they are needed. */
    private Map<String, AnimationController<?>> controllers() {
        if (controllers == null) {
            List<AnimationController<?>> registered = new ArrayList<>();
            animatable.registerControllers(new AnimatableManager.ControllerRegistrar(registered));
            controllers = new HashMap<>();
            registered.forEach(controller -> controllers.put(controller.getName(), controller));
        }
        return controllers;
    }
}

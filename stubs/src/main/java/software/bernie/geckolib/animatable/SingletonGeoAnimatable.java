// Stand-in for GeckoLib's SingletonGeoAnimatable: one animatable object (an item) whose instances are told apart by id; registered ones get triggered clips.
package software.bernie.geckolib.animatable;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.world.entity.Entity;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        Synced.ANIMATABLES.add(animatable);
    }

    /**
     * Marks {@code animName} triggered on the instance's controller, where a client can read it from
     * {@link software.bernie.geckolib.animatable.instance.AnimatableInstanceCache#triggeredAnim};
     * client and integrated server share the process, so nothing is sent.
     */
    default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) {
        if (Synced.ANIMATABLES.contains(this)) {
            getAnimatableInstanceCache().triggerAnim(instanceId, controllerName, animName);
        }
    }

    /** The animatables whose triggered clips reach the clients. */
    final class Synced {
        private static final Set<GeoAnimatable> ANIMATABLES = Collections.newSetFromMap(new IdentityHashMap<>());

        private Synced() {
        }
    }
}

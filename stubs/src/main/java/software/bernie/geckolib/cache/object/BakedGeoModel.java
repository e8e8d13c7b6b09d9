// Stand-in for GeckoLib's BakedGeoModel: a model file's bone tree, with its bones found by name.
package software.bernie.geckolib.cache.object;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class BakedGeoModel {
    private final List<GeoBone> topLevelBones;
    private final Map<String, GeoBone> byName = new HashMap<>();

    public BakedGeoModel(List<GeoBone> topLevelBones) {
        this.topLevelBones = topLevelBones;
        // Indexed once here, so bones added later are not found; GeckoLib's getBone searches the
        // tree on each call.
        topLevelBones.forEach(this::index);
    }

    private void index(GeoBone bone) {
        byName.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::index);
    }

    public List<GeoBone> topLevelBones() {
        return topLevelBones;
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(byName.get(name));
    }
}

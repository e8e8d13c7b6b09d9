// Stand-in for GeckoLib's GeoQuad: one baked face of a cube, its four corners and its normal.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoQuad(GeoVertex[] vertices, Vector3f normal) {
}

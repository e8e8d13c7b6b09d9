// Stand-in for GeckoLib's GeoCube: a box of a bone, baked into its six faces.
package software.bernie.geckolib.cache.object;

public record GeoCube(GeoQuad[] quads) {
}

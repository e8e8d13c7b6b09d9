// Stand-in for GeckoLib's GeoRenderProvider: hands the game an animated item's renderer; the game asks through of(Item).
package software.bernie.geckolib.animatable.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;

public interface GeoRenderProvider {
    BlockEntityWithoutLevelRenderer getGeoItemRenderer();

    /** The item's provider, asked of the item once; null for an item that is not a GeoItem. */
    static @Nullable GeoRenderProvider of(Item item) {
        return Providers.BY_ITEM.computeIfAbsent(item, key -> {
            GeoRenderProvider[] found = new GeoRenderProvider[1];
            if (key instanceof GeoItem geo) {
                geo.createGeoRenderer(provider -> found[0] = provider);
            }
            return found[0];
        });
    }

    final class Providers {
        private static final Map<Item, GeoRenderProvider> BY_ITEM = new HashMap<>();

        private Providers() {
        }
    }
}

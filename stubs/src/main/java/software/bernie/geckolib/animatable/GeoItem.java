// Stand-in for GeckoLib's GeoItem: an animated item, its renderer provider and the id that tells its stacks apart.
package software.bernie.geckolib.animatable;

import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends SingletonGeoAnimatable {
    /** The stack's animatable instance id, saved and synced with the stack. */
    DataComponentType<Long> ID = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.fromNamespaceAndPath("geckolib", "stack_animatable_id"),
            DataComponentType.<Long>builder().persistent(Codec.LONG).networkSynchronized(ByteBufCodecs.VAR_LONG).build());

    void createGeoRenderer(Consumer<GeoRenderProvider> consumer);

    /** The stack's id, given the level's next free one the first time. */
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        Long id = stack.get(ID);
        if (id == null) {
            IdCounter counter = level.getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(IdCounter::new, IdCounter::load, null), "geckolib_ids");
            id = counter.next();
            stack.set(ID, id);
        }
        return id;
    }

    /** The last id given out in a level, kept with its saved data. */
    final class IdCounter extends SavedData {
        private long last;

        static IdCounter load(CompoundTag tag, HolderLookup.Provider registries) {
            IdCounter counter = new IdCounter();
            counter.last = tag.getLong("last");
            return counter;
        }

        long next() {
            setDirty();
            return ++last;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            tag.putLong("last", last);
            return tag;
        }
    }
}

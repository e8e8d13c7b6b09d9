// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mods play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent GLASS_BREAK = of("block.glass.break");
    public static final SoundEvent PLAYER_HURT_FREEZE = of("entity.player.hurt_freeze");
    /**
     * A direct holder here, not a registered reference as in Minecraft.
     */
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("entity.generic.explode"));
    public static final SoundEvent FIRECHARGE_USE = of("item.firecharge.use");
    public static final SoundEvent CHAIN_HIT = of("block.chain.hit");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = of("entity.lightning_bolt.impact");
    public static final SoundEvent POWDER_SNOW_PLACE = of("block.powder_snow.place");
    public static final SoundEvent SMITHING_TABLE_USE = of("block.smithing_table.use");
    public static final SoundEvent UI_BUTTON_CLICK = of("ui.button.click");

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}

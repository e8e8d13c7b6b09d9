/*
 * Gives Geckolib the gun's model, texture and animation locations, and picks a model variant with
 * a chamber mote when the stack being drawn holds one. It also provides a static helper that picks
 * a flash texture from the stack's last wind, for a few game ticks after it happens.
 */
package com.midadex.roostersratchetguns.client;

import com.midadex.roostersratchetguns.RoostersRatchetguns;
import com.midadex.roostersratchetguns.client.mote.ChamberMotes;
import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.item.RatchetgunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;

public class RatchetgunGeoModel extends GeoModel<RatchetgunItem> {

    private static final ResourceLocation MODEL = RoostersRatchetguns.id("geo/item/ratchetgun.geo.json");
    private static final ResourceLocation MODEL_WITH_MOTE = RoostersRatchetguns.id("geo/item/ratchetgun_with_mote.geo.json");
    private static final ResourceLocation TEXTURE = RoostersRatchetguns.id("textures/item/netherite_ratchetgun.png");
    private static final ResourceLocation TEXTURE_ERROR = RoostersRatchetguns.id("textures/item/netherite_ratchetgun_error.png");
    private static final ResourceLocation TEXTURE_PERFECT = RoostersRatchetguns.id("textures/item/netherite_ratchetgun_perfect.png");
    private static final ResourceLocation ANIMATION = RoostersRatchetguns.id("animations/ratchetgun.animation.json");

    /** How long a wind flash stays on, in game ticks. */
    private static final long FLASH_TICKS = 5;

    @Override
    public ResourceLocation getModelResource(RatchetgunItem animatable) {
        return MODEL;
    }

    /** Uses the mote variant while the stack being rendered holds a chamber mote. */
    @Override
    public ResourceLocation getModelResource(RatchetgunItem animatable, GeoRenderer<RatchetgunItem> renderer) {
        // Only an item renderer exposes the current stack. Any other renderer, or a stack with no
        // mote, gets the base model.
        if (renderer instanceof GeoItemRenderer<RatchetgunItem> itemRenderer
                && ChamberMotes.kindOf(itemRenderer.getCurrentItemStack()) != null) {
            return MODEL_WITH_MOTE;
        }
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(RatchetgunItem animatable) {
        // This is the base texture. The item renderer uses flashTexture in its place while a flash
        // is active.
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(RatchetgunItem animatable) {
        return ANIMATION;
    }

    /**
     * The texture to show for this stack's most recent wind, or null when there is
     * nothing to flash.
     */
    public static ResourceLocation flashTexture(ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return null;
        }
        GunState.LastWind last = RatchetgunItem.stateOf(stack).lastWind();
        // Age is counted in game ticks. For example, a wind at tick 100 gives age 4 at game time
        // 104, so it flashes, and age 5 at 105, so it stops. A wind tick later than the current
        // game time gives a negative age, which is rejected.
        long age = mc.level.getGameTime() - last.tick();
        if (age < 0 || age >= FLASH_TICKS) {
            return null;
        }
        return switch (last.quality()) {
            case PERFECT -> TEXTURE_PERFECT;
            case MISS -> TEXTURE_ERROR;
            // Any quality other than PERFECT or MISS returns null, so the caller keeps its normal
            // texture.
            default -> null;
        };
    }
}

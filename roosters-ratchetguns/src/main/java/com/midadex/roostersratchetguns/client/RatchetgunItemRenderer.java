package com.midadex.roostersratchetguns.client;

import com.midadex.roostersratchetguns.client.mote.ChamberMotes;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.core.TensionRules;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class RatchetgunItemRenderer extends GeoItemRenderer<RatchetgunItem> {

    public RatchetgunItemRenderer() {
        super(new RatchetgunGeoModel());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // reset the mote captures, let the render fill them in, then draw them
        ChamberMotes.begin();
        super.renderByItem(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        ChamberMotes.flush(bufferSource);
    }

    /** The drawn wind fill, eased separately for each first-person hand. */
    private static final Map<ItemDisplayContext, double[]> EASED = new EnumMap<>(ItemDisplayContext.class);

    /** Time constant of the ease, in milliseconds. */
    private static final float EASE_MILLIS = 70.0f;

    /** The fill being drawn this render. */
    private float wind;

    @Override
    public void preRender(PoseStack poseStack, RatchetgunItem animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        // The fill is computed once per render, before GunPose.apply and before any bone is
        // captured, so the pose and the motes use the same value.
        this.wind = windAmount(this.currentItemStack, this.renderPerspective);
        GunPose.apply(model, this.wind);
    }

    @Override
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
        // Called for every bone. MuzzleTracker ignores all but the muzzle bone and the hand
        // contexts.
        MuzzleTracker.capture(this.currentItemStack, this.renderPerspective, bone, poseStack);
        // captured per bone, so the pose stack of the bone being drawn applies to the point
        ChamberMotes.capture(
                this.currentItemStack, bone, poseStack, this.wind);
        super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, colour);
    }

    @Override
    public ResourceLocation getTextureLocation(RatchetgunItem animatable) {
        if (this.currentItemStack != null) {
            ResourceLocation flash = RatchetgunGeoModel.flashTexture(this.currentItemStack);
            if (flash != null) {
                return flash;
            }
        }
        return super.getTextureLocation(animatable);
    }

    /** The stack's fill from {@link TensionRules#fill}, eased over time in first person. */
    private static float windAmount(ItemStack stack, ItemDisplayContext perspective) {
        if (stack == null || !(stack.getItem() instanceof RatchetgunItem)) {
            return 0.0f;
        }
        GunProfile profile = RatchetgunItem.profileOf(stack);
        GunState state = RatchetgunItem.stateOf(stack);
        float target = TensionRules.fill(profile, state);
        if (perspective != ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                && perspective != ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
            // Outside first person the target is drawn directly, with no easing.
            return target;
        }
        // The first use starts at the target, so the bar does not sweep up from zero.
        var eased = EASED.computeIfAbsent(perspective, key -> new double[] {target, Util.getMillis()});
        double now = Util.getMillis();
        // The clamp stops a clock step backwards from pushing the value away from the target.
        double elapsed = Math.max(0.0, now - eased[1]);
        eased[1] = now;
        // exponential approach: the fraction closed depends only on elapsed time, so a
        // frame-rate hitch does not jump the bar
        eased[0] += (target - eased[0]) * (1.0f - (float) Math.exp(-elapsed / EASE_MILLIS));
        return (float) eased[0];
    }
}

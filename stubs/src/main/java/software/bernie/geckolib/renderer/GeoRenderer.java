// Stand-in for GeckoLib's GeoRenderer: the hooks a GeckoLib renderer runs for each render and each bone.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public interface GeoRenderer<T extends GeoAnimatable> {
    ResourceLocation getTextureLocation(T animatable);

    /** Runs once per render, before any bone is drawn. */
    void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour);

    /** Draws one bone's cubes; the pose already holds the bone's transform. */
    void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int colour);
}

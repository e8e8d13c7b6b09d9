// Stand-in for GeckoLib's GeoItemRenderer: draws an animated item's baked model bone by bone into the buffer it is given.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;
    protected ItemStack currentItemStack;
    /** The context of the render under way; null between renders. */
    protected ItemDisplayContext renderPerspective;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public ItemStack getCurrentItemStack() {
        return currentItemStack;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight, int packedOverlay) {
        this.animatable = (T) stack.getItem();
        this.currentItemStack = stack;
        this.renderPerspective = displayContext;
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable, this));
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityTranslucent(getTextureLocation(animatable)));
        float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        // Always opaque white here; GeckoLib takes the colour from getRenderColor, which defaults
        // to white.
        int colour = 0xFFFFFFFF;
        poseStack.pushPose();
        // the model's origin is the bottom centre of the item's block
        poseStack.translate(0.5f, 0f, 0.5f);
        // Calls a preRender that is empty in this stub, whereas GeckoLib's GeoItemRenderer uses it
        // to set up the pose for the item.
        preRender(poseStack, animatable, baked, bufferSource, buffer, false, partialTick, packedLight, packedOverlay, colour);
        // Bones are drawn in whatever pose they hold, because no animation runs here, unlike
        // GeckoLib, which applies the model's animations before drawing.
        for (GeoBone bone : baked.topLevelBones()) {
            renderRecursively(poseStack, bone, buffer, packedLight, packedOverlay, colour);
        }
        poseStack.popPose();
        // an item in a GUI is drawn at once, before the render returns
        if (displayContext == ItemDisplayContext.GUI && bufferSource instanceof MultiBufferSource.BufferSource source) {
            source.endBatch();
        }
        this.renderPerspective = null;
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
    }

    /** Applies the bone's pose about its pivot, draws its cubes, then its children. */
    public void renderRecursively(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
        poseStack.pushPose();
        poseStack.translate((bone.getPosX() + bone.getPivotX()) / 16f, (bone.getPosY() + bone.getPivotY()) / 16f,
                (bone.getPosZ() + bone.getPivotZ()) / 16f);
        poseStack.mulPose(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.translate(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
        renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, colour);
        for (GeoBone child : bone.getChildBones()) {
            renderRecursively(poseStack, child, buffer, packedLight, packedOverlay, colour);
        }
        poseStack.popPose();
    }

    @Override
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
        PoseStack.Pose pose = poseStack.last();
        for (GeoCube cube : bone.getCubes()) {
            for (GeoQuad quad : cube.quads()) {
                for (GeoVertex vertex : quad.vertices()) {
                    buffer.addVertex(pose, vertex.position().x, vertex.position().y, vertex.position().z)
                            .setColor(colour >> 16 & 0xFF, colour >> 8 & 0xFF, colour & 0xFF, colour >>> 24)
                            .setUv(vertex.texU(), vertex.texV())
                            .setOverlay(packedOverlay)
                            .setLight(packedLight)
                            .setNormal(pose, quad.normal().x, quad.normal().y, quad.normal().z);
                }
            }
        }
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }
}

// Stand-in for Blaze3D's RenderSystem: no GL; keeps the shader colour that draws are tinted with, other state calls do nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final org.joml.Matrix4f MODEL_VIEW = new org.joml.Matrix4f();
    private static final org.joml.Matrix4f PROJECTION = new org.joml.Matrix4f();
    private static final float[] SHADER_COLOR = {1F, 1F, 1F, 1F};

    private RenderSystem() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static org.joml.Matrix4f getModelViewMatrix() {
        return MODEL_VIEW;
    }

    public static org.joml.Matrix4f getProjectionMatrix() {
        return PROJECTION;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR;
    }

    /**
     * This and every state call below have empty bodies, so no shader, texture, blend, depth or
     * cull state is ever set, where the game applies each of them to OpenGL.
     */
    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthFunc(int function) {
    }

    public static void depthMask(boolean write) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }
}

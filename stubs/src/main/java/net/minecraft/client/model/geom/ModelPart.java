// Stand-in for Minecraft's ModelPart: a part of an entity model, here only its rotation in radians.
package net.minecraft.client.model.geom;

public class ModelPart {
    public float xRot;
    public float yRot;
}

// Stand-in for Minecraft's AnimationUtils: only the class, the gun mod's mixin target.
package net.minecraft.client.model;

public class AnimationUtils {
}

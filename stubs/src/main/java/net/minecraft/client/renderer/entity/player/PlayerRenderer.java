// Stand-in for Minecraft's PlayerRenderer: only the class, the gun mod's mixin target.
package net.minecraft.client.renderer.entity.player;

public class PlayerRenderer {
}

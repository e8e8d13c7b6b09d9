// Stand-in for Minecraft's ShaderInstance: a shader that layers select by identity (no GL program).
package net.minecraft.client.renderer;

public class ShaderInstance {
}

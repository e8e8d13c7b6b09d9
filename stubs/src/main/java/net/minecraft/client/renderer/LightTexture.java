// Stand-in for Minecraft's LightTexture: the packed full-bright light and the light layer switches (no GL).
package net.minecraft.client.renderer;

public class LightTexture {
    /** Full block and sky light, packed (the value some callers also write out as 0xF000F0). */
    public static final int FULL_BRIGHT = 0xF000F0;

    public void turnOnLightLayer() {
    }

    public void turnOffLightLayer() {
    }
}

// Stand-in for Minecraft's Camera: the view from the client player's eyes, turned by its yaw and pitch.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    /** The player's eyes, or the world origin with no player. */
    public Vec3 getPosition() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? Vec3.ZERO : player.getEyePosition();
    }

    /**
     * Carries the view's axes into the world: x to the screen's right, y up, z back toward the eye.
     * Yaw 0 looks along +z, so the half turn about y points z back; positive pitch looks down.
     */
    public Quaternionf rotation() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? new Quaternionf()
                : new Quaternionf().rotationYXZ((float) (Math.PI - Math.toRadians(player.getYRot())), (float) -Math.toRadians(player.getXRot()), 0F);
    }
}

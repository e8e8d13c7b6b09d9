package com.midadex.roostersratchetguns.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/**
 * Client side muzzle rise: pending pitch and yaw that are applied to the local player's
 * view over several ticks.
 */
public final class RecoilController {

    /** Fraction of the pending rise bled off each client tick. */
    private static final float SHARE_PER_TICK = 0.6f;

    /**
     * Once both axes fall below this, the remainder is dropped instead of bled forever.
     */
    private static final float EPSILON = 0.01f;

    private static float pendingPitch;
    private static float pendingYaw;

    private RecoilController() {
    }

    public static void add(float pitch, float yaw) {
        // Shots accumulate, so rapid fire stacks rise onto what is still pending.
        pendingPitch += pitch;
        pendingYaw += yaw;
    }

    /**
     * Drains part of the pending rise into the local player's view, and clears it when
     * there is no player or the remainder is negligible.
     */
    public static void tick(Minecraft client) {
        LocalPlayer player = client.player;
        // Pending rise is discarded when there is no player, so it cannot carry into the next
        // player.
        if (player == null) {
            pendingPitch = 0.0f;
            pendingYaw = 0.0f;
            return;
        }
        if (Math.abs(pendingPitch) < EPSILON && Math.abs(pendingYaw) < EPSILON) {
            pendingPitch = 0.0f;
            pendingYaw = 0.0f;
            return;
        }

        // apply a share of the pending rise each tick
        float bledPitch = pendingPitch * SHARE_PER_TICK;
        float bledYaw = pendingYaw * SHARE_PER_TICK;
        pendingPitch -= bledPitch;
        pendingYaw -= bledYaw;

        // nose up is negative pitch
        player.setXRot(Mth.clamp(player.getXRot() - bledPitch, -90.0f, 90.0f));
        player.setYRot(player.getYRot() + bledYaw);
    }
}

package com.midadex.roostersratchetguns.client;

import com.midadex.roostersratchetguns.core.ReleaseSpec;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.net.FirePacket;
import com.midadex.roostersratchetguns.net.ModNetworking;
import com.midadex.roostersratchetguns.net.WindPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/** Client input: firing on attack, winding on use, and held-gun detection. Only a main-hand gun
 *  with no screen open counts as held. */
public final class GunInput {

    /** Whether the use key was down last tick, so a wind is sent once per press rather than once
     *  per tick the button stays held. */
    private static boolean useWasDown;

    private GunInput() {
    }

    /** Handles the attack key while a gun is held: sends a fire packet unless the gun's release
     *  mode is {@code AUTO}, and returns true to consume the attack. Returns false when no gun is
     *  held or a screen is open. */
    public static boolean interceptAttack(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null || client.screen != null) {
            return false;
        }
        ItemStack gun = ModNetworking.heldGun(player);
        if (gun.isEmpty()) {
            return false;
        }
        // In AUTO mode the attack is still consumed, but no fire packet is sent from here.
        boolean auto = RatchetgunItem.resolvedOf(gun).release().mode() == ReleaseSpec.Mode.AUTO;
        // Busy hands, spectators and an active item cooldown skip the packet, so no request is
        // sent that cannot fire.
        if (!auto && !player.isHandsBusy() && !player.isSpectator() && !player.getCooldowns().isOnCooldown(gun.getItem())) {
            NetworkManager.sendToServer(new FirePacket());
        }
        // True even when no packet was sent, so the vanilla attack never runs while a gun is held.
        return true;
    }

    public static boolean holdingGun(Minecraft client) {
        return client.player != null && client.screen == null && !ModNetworking.heldGun(client.player).isEmpty();
    }

    /** Use key on a held gun: sends one wind packet per press, but only while the dedicated wind
     *  key is unbound. */
    public static void onUse() {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        // useWasDown holds the previous tick's key state, so only the first tick of a press sends
        // a wind. A bound wind key disables this path.
        if (player != null && !useWasDown && RoostersRatchetgunsClient.WIND_KEY.isUnbound() && !ModNetworking.heldGun(player).isEmpty()) {
            NetworkManager.sendToServer(new WindPacket());
        }
    }

    public static void tick(Minecraft client) {
        // This records the state onUse compares against. Without it every held tick would count as
        // a new press.
        useWasDown = client.options.keyUse.isDown();
    }
}

/*
 * Registers the mod's packet handlers and sends shot paths to nearby players. Each of the five
 * client-to-server packets queues its work and acts only when the sender is a ServerPlayer. Wind
 * and unload also need a ratchetgun in the main hand; fire, auto-fire and opening the portable
 * tinker menu do not check for one here. Server-to-client payload types are registered only in a
 * dedicated server environment. sendShot turns shot results into point lists and sends one packet
 * to each player in the level within range.
 */
package com.midadex.roostersratchetguns.net;

import com.midadex.roostersratchetguns.core.TrailStyle;
import com.midadex.roostersratchetguns.item.FireController;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.menu.TinkerMenu;
import com.midadex.roostersratchetguns.shot.ShotResult;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class ModNetworking {
    private ModNetworking() {}

    /** Shot path broadcast radius, squared. */
    private static final double SHOT_VISIBLE_DISTANCE_SQR = 128 * 128;

    public static void register() {
        // --- client -> server ---
        NetworkManager.registerReceiver(
                NetworkManager.c2s(), WindPacket.TYPE, WindPacket.CODEC,
                (packet, context) -> context.queue(() -> {
                    if (context.getPlayer() instanceof ServerPlayer player) {
                        ItemStack held = heldGun(player);
                        if (!held.isEmpty()) RatchetgunItem.wind(player, held);
                    }
                }));
        NetworkManager.registerReceiver(
                NetworkManager.c2s(), FirePacket.TYPE, FirePacket.CODEC,
                (packet, context) -> context.queue(() -> {
                    if (context.getPlayer() instanceof ServerPlayer player) {
                        RatchetgunItem.fire(player);
                    }
                }));
        NetworkManager.registerReceiver(
                NetworkManager.c2s(), UnloadPacket.TYPE, UnloadPacket.CODEC,
                (packet, context) -> context.queue(() -> {
                    if (context.getPlayer() instanceof ServerPlayer player) {
                        ItemStack held = heldGun(player);
                        if (!held.isEmpty()) RatchetgunItem.unload(player, held);
                    }
                }));
        NetworkManager.registerReceiver(
                NetworkManager.c2s(), OpenTinkerPacket.TYPE, OpenTinkerPacket.CODEC,
                (packet, context) -> context.queue(() -> {
                    if (context.getPlayer() instanceof ServerPlayer player) {
                        TinkerMenu.openPortable(player);
                    }
                }));
        NetworkManager.registerReceiver(
                NetworkManager.c2s(), AutoFirePacket.TYPE, AutoFirePacket.CODEC,
                (packet, context) -> context.queue(() -> {
                    if (context.getPlayer() instanceof ServerPlayer player) {
                        FireController.autoHeld(player, packet.initial());
                    }
                }));

        // --- server -> client: payload types are registered here only on a dedicated server ---
        if (Platform.getEnvironment() == Env.SERVER) {
            NetworkManager.registerS2CPayloadType(ShotPathPacket.TYPE, ShotPathPacket.CODEC);
            NetworkManager.registerS2CPayloadType(GunDataSyncPacket.TYPE, GunDataSyncPacket.CODEC);
            NetworkManager.registerS2CPayloadType(RecoilPacket.TYPE, RecoilPacket.CODEC);
        }
    }

    /**
     * Only the main hand is checked; a gun held in the off hand yields ItemStack.EMPTY.
     */
    public static ItemStack heldGun(Player player) {
        ItemStack main = player.getMainHandItem();
        return main.getItem() instanceof RatchetgunItem ? main : ItemStack.EMPTY;
    }

    public static void sendShot(ServerLevel level, Player shooter, List<ShotResult> results, TrailStyle style) {
        List<List<Vec3>> paths = new ArrayList<>();
        for (ShotResult result : results) {
            List<Vec3> points = new ArrayList<>();
            // Each segment's start after the first is taken to equal the previous end: segments A
            // to B and B to C become [A, B, C].
            for (ShotResult.PathSegment seg : result.segments()) {
                if (points.isEmpty()) points.add(seg.start());
                points.add(seg.end());
            }
            // A result with no segments still adds an empty list, so paths stays index-aligned
            // with results.
            paths.add(points);
        }
        ShotPathPacket packet = new ShotPathPacket(shooter.getId(), paths, style);
        // A shooter who is a player in this level is at distance 0 and so gets its own packet; the
        // comparison is strict, so a player exactly 128 blocks away gets none.
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(shooter) < SHOT_VISIBLE_DISTANCE_SQR) {
                NetworkManager.sendToPlayer(player, packet);
            }
        }
    }
}

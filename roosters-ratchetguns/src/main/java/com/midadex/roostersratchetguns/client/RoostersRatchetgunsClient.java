package com.midadex.roostersratchetguns.client;

import com.midadex.roostersratchetguns.build.BuildRegistry;
import com.midadex.roostersratchetguns.client.mote.ChamberMotes;
import com.midadex.roostersratchetguns.client.round.CarrierRoundFx;
import com.midadex.roostersratchetguns.client.round.CarrierRoundRenderer;
import com.midadex.roostersratchetguns.client.trail.MuzzleFlash;
import com.midadex.roostersratchetguns.client.trail.TrailManager;
import com.midadex.roostersratchetguns.core.ReleaseSpec;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.midadex.roostersratchetguns.entity.CarrierRound;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.menu.TinkerMenu;
import com.midadex.roostersratchetguns.module.ModuleRegistry;
import com.midadex.roostersratchetguns.net.AutoFirePacket;
import com.midadex.roostersratchetguns.net.GunDataSyncPacket;
import com.midadex.roostersratchetguns.net.ModNetworking;
import com.midadex.roostersratchetguns.net.OpenTinkerPacket;
import com.midadex.roostersratchetguns.net.RecoilPacket;
import com.midadex.roostersratchetguns.net.ShotPathPacket;
import com.midadex.roostersratchetguns.net.UnloadPacket;
import com.midadex.roostersratchetguns.net.WindPacket;
import com.midadex.roostersratchetguns.preset.PresetRegistry;
import com.midadex.roostersratchetguns.registry.ModEntities;
import com.midadex.roostersratchetguns.registry.ModMenus;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.menu.MenuRegistry;
import dev.solbevan.atlasvfx.WorldRenderHook;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/** Client-only wiring: key mappings, entity rendering, and trail packet handling. */
public final class RoostersRatchetgunsClient {
	private static final Logger LOGGER = LogUtils.getLogger();

	/** Logs the muzzle origin of each shot when the system property is set. */
	private static final boolean DEBUG_MUZZLE = Boolean.getBoolean("roosters_ratchetguns.debugMuzzle");

	/**
	 * An unknown key code leaves this mapping unbound until the player assigns one.
	 */
	public static final KeyMapping WIND_KEY = new KeyMapping(
		"key.roosters_ratchetguns.wind",
		InputConstants.Type.KEYSYM,
		GLFW.GLFW_KEY_UNKNOWN,
		"key.categories.roosters_ratchetguns"
	);

	public static final KeyMapping UNLOAD_KEY = new KeyMapping(
		"key.roosters_ratchetguns.unload",
		InputConstants.Type.KEYSYM,
		GLFW.GLFW_KEY_U,
		"key.categories.roosters_ratchetguns"
	);

	/**
	 * Also unbound by default.
	 */
	public static final KeyMapping TINKER_KEY = new KeyMapping(
		"key.roosters_ratchetguns.tinker",
		InputConstants.Type.KEYSYM,
		GLFW.GLFW_KEY_UNKNOWN,
		"key.categories.roosters_ratchetguns"
	);

	/** Width factor applied to trails of shots with more than one path. */
	private static final float PELLET_WIDTH_FACTOR = 0.55F;

	private static boolean autoHeldLastTick;
	private static boolean screensRegistered;

	private RoostersRatchetgunsClient() {}

	/** Wires client-only systems. */
	public static void init() {
		KeyMappingRegistry.register(WIND_KEY);
		KeyMappingRegistry.register(UNLOAD_KEY);
		KeyMappingRegistry.register(TINKER_KEY);

		EntityRendererRegistry.register(ModEntities.CARRIER_ROUND, CarrierRoundRenderer::new);
		// Set during init so CarrierRound can reach client-side effects.
		CarrierRound.client = new CarrierRoundFx();

		// Per-tick client updates and key handling.
		ClientTickEvent.CLIENT_POST.register(RoostersRatchetgunsClient::onClientTick);
		// Tracers and flashes are drawn in the world pass and dropped with the world.
		WorldRenderHook.AFTER_TRANSLUCENT.register(TrailManager::render);
		ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(player -> TrailManager.clear());

		// The handler is queued so the trail is spawned on the client thread instead of the
		// network thread.
		NetworkManager.registerReceiver(
			NetworkManager.s2c(),
			ShotPathPacket.TYPE,
			ShotPathPacket.CODEC,
			(packet, context) -> context.queue(() -> spawnTrail(packet))
		);

		NetworkManager.registerReceiver(
			NetworkManager.s2c(),
			RecoilPacket.TYPE,
			RecoilPacket.CODEC,
			(packet, context) -> context.queue(() -> RecoilController.add(packet.pitch(), packet.yaw()))
		);

		NetworkManager.registerReceiver(
			NetworkManager.s2c(),
			GunDataSyncPacket.TYPE,
			GunDataSyncPacket.CODEC,
			(packet, context) -> context.queue(() -> {
				ModuleRegistry.replaceFromServer(packet.modules());
				PresetRegistry.replace(packet.presets());
				BuildRegistry.replace(packet.builds());
				// Rebuild the creative tab from the replaced lists.
				CreativeTabRefresh.run();
			})
		);

		// Screens are registered here only on Fabric.
		if (Platform.isFabric()) {
			registerScreens();
		}
	}

	private static void registerScreens() {
		// Guards against registering the screen factory twice.
		if (screensRegistered) {
			return;
		}
		screensRegistered = true;
		MenuRegistry.registerScreenFactory(
			ModMenus.TINKER.get(),
			(TinkerMenu menu, Inventory playerInventory, Component title) ->
				new TinkerScreen(menu, playerInventory, title)
		);
	}

	private static void onClientTick(Minecraft client) {
		TrailManager.tick();
		ChamberMotes.tick(client);
		RecoilController.tick(client);
		GunInput.tick(client);

		LocalPlayer player = client.player;

		// Only sends while a gun is held.
		while (WIND_KEY.consumeClick()) {
			// Each loop drains every queued press, so presses made without a gun are discarded
			// rather than kept for later.
			if (player != null && !ModNetworking.heldGun(player).isEmpty()) {
				NetworkManager.sendToServer(new WindPacket());
			}
		}
		while (UNLOAD_KEY.consumeClick()) {
			if (player != null && !ModNetworking.heldGun(player).isEmpty()) {
				NetworkManager.sendToServer(new UnloadPacket());
			}
		}
		// Opens regardless of the held item.
		while (TINKER_KEY.consumeClick()) {
			if (player != null) {
				NetworkManager.sendToServer(new OpenTinkerPacket());
			}
		}
		streamAutoFire(client, player);
	}

	/** Sends an auto-fire packet each tick attack is held with an auto-mode gun; the flag marks the first tick of a hold. */
	private static void streamAutoFire(Minecraft client, LocalPlayer player) {
		boolean held = false;
		// Not while a screen is open.
		if (player != null && client.screen == null && client.options.keyAttack.isDown()) {
			ItemStack gun = ModNetworking.heldGun(player);
			held = !gun.isEmpty()
				&& RatchetgunItem.resolvedOf(gun).release().mode() == ReleaseSpec.Mode.AUTO;
		}
		if (held) {
			// The flag is true only on the first tick of a hold, because autoHeldLastTick is still
			// false from the tick before.
			NetworkManager.sendToServer(new AutoFirePacket(!autoHeldLastTick));
		}
		// Updated after sending, so releasing attack for one tick makes the next press count as a
		// new hold again.
		autoHeldLastTick = held;
	}

	private static void spawnTrail(ShotPathPacket packet) {
		Minecraft client = Minecraft.getInstance();
		// Packets that arrive with no level loaded are dropped.
		if (client.level == null) {
			return;
		}

		LocalPlayer self = client.player;
		Entity entity = client.level.getEntity(packet.shooterId());
		// Null when the shooter is not loaded here or is not living; the estimate then assumes the
		// right hand.
		LivingEntity shooter = entity instanceof LivingEntity living ? living : null;
		boolean ownFirstPerson = self != null
			&& self.getId() == packet.shooterId()
			&& client.options.getCameraType().isFirstPerson();

		// Measured muzzle position, if the tracker has one for this shooter.
		Optional<Vec3> muzzle = MuzzleTracker.originOf(shooter);

		// Shots with several paths get trails at 0.55 of the packet's half width; the flash still
		// uses the unthinned style.
		TrailStyle style = packet.paths().size() > 1
			? thinner(packet.style(), PELLET_WIDTH_FACTOR)
			: packet.style();

		spawnMuzzleFlash(packet, shooter, self, ownFirstPerson, muzzle);

		for (List<Vec3> path : packet.paths()) {
			// A trail needs at least a start and one further point; shorter paths are skipped.
			if (path.size() < 2) {
				continue;
			}

			// Copied before replacing the first point, so the packet's own list is left as
			// received.
			List<Vec3> points = new ArrayList<>(path);
			if (muzzle.isPresent()) {
				// Start the trail at the measured muzzle instead of the recorded origin.
				points.set(0, muzzle.get());
			} else if (ownFirstPerson) {
				// With no measured muzzle, the local player's own first-person shots start at the
				// approximated hand position instead of the eye.
				points.set(0, muzzleOf(self));
			}

			TrailManager.add(points, style);
		}
	}

	/** Spawns the flash along the first path; its size grows with the path count. */
	private static void spawnMuzzleFlash(
		ShotPathPacket packet,
		LivingEntity shooter,
		LocalPlayer self,
		boolean ownFirstPerson,
		Optional<Vec3> muzzle
	) {
		List<Vec3> first = packet.paths().isEmpty() ? List.<Vec3>of() : packet.paths().get(0);
		if (first.size() < 2) {
			return;
		}
		Vec3 direction = first.get(1).subtract(first.get(0));
		// A near-zero first segment has no usable direction to normalize, so no flash is spawned.
		if (direction.lengthSqr() < 1.0E-6) {
			return;
		}
		Vec3 unit = direction.normalize();
		// Fallback used when no measured muzzle is available.
		Vec3 estimate = estimateOrigin(first.get(0), unit, shooter, self, ownFirstPerson);
		Vec3 origin = muzzle.orElse(estimate);
		if (DEBUG_MUZZLE) {
			LOGGER.info(
				"[muzzle] shooter={} {} origin={} estimate={} (the estimate is {} blocks away)",
				packet.shooterId(),
				muzzle.isPresent() ? "measured" : "FALLBACK",
				origin,
				estimate,
				String.format("%.3f", origin.distanceTo(estimate))
			);
		}
		// Flash size grows 0.08 per extra path, capped at eight extras: one path gives 1.0, five
		// give 1.32, nine or more give 1.64.
		float size = 1.0F + 0.08F * Math.min(8, packet.paths().size() - 1);
		MuzzleFlash.add(
			origin,
			unit,
			size,
			packet.style(),
			muzzle.isPresent() && MuzzleTracker.isFirstPersonView(shooter)
				? MuzzleTracker::firstPersonOffset
				: null
		);
	}

	/** Estimates the muzzle from the eye position: forward, slightly down and toward the gun hand. */
	private static Vec3 estimateOrigin(
		Vec3 eye,
		Vec3 unit,
		LivingEntity shooter,
		LocalPlayer self,
		boolean ownFirstPerson
	) {
		if (ownFirstPerson) {
			return muzzleOf(self);
		}
		Vec3 right = unit.cross(new Vec3(0.0, 1.0, 0.0));
		// The cross product with up vanishes for shots fired straight up or down, so the x axis
		// stands in as the side direction.
		right = right.lengthSqr() < 1.0E-6 ? new Vec3(1.0, 0.0, 0.0) : right.normalize();
		float side = shooter == null ? 1.0F : sideOf(shooter);
		// For example, eye (0, 64, 0), aim (0, 0, 1) and a right-handed shooter give (-0.25, 63.8,
		// 0.7).
		return eye.add(unit.scale(0.7)).add(0.0, -0.20, 0.0).add(right.scale(0.25 * side));
	}

	private static TrailStyle thinner(TrailStyle style, float factor) {
		return new TrailStyle(
			style.outer(),
			style.core(),
			style.alpha(),
			style.halfWidth() * factor,
			style.tailLength(),
			style.speed()
		);
	}

	/** 1 = right, -1 = left, based on the shooter's main arm. */
	private static float sideOf(LivingEntity shooter) {
		return shooter.getMainArm() == HumanoidArm.LEFT ? -1.0F : 1.0F;
	}

	/** Approximate muzzle position for the local player in first person. */
	private static Vec3 muzzleOf(LocalPlayer player) {
		Vec3 forward = player.getLookAngle();
		Vec3 right = forward.cross(new Vec3(0.0, 1.0, 0.0)).normalize();
		Vec3 up = right.cross(forward).normalize();
		// Forward, toward the gun hand and slightly down.
		return player.getEyePosition()
			.add(forward.scale(0.6))
			.add(right.scale(0.22 * sideOf(player)))
			.subtract(up.scale(0.18));
	}
}

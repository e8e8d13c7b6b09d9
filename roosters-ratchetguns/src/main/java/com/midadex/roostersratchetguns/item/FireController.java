package com.midadex.roostersratchetguns.item;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.CarrierSpec;
import com.midadex.roostersratchetguns.compat.RangedWeaponBridge;
import com.midadex.roostersratchetguns.compat.SpellEngineBridge;
import com.midadex.roostersratchetguns.config.RatchetgunConfig;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.core.ReleaseSpec;
import com.midadex.roostersratchetguns.core.TensionRules;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.midadex.roostersratchetguns.core.WindController;
import com.midadex.roostersratchetguns.entity.CarrierRound;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.module.ResolvedProfile;
import com.midadex.roostersratchetguns.net.ModNetworking;
import com.midadex.roostersratchetguns.net.RecoilPacket;
import com.midadex.roostersratchetguns.registry.ModComponents;
import com.midadex.roostersratchetguns.registry.ModSounds;
import com.midadex.roostersratchetguns.shot.PassBy;
import com.midadex.roostersratchetguns.shot.ShotResolver;
import com.midadex.roostersratchetguns.shot.ShotResult;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Turns a pull of the trigger into shots: single, automatic, burst and release-all fire.
 * Burst follow-up shots are queued here and flushed by {@link #tickBursts}.
 */
public final class FireController {

    /** Cap on how far one shot can kick the view, in degrees. */
    private static final float MAX_KICK_DEGREES = 12f;

    /**
     * Holds at most one pending burst per player UUID. A new burst overwrites one still queued.
     */
    private static final Map<UUID, Burst> BURSTS = new HashMap<>();

    private FireController() {}

    /**
     * Ticks between shots on this gun — what a shot puts the weapon on cooldown for, and what
     * {@code AUTO}'s held-fire repeat waits out.
     *
     * <p>For {@code BURST} it covers the whole sequence: the follow-up shots are spaced by
     * {@code burstInterval}, so a burst adds {@code (burstCount-1) × burstInterval} ticks on top
     * of {@code fireCooldown}.
     */
    public static int cooldownTicks(ResolvedProfile resolved) {
        ReleaseSpec release = resolved.release();
        // At least one tick, so a zero or negative fireCooldown still spaces shots.
        int interval = Math.max(1, resolved.profile().fireCooldown());
        if (release.mode() == ReleaseSpec.Mode.BURST) {
            // Example: fireCooldown 4, burstCount 3 and burstInterval 2 give 4 + 2×2 = 8 ticks.
            interval += (release.burstCount() - 1) * release.burstInterval();
        }
        // The loaded round's minimum cooldown is a floor.
        int minCooldown = resolved.bullet().map(AmmoDef::minCooldown).orElse(0);
        // A round with minCooldown 20 lifts that 8 to 20. A lower minimum changes nothing.
        return Math.max(interval, minCooldown);
    }

    // ---- Power & recoil ---------------------------------------------------------

    /**
     * Multiplier a {@code RELEASE_ALL} dump applies to each pellet's damage: the shots it spent
     * (at least 1), raised to the release {@code exponent}.
     *
     * @param shotsWorth worth of the ammo dumped, in shots
     * @param exponent   the release scaling exponent
     */
    public static float releaseMultiplier(float shotsWorth, float exponent) {
        // Example: 4 shots' worth at exponent 0.5 gives ×2. Anything under one shot counts as 1,
        // which gives ×1.
        return (float) Math.pow(Math.max(1f, shotsWorth), exponent);
    }

    // ---- Semi-auto, burst and release modes ----------------------------------

    /**
     * Fire gate for held auto fire: the shooter is alive, not spectating, and not in the middle
     * of another use.
     */
    public static boolean canShoot(ServerPlayer player) {
        return player.isAlive()
                && !player.isSpectator()
                && !player.isUsingItem();
    }

    /** Trigger pulled (semi-auto / burst / release modes — held auto fire goes through {@link #autoHeld}). */
    public static void pull(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        var resolved = RatchetgunItem.resolvedOf(stack);
        GunProfile profile = resolved.profile();
        GunState state = WindController.normalize(profile, RatchetgunItem.stateOf(stack),
                player.serverLevel().getGameTime());
        ReleaseSpec release = resolved.release();
        switch (release.mode()) {
            case SINGLE, AUTO ->
                    shoot(player, stack, resolved, profile.ammoPerShot(), 1f);
            case BURST -> {
                shoot(player, stack, resolved, profile.ammoPerShot(), 1f);
                // A burst of one queues nothing. The queued count excludes the shot just fired, so
                // burstCount 3 queues 2, and the first follow-up is due one interval from now.
                if (release.burstCount() > 1) {
                    int interval = release.burstInterval();
                    BURSTS.put(player.getUUID(), new Burst(hand, release.burstCount() - 1,
                            interval, player.server.getTickCount() + interval));
                }
            }
            case RELEASE_ALL -> {
                // Dump every round at once; each pellet's damage scales with what was spent.
                int spent = state.rounds();
                // Example: 12 rounds at 3 per shot is 4 shots' worth. The whole magazine is spent,
                // not ammoPerShot.
                float shotsWorth = (float) spent / profile.ammoPerShot();
                float damageMult = releaseMultiplier(shotsWorth, release.exponent());
                shoot(player, stack, resolved, spent, damageMult);
            }
            default -> {
            }
        }
    }

    /** Server-driven auto fire while the trigger is held. */
    public static void autoHeld(ServerPlayer player, boolean initial) {
        ItemStack stack = ModNetworking.heldGun(player);
        if (stack.isEmpty() || !canShoot(player)) {
            return;
        }
        GunConfigurator.refreshIfStale(stack);
        var resolved = RatchetgunItem.resolvedOf(stack);
        // Only AUTO repeats from the held trigger; the other modes fire through pull.
        if (resolved.release().mode() != ReleaseSpec.Mode.AUTO) {
            return;
        }
        // The cooldown added after each shot is what paces the repeat.
        if (player.getCooldowns().isOnCooldown(stack.getItem())) {
            return;
        }
        GunProfile profile = resolved.profile();
        GunState state = WindController.normalize(profile, RatchetgunItem.stateOf(stack),
                player.serverLevel().getGameTime());
        if (!TensionRules.canFire(profile, state)) {
            // Only the first call of a hold clicks, so an empty gun held down doesn't click on
            // every repeat.
            if (initial) {
                dry(player);
            }
            return;
        }
        shoot(player, stack, resolved, profile.ammoPerShot(), 1f);
        // Minecraft item cooldowns are per item, so this covers every stack of this gun item the
        // player holds.
        player.getCooldowns().addCooldown(stack.getItem(), cooldownTicks(resolved));
    }

    /** Called by the server tick loop to flush queued burst rounds. */
    public static void tickBursts(MinecraftServer server) {
        if (BURSTS.isEmpty()) {
            return;
        }
        long now = server.getTickCount();
        var it = BURSTS.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            Burst burst = entry.getValue();
            var player = server.getPlayerList().getPlayer(entry.getKey());
            if (player == null) {
                it.remove();
                continue;
            }
            // Not due yet. The entry stays and is checked again next tick.
            if (now < burst.nextTick) {
                continue;
            }
            ItemStack stack = player.getItemInHand(burst.hand);
            // The original hand no longer holds a ratchet gun, so the rest of the burst is
            // dropped.
            if (!(stack.getItem() instanceof RatchetgunItem)) {
                it.remove();
                continue;
            }
            var resolved = RatchetgunItem.resolvedOf(stack);
            GunState state = WindController.normalize(resolved.profile(),
                    RatchetgunItem.stateOf(stack), player.serverLevel().getGameTime());
            // Running dry mid-burst clicks once and cancels the remaining shots.
            if (!TensionRules.canFire(resolved.profile(), state)) {
                dry(player);
                it.remove();
                continue;
            }
            shoot(player, stack, resolved, resolved.profile().ammoPerShot(), 1f);
            burst.remaining--;
            if (burst.remaining <= 0) {
                it.remove();
            } else {
                // The next shot counts from the tick this one fired, so a late tick delays the
                // later shots instead of bunching them.
                burst.nextTick = now + burst.interval;
            }
        }
    }

    public static void dry(ServerPlayer player) {
        play(player, ModSounds.DRY_FIRE.get(), 1f, 1f);
    }

    // ---- The actual shot ------------------------------------------------------

    private static void shoot(ServerPlayer player, ItemStack stack, ResolvedProfile resolved,
                              int ammoSpent, float powerMultiplier) {
        ServerLevel level = player.serverLevel();
        GunProfile profile = resolved.profile();
        GunState state = WindController.normalize(profile, RatchetgunItem.stateOf(stack),
                level.getGameTime());
        var ammo = resolved.bullet().orElse(null);
        // The loaded round's damage multiplier stacks with the release power multiplier.
        float bulletDamageMult = (ammo == null) ? 1f : ammo.damageMultiplier();

        // The spent ammo is written back before any hits resolve, on both the hitscan and carrier
        // paths.
        stack.set(ModComponents.GUN_STATE.get(),
                TensionRules.afterShot(profile, state, ammoSpent));

        // The ranged damage bonus is split across the pellets.
        float rangedBonus = (float) (RangedWeaponBridge.damageBonus(player) / profile.pellets());
        // Each pellet fires at (bonus + the gun's own damage) × the release power multiplier
        // × the round's multiplier × the global damage multiplier.
        float baseDamage = (profile.damage() + rangedBonus) * powerMultiplier * bulletDamageMult
                * RatchetgunConfig.damageMultiplier();

        // A detonating round can't also pierce or bounce.
        GunProfile shotProfile = profile.withDamage(baseDamage);
        if (ammo != null && ammo.detonates()) {
            shotProfile = shotProfile.withoutPierceOrBounce();
        }

        // The round's look: the resolved trail, else the ammo's, else the default.
        var trailStyle = resolved.trail().orElseGet(() -> (ammo == null)
                ? TrailStyle.DEFAULT
                : ammo.trail().orElse(TrailStyle.DEFAULT));

        // A carrier fires instead of hitscanning: one entity per pellet in the cone.
        if (resolved.carrier().isPresent()) {
            launchCarriers(player, stack, resolved, resolved.carrier().get(), ammo, trailStyle,
                    shotProfile, baseDamage, ammoSpent);
            return;
        }

        List<ShotResult> results = new ArrayList<>();
        for (int i = 0; i < profile.pellets(); i++) {
            // Each pellet draws its own direction, so pellets in one shot scatter independently.
            Vec3 direction = spread(player.getLookAngle(), profile.spread(), level.random);
            results.add(ShotResolver.resolve(level, player, player.getEyePosition(), direction, shotProfile));
        }
        SpellEngineBridge.arrowShot(player, stack);
        // Damage is applied once, after every pellet has been traced, so one shot's hits are
        // handled together.
        ShotResolver.applyDamage(level, player, results, ammo, baseDamage, stack);

        if (stack.getItem() instanceof RatchetgunItem gun) {
            gun.playShootAnimation(player, stack);
        }
        float shotWorth = (float) ammoSpent / profile.ammoPerShot();
        // Recoil scales with shots' worth: a 4-shot dump kicks four times as hard before the cap.
        kick(player, profile, shotWorth * (ammo == null ? 1f : ammo.recoilMultiplier()));
        SoundEvent firedSound = ModSounds.fireSound(profile, resolved.release().mode()).get();
        play(player, firedSound, ModSounds.fireVolume(firedSound),
                0.95f + level.random.nextFloat() * 0.1f);

        ModNetworking.sendShot(level, player, results, trailStyle);
        PassBy.notifyNearby(level, player, results);
    }

    /** One carrier entity per pellet, followed by the launch animation, recoil and sound. */
    private static void launchCarriers(ServerPlayer player, ItemStack stack, ResolvedProfile resolved,
                                       CarrierSpec carrier,
                                       AmmoDef ammo,
                                       TrailStyle trail,
                                       GunProfile shotProfile, float baseDamage, int ammoSpent) {
        ServerLevel level = player.serverLevel();
        GunProfile profile = resolved.profile();
        Vec3 look = player.getLookAngle();
        // Start slightly ahead of the eyes.
        Vec3 origin = player.getEyePosition().add(look.scale(0.25));
        for (int i = 0; i < profile.pellets(); i++) {
            Vec3 direction = spread(look, profile.spread(), level.random);
            // Carriers get the already-scaled baseDamage and shot profile. No hitscan results,
            // shot packet or pass-by notice are sent on this path.
            CarrierRound.launch(level, player, origin,
                    direction, carrier, ammo, trail, shotProfile, baseDamage, stack);
        }
        SpellEngineBridge.arrowShot(player, stack);
        if (stack.getItem() instanceof RatchetgunItem gun) {
            gun.playShootAnimation(player, stack);
        }
        float shotWorth = (float) ammoSpent / profile.ammoPerShot();
        kick(player, profile, shotWorth * (ammo == null ? 1f : ammo.recoilMultiplier()));
        SoundEvent firedSound = ModSounds.fireSound(profile, resolved.release().mode()).get();
        play(player, firedSound, ModSounds.fireVolume(firedSound),
                0.95f + level.random.nextFloat() * 0.1f);
    }

    /** recoilPitch is the up-kick per shot, recoilYaw the horizontal wander range. */
    private static void kick(ServerPlayer player, GunProfile profile, float shotWorth) {
        var random = player.serverLevel().random;
        // The up-kick jitters ±10% and is capped at 12°. Example: recoilPitch 3 at 2 shots' worth
        // gives 5.4–6.6°.
        float pitch = Math.min(MAX_KICK_DEGREES,
                profile.recoilPitch() * shotWorth * (0.9f + random.nextFloat() * 0.2f));
        // The yaw range is capped before the random sign is applied, so sideways kick lands
        // anywhere within ±12°.
        float yaw = Math.min(MAX_KICK_DEGREES, profile.recoilYaw() * shotWorth)
                * (random.nextFloat() * 2f - 1f);
        // No packet is sent when there is no up-kick and no sideways kick.
        if (pitch > 0f || yaw != 0f) {
            NetworkManager.sendToPlayer(player, new RecoilPacket(pitch, yaw));
        }
    }

    /** Uniform sample inside a cone of the given half-angle, centered on {@code look}. */
    static Vec3 spread(Vec3 look, float halfAngleDegrees, RandomSource random) {
        // A zero or negative half-angle fires exactly along look.
        if (halfAngleDegrees <= 0f) {
            return look;
        }
        double r = random.nextDouble();
        // The square root keeps samples uniform over the disc's area. tan turns the half-angle
        // into a radius at unit distance, so 5° gives a maximum of about 0.087.
        double radius = Math.tan(Math.toRadians(halfAngleDegrees)) * Math.sqrt(r);
        double theta = random.nextDouble() * Math.PI * 2;
        // Two orthogonal axes perpendicular to the look direction.
        Vec3 right = look.cross(new Vec3(0, 1, 0));
        // Looking straight up or down makes the cross product vanish, so the x axis is used as the
        // side axis instead.
        if (right.lengthSqr() < 1.0E-6) {
            right = new Vec3(1, 0, 0);
        } else {
            right = right.normalize();
        }
        Vec3 up = right.cross(look).normalize();
        Vec3 offset = right.scale(Math.cos(theta) * radius).add(up.scale(Math.sin(theta) * radius));
        return look.add(offset).normalize();
    }

    /** Plays a sound at the player's position in the player sound category. */
    private static void play(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }

    /**
     * Mutable on purpose: tickBursts decrements remaining and advances nextTick in place.
     */
    private static final class Burst {
        final InteractionHand hand;
        int remaining;
        final int interval;
        long nextTick;

        Burst(InteractionHand hand, int remaining, int interval, long nextTick) {
            this.hand = hand;
            this.remaining = remaining;
            this.interval = interval;
            this.nextTick = nextTick;
        }
    }
}

package com.midadex.roostersratchetguns.item;

import com.midadex.roostersratchetguns.ammo.AmmoDef;
import com.midadex.roostersratchetguns.ammo.AmmoInventory;
import com.midadex.roostersratchetguns.ammo.RoundKind;
import com.midadex.roostersratchetguns.build.BuildRegistry;
import com.midadex.roostersratchetguns.client.GunInput;
import com.midadex.roostersratchetguns.client.RatchetgunItemRenderer;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.core.ReleaseSpec;
import com.midadex.roostersratchetguns.core.TensionRules;
import com.midadex.roostersratchetguns.core.WindController;
import com.midadex.roostersratchetguns.core.WindPhase;
import com.midadex.roostersratchetguns.core.WindQuality;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.module.ResolvedProfile;
import com.midadex.roostersratchetguns.net.ModNetworking;
import com.midadex.roostersratchetguns.registry.ModComponents;
import com.midadex.roostersratchetguns.registry.ModSounds;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The gun. Winding and firing run server-side ({@link #wind}, {@link #fire}); right-click only
 * hands off to the client input handler and never fires.
 */
public class RatchetgunItem extends Item implements GeoItem {
    private static final float WIND_VOLUME = 1.5F;

    private static final int BAR_COLOR = 0xE8A030;

    /**
     * These names tie registerControllers to triggerAnim. Renaming one without the other leaves
     * the shoot animation unfound.
     */
    public static final String CONTROLLER = "gun";
    public static final String SHOOT = "shoot";
    private static final RawAnimation SHOOT_ANIMATION =
            RawAnimation.begin().then(SHOOT, Animation.LoopType.PLAY_ONCE);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RatchetgunItem(Properties properties) {
        super(properties);
        // This registration lets triggerAnim, called on the server, reach the clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    // --- GeckoLib ---

    @Override public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private RatchetgunItemRenderer renderer;

            @Override public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                // The renderer is built the first time it is requested and then reused.
                if (this.renderer == null) {
                    this.renderer = new RatchetgunItemRenderer();
                }
                return this.renderer;
            }
        });
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Idle controller that only plays the triggered shoot animation.
        controllers.add(new AnimationController<>(this, CONTROLLER, 0, state -> PlayState.STOP)
                .triggerableAnim(SHOOT, SHOOT_ANIMATION));
    }

    /** Triggers the {@code shoot} animation server-side; it syncs to tracking clients. */
    public void playShootAnimation(ServerPlayer shooter, ItemStack stack) {
        // getOrAssignId gives this stack its own persistent id, so the animation plays on this gun
        // only.
        triggerAnim(shooter, GeoItem.getOrAssignId(stack, shooter.serverLevel()), CONTROLLER, SHOOT);
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // --- State ---

    public static ResolvedProfile resolvedOf(ItemStack stack) {
        ResolvedProfile resolved = stack.get(ModComponents.GUN_PROFILE.get());
        // Never returns null. A stack that has no resolved profile yet uses FALLBACK.
        return resolved != null ? resolved : ResolvedProfile.FALLBACK;
    }

    public static GunProfile profileOf(ItemStack stack) {
        return resolvedOf(stack).profile();
    }

    public static GunState stateOf(ItemStack stack) {
        return stack.getOrDefault(ModComponents.GUN_STATE.get(), GunState.EMPTY);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs for every gun in the inventory on every tick, not only the selected one.
        if (level instanceof ServerLevel serverLevel) {
            // Keep the resolved profile in step with the module ids.
            GunConfigurator.refreshIfStale(stack);
            // Assign the animatable id eagerly.
            GeoItem.getOrAssignId(stack, serverLevel);
        }
    }

    @Override public boolean isBarVisible(ItemStack stack) {
        // The bar is hidden whenever the gun holds no rounds.
        return stateOf(stack).rounds() > 0;
    }

    @Override public int getBarWidth(ItemStack stack) {
        // The width is out of 13. A fill of 0.5 gives round(6.5) = 7, and the clamp keeps at least
        // 1 showing while the bar is visible.
        return Mth.clamp(Math.round(13.0F * TensionRules.fill(profileOf(stack), stateOf(stack))), 1, 13);
    }

    /** Bar takes on the loaded ammo's bar color, falling back to {@link #BAR_COLOR}. */
    @Override public int getBarColor(ItemStack stack) {
        return resolvedOf(stack).bullet().map(AmmoDef::barColor).orElse(BAR_COLOR);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        ReleaseSpec.Mode mode = resolvedOf(stack).release().mode();
        lines.add(Component.translatable("roosters_ratchetguns.tooltip.mode",
                        Component.translatable("roosters_ratchetguns.mode." + mode.getSerializedName()))
                .withStyle(ChatFormatting.AQUA));
        // With a carrier installed, name what actually flies.
        if (resolvedOf(stack).carrier().isPresent()) {
            lines.add(CarrierTooltip.flightName(RoundKind.of(resolvedOf(stack).bullet().orElse(null))));
        }

        // This is null when the installed modules match no known build.
        ResourceLocation build = BuildRegistry.find(GunConfigurator.modulesOf(stack));
        if (build != null) {
            lines.add(Component.translatable("roosters_ratchetguns.tooltip.build",
                            Component.translatable(BuildRegistry.translationKey(build)))
                    .withStyle(ChatFormatting.GOLD));
        }
        // List each installed module by name.
        for (ResourceLocation id : GunConfigurator.modulesOf(stack)) {
            lines.add(Component.translatable(ModuleItem.translationKey(id)).withStyle(ChatFormatting.GRAY));
        }
    }

    /** Component changes never replay the item update animation. */
    @Override
    public boolean allowComponentsUpdateAnimation(Player player, InteractionHand hand, ItemStack oldStack, ItemStack newStack) {
        return false;
    }

    /**
     * Re-equip animation plays only when the slot changes or the item type changes; component
     * changes on the same held gun (such as swapping modules) don't trigger it.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The profile is refreshed only on the server; the client reads whatever component it was
        // sent.
        if (!level.isClientSide) {
            GunConfigurator.refreshIfStale(stack);
        }
        resolvedOf(stack);
        // Right-click never winds or fires; on the client it only notifies the input handler.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.pass(stack);
        if (level.isClientSide) GunInput.onUse();
        return InteractionResultHolder.fail(stack); // suppress vanilla use + its animation
    }

    // --- Wind (server) ---

    /**
     * Fires the held gun. Does nothing while on cooldown or for the AUTO release mode; a gun
     * that can't fire yet gives dry-fire feedback instead.
     */
    public static void fire(ServerPlayer shooter) {
        ItemStack stack = ModNetworking.heldGun(shooter);
        if (stack.isEmpty()) return;
        // These cheap checks run before the profile refresh, so a rejected click does no work.
        if (!FireController.canShoot(shooter)) return;
        if (shooter.getCooldowns().isOnCooldown(stack.getItem())) return;

        GunConfigurator.refreshIfStale(stack);
        ResolvedProfile resolved = resolvedOf(stack);

        // AUTO ignores the click.
        if (resolved.release().mode() == ReleaseSpec.Mode.AUTO) return;

        GunProfile profile = resolved.profile();
        // canFire judges the state as of the current game time, not as it was last stored.
        GunState state = WindController.normalize(profile, stateOf(stack), shooter.serverLevel().getGameTime());
        if (!TensionRules.canFire(profile, state)) {
            FireController.dry(shooter);
            return;
        }

        FireController.pull(shooter, InteractionHand.MAIN_HAND, stack);
        // Vanilla cooldowns are keyed by item, so this cooldown blocks every gun of this item type
        // in the player's cooldowns.
        shooter.getCooldowns().addCooldown(stack.getItem(), FireController.cooldownTicks(resolved));
    }

    /**
     * One wind press: advances the wind state and, unless the press missed, loads rounds from
     * the player's inventory (or conjures them). Server-only.
     */
    public static void wind(ServerPlayer player, ItemStack stack) {
        ServerLevel level = player.serverLevel();
        GunConfigurator.refreshIfStale(stack);
        GunProfile profile = profileOf(stack);
        GunState state = stateOf(stack);
        long now = level.getGameTime();

        WindController.Result result = WindController.press(profile, state, now);
        // On NONE nothing is stored and no sound plays.
        if (result.quality() == WindQuality.NONE) return;

        GunState next = result.state();

        // A MISS stores the advanced wind state but loads nothing.
        if (result.quality() != WindQuality.MISS) {
            // Loaded rounds are added to the normalized pre-press count, replacing the round count
            // in result.state. For example, 4 normalized rounds plus 2 loaded gives 6.
            GunState normalized = WindController.normalize(profile, state, now);
            // Only a result of zero or less falls through to conjuring. A partial take is used as
            // it is.
            int loaded = AmmoInventory.take(player, result.roundsLoaded());
            // Conjuring modules supply the rounds when the inventory has none.
            if (loaded <= 0 && resolvedOf(stack).conjuresAmmo()) {
                loaded = result.roundsLoaded();
                // Eight enchant particles appear just below eye level as the sign that ammo was
                // conjured.
                level.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getEyeY() - 0.4,
                        player.getZ(), 8, 0.35, 0.2, 0.35, 0.4);
            }
            // Returning here also discards the advanced wind state, so a press with no ammo
            // changes nothing but the sound.
            if (loaded <= 0) {
                play(level, player, ModSounds.DRY_FIRE.get(), WIND_VOLUME, 1.0F);
                return;
            }
            next = next.withRounds(normalized.rounds() + loaded);
        }

        stack.set(ModComponents.GUN_STATE.get(), next);

        // Click pitch rises with the fill.
        float fill = TensionRules.fill(profile, next);
        // At a fill of 0.5, a plain click plays at pitch 1.1 and a perfect one at 1.1.
        switch (result.quality()) {
            case MISS ->
                    play(level, player, ModSounds.WIND_MISS.get(), WIND_VOLUME, 1.0F);
            case PERFECT ->
                    play(level, player, ModSounds.WIND_PERFECT.get(), WIND_VOLUME, 0.8F + fill * 0.6F);
            default ->
                    play(level, player, ModSounds.WIND_CLICK.get(), WIND_VOLUME, 0.7F + fill * 0.8F);
        }
        // Capacity reached: one confirm on the press that first fills the gun.
        if (state.rounds() < profile.capacity() && next.rounds() >= profile.capacity()) {
            play(level, player, ModSounds.WIND_FULL.get(), WIND_VOLUME, 1.0F);
        }
    }

    /**
     * Empties the gun, returning the loaded rounds to the inventory unless the ammo is
     * conjured. Server-only.
     */
    public static void unload(ServerPlayer player, ItemStack stack) {
        GunState state = stateOf(stack);
        if (!state.isLoaded()) return;
        // Conjured rounds are not handed back, so unloading never creates ammo items.
        if (!resolvedOf(stack).conjuresAmmo()) AmmoInventory.give(player, state.rounds());
        // Only lastWind carries over. The rounds drop to 0 and the phase returns to IDLE.
        stack.set(ModComponents.GUN_STATE.get(), new GunState(0, WindPhase.IDLE, 0, 0, state.lastWind()));
        play(player.serverLevel(), player, ModSounds.WIND_CLICK.get(), WIND_VOLUME, 0.6F);
    }

    private static void play(Level level, Player player, SoundEvent sound,
                             float volume, float pitch) {
        // With a null player, the server sends the sound to everyone nearby, including the player.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }
}

// Stand-in for the Minecraft client: one player, the open screen, input, ticks and a recorded frame.
package net.minecraft.client;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class Minecraft {
    /** The GUI-scaled size of an 854×480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer(this);

    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final MultiBufferSource.BufferSource bufferSource = renderBuffers.bufferSource();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private MinecraftServer singleplayerServer;
    private ClientPacketListener connection;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Runs the work on the client thread, before its next tick or frame. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * Joins the integrated server's world as its player. The connection learns the server's payload
     * channels: none when the server runs without the mods.
     */
    public void joinWorld(MinecraftServer server, ServerPlayer serverPlayer, boolean moddedServer) {
        this.singleplayerServer = server;
        this.connection = new ClientPacketListener(this, moddedServer ? NetworkManager.serverChannels() : java.util.Set.of());
        this.level = new ClientLevel(this, server.overworld().getGameTime(), server.registryAccess());
        this.player = new LocalPlayer(this, level, serverPlayer.getUUID(), serverPlayer.getName().getString());
        player.setId(serverPlayer.getId());
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        ClientPlayerEvent.CLIENT_PLAYER_JOIN.invoker().join(player);
    }

    public void disconnect() {
        LocalPlayer left = player;
        setScreen(null);
        player = null;
        level = null;
        connection = null;
        singleplayerServer = null;
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoker().quit(left);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** The server opened a menu: build the client's twin and its screen. */
    public void openMenu(MenuType<?> type, int containerId, Component title) {
        AbstractContainerMenu menu = type.create(containerId, player.getInventory());
        player.containerMenu = menu;
        setScreen(MenuScreens.create(type, menu, player.getInventory(), title));
    }

    public void updateMenuSlot(int containerId, int slot, ItemStack stack) {
        if (player != null && player.containerMenu.containerId == containerId) {
            player.containerMenu.getSlot(slot).set(stack);
        }
    }

    public void updateMenuCarried(int containerId, ItemStack stack) {
        if (player != null && player.containerMenu.containerId == containerId) {
            player.containerMenu.setCarried(stack);
        }
    }

    /** The server closed the menu. */
    public void closeMenu() {
        if (player != null) {
            player.containerMenu = player.inventoryMenu;
            setScreen(null);
        }
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Reach of the player's hand, in blocks. */
    private static final double REACH = 4.5;
    private static final int TICKS_TO_MINE = 20;

    private BlockPos mining;
    private int miningTicks;

    public DeltaTracker getTimer() {
        return DeltaTracker.of(1.0F);
    }

    /** What the crosshair rests on: the nearest entity or block within reach, else null. */
    public HitResult pick() {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(REACH));
        BlockHitResult block = level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        Vec3 limit = block.getType() == HitResult.Type.MISS ? end : block.getLocation();
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(level, player, eye, limit,
                new AABB(eye, limit).inflate(1.0), e -> !e.isSpectator() && e.isPickable(), 0.0F);
        return entity != null ? entity : block.getType() == HitResult.Type.MISS ? null : block;
    }

    /** The server's copy of what the client's player acts on. */
    private void onServer(java.util.function.Consumer<ServerPlayer> action) {
        MinecraftServer server = singleplayerServer;
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayer(player.getUUID());
            if (serverPlayer != null) {
                action.accept(serverPlayer);
            }
        });
    }

    /** An attack press: hits the entity in reach, or starts mining the block. */
    protected boolean startAttack() {
        HitResult hit = pick();
        if (hit instanceof EntityHitResult entityHit) {
            int id = entityHit.getEntity().getId();
            onServer(p -> {
                var target = p.level().getEntity(id);
                if (target != null) {
                    target.hurt(p.level().damageSources().playerAttack(p), 1.0F);
                }
            });
            return true;
        }
        return false;
    }

    /** Attack held on a block mines it after a while; anything else stops the mining. */
    protected void continueAttack(boolean leftClick) {
        HitResult hit = leftClick ? pick() : null;
        if (!(hit instanceof BlockHitResult block)) {
            gameMode.stopDestroyBlock();
            mining = null;
            return;
        }
        if (!block.getBlockPos().equals(mining)) {
            mining = block.getBlockPos();
            miningTicks = 0;
        }
        if (++miningTicks >= TICKS_TO_MINE) {
            BlockPos pos = mining;
            mining = null;
            onServer(p -> p.level().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL));
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /** A use press: on a block in reach, the block's use, else the item used on it; with no block, the item's use. */
    protected void startUseItem() {
        HitResult hit = pick();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (hit instanceof BlockHitResult block) {
            BlockState state = level.getBlockState(block.getBlockPos());
            InteractionResult result = state.getBlock().use(state, level, block.getBlockPos(), player, block);
            if (!result.consumesAction()) {
                result = player.getItemInHand(hand).getItem().useOn(new UseOnContext(player, hand, block));
            }
            if (result.consumesAction()) {
                onServer(p -> {
                    BlockState serverState = p.level().getBlockState(block.getBlockPos());
                    if (!serverState.getBlock().use(serverState, p.level(), block.getBlockPos(), p, block).consumesAction()) {
                        p.getItemInHand(hand).getItem().useOn(new UseOnContext(p, hand, block));
                    }
                });
                return;
            }
        }
        player.getItemInHand(hand).getItem().use(level, player, hand);
        onServer(p -> p.getItemInHand(hand).getItem().use(p.level(), p, hand));
    }

    /** The mouse turns the view; the new rotation goes to the server with the next packets. */
    public void turnPlayer(float yaw, float pitch) {
        player.setYRot(yaw);
        player.setXRot(pitch);
        sendPosition();
    }

    /** The player's movement packet: where it stands and looks. */
    private void sendPosition() {
        Vec3 at = player.position();
        float yaw = player.getYRot();
        float pitch = player.getXRot();
        onServer(p -> {
            if (!p.connection.awaitingTeleport) {
                p.moveTo(at.x, at.y, at.z, yaw, pitch);
            }
        });
    }

    /** Selects a hotbar slot here and on the server. */
    public void selectHotbarSlot(int slot) {
        player.getInventory().selected = slot;
        onServer(p -> p.getInventory().selected = slot);
    }

    /** The creative inventory's pick: the stack goes into the selected hotbar slot, here and on the server. */
    public void setCreativeSlot(ItemStack stack) {
        int slot = player.getInventory().selected;
        ItemStack copy = stack.copy();
        player.getInventory().setItem(slot, copy);
        onServer(p -> {
            p.getInventory().setItem(slot, copy.copy());
            p.server.setRemoteSlot(p, slot, copy);
        });
    }

    /** The attack, use and swap-hands keys, while no screen is open. */
    private void handleKeybinds() {
        while (options.keySwapOffhand.consumeClick()) {
            // The server swaps the hands; the inventory sync brings both slots back.
            onServer(p -> {
                ItemStack offhand = p.getOffhandItem();
                p.getInventory().offhand.set(0, p.getMainHandItem());
                p.getInventory().setItem(p.getInventory().selected, offhand);
            });
        }
        while (options.keyAttack.consumeClick()) {
            startAttack();
        }
        while (options.keyUse.consumeClick()) {
            startUseItem();
        }
        continueAttack(screen == null && options.keyAttack.isDown());
    }

    public void tick() {
        ClientTickEvent.CLIENT_PRE.invoker().tick(this);
        if (player != null && screen == null) {
            handleKeybinds();
        }
        if (screen != null) {
            screen.tick();
        }
        if (level != null) {
            level.tick();
            player.tick();
        }
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
        if (player != null) {
            sendPosition();
        }
    }

    /** Draws one frame, the HUD under the open screen, and returns what was drawn. */
    public List<String> renderFrame(float partialTick) {
        runAllTasks();
        GuiGraphics graphics = new GuiGraphics(this, bufferSource);
        DeltaTracker delta = DeltaTracker.of(partialTick);
        if (player != null && options.getCameraType().isFirstPerson()) {
            gameRenderer.renderItemInHand(player, bufferSource);
        }
        if (player != null) {
            ClientGuiEvent.RENDER_HUD.invoker().renderHud(graphics, delta);
        }
        if (screen != null) {
            bufferSource.record("screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
            screen.render(graphics, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), partialTick);
        }
        graphics.flush();
        return bufferSource.takeDrawn();
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** Single player pauses while a screen that pauses the game is open. */
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    /** The sprite lookup of one atlas, which places sprites as they are first asked for. */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        return atlases.computeIfAbsent(location, key -> new TextureAtlas())::getSprite;
    }
}

package com.midadex.roostersratchetguns.menu;

import com.midadex.roostersratchetguns.ammo.AmmoInventory;
import com.midadex.roostersratchetguns.block.TinkerBenchBlock;
import com.midadex.roostersratchetguns.build.BuildCrafter;
import com.midadex.roostersratchetguns.build.BuildDef;
import com.midadex.roostersratchetguns.build.BuildRegistry;
import com.midadex.roostersratchetguns.config.RatchetgunConfig;
import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.item.ModuleItem;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.module.ModuleCategory;
import com.midadex.roostersratchetguns.module.ModuleDef;
import com.midadex.roostersratchetguns.module.ModuleRegistry;
import com.midadex.roostersratchetguns.registry.ModBlocks;
import com.midadex.roostersratchetguns.registry.ModMenus;

import dev.architectury.registry.menu.MenuRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The tinker bench's container: one gun slot, the socket slots laid out as the six family rows,
 * and the player's inventory.
 *
 * <p>It opens either against a placed bench or as a portable menu with no block behind it.
 *
 * <p>The socket rail is a view over the gun's loadout, not a free-form field. <b>The socket is the
 * family row</b>, so a part can only land on the rail its family owns. Every change goes through
 * {@link GunConfigurator#forceModules}. Rounds the shrunken magazine can no longer hold are
 * returned to the player's inventory ({@link AmmoInventory#give}).
 */
public class TinkerMenu extends AbstractContainerMenu {

    /** The shared panel / inventory dimensions the screen lays out against. */
    public static final int PANEL_WIDTH = 176;
    public static final int HEIGHT = 222;

    /** Family row order down the bench: Core, Release, Ballistics, Bullet, Addon, Cosmetic. */
    public static final ModuleCategory[] ROWS = {
            ModuleCategory.CORE, ModuleCategory.RELEASE, ModuleCategory.BALLISTICS,
            ModuleCategory.BULLET, ModuleCategory.ADDON, ModuleCategory.COSMETIC};

    /** Gun station and socket layout — one source of truth for screen and slot placement. */
    public static final int GUN_X = 146;
    public static final int GUN_Y = 58;
    public static final int SOCKET_X = 68;
    public static final int ROW_Y = 18;
    public static final int ROW_STEP = 18;
    public static final int SOCKET_STEP = 18;

    private static final int INVENTORY_X = 8;
    private static final int INVENTORY_Y = 140;
    /**
     * ROWS must stay declared above this line. Static fields initialise in textual order, so this
     * call would otherwise see a null ROWS and throw.
     */
    private static final int MODULE_SLOT_COUNT = countModuleSlots();

    /** Slot ranges, in the order {@code quickMoveStack} respects. */
    private static final int GUN_INDEX = 0;
    private static final int MODULE_START = 1;
    /**
     * These ranges follow the addSlot order in the constructor: the gun at 0, then the sockets row
     * by row, then 36 player slots (27 main, 9 hotbar).
     */
    private static final int MODULE_END = MODULE_START + MODULE_SLOT_COUNT;
    private static final int INVENTORY_START = MODULE_END;
    private static final int INVENTORY_END = INVENTORY_START + 36;

    private final Container gun = new SimpleContainer(1);
    private final Container modules = new SimpleContainer(MODULE_SLOT_COUNT);
    private final ContainerLevelAccess access;
    private final boolean portable;
    private final boolean clientSide;

    /** True while we rewrite {@link #modules} from the gun — the rewrite must not conform the gun. */
    private boolean syncing;

    private final Player player;

    public TinkerMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public TinkerMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        this(containerId, inventory, access, false);
    }

    private TinkerMenu(int containerId, Inventory inventory, ContainerLevelAccess access,
            boolean portable) {
        super(ModMenus.TINKER.get(), containerId);
        this.access = access;
        this.portable = portable;
        this.player = inventory.player;
        this.clientSide = inventory.player.level().isClientSide;

        this.addSlot(new GunSlot(gun, 0, GUN_X, GUN_Y));
        // The container index runs on across rows, so each row's sockets are contiguous and in
        // ROWS order.
        int index = 0;
        for (int row = 0; row < ROWS.length; row++) {
            for (int socket = 0; socket < ROWS[row].slots(); socket++) {
                this.addSlot(new ModuleSlot(
                        modules, index++, SOCKET_X + socket * SOCKET_STEP, ROW_Y + row * ROW_STEP,
                        ROWS[row]));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18,
                        INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, 198));
        }
        ((SimpleContainer) gun).addListener(changed -> onContainerChanged(changed));
        ((SimpleContainer) modules).addListener(changed -> onContainerChanged(changed));
    }

    private static int countModuleSlots() {
        int total = 0;
        for (ModuleCategory category : ROWS) {
            total += category.slots();
        }
        return total;
    }

    public Player playerOf() {
        return player;
    }

    // --- the gun ---

    public ItemStack gunStack() {
        return gun.getItem(0);
    }

    public boolean hasGun() {
        return !gun.getItem(0).isEmpty();
    }

    // --- crafting (server-authoritative, via the build-list buttons) ---

    @Override
    public boolean clickMenuButton(Player clicker, int id) {
        List<ResourceLocation> ids = BuildRegistry.sortedIds();
        // The button id is an index into the sorted build list. The client and server must sort
        // the same ids, or the click crafts a different build.
        if (!(clicker instanceof ServerPlayer serverPlayer)
                || id < 0 || id >= ids.size() || !hasGun()) {
            return false;
        }
        BuildDef build = BuildRegistry.get(ids.get(id));
        Optional<Component> problem
                = BuildCrafter.craft(serverPlayer, gunStack(), build);
        if (problem.isPresent()) {
            serverPlayer.displayClientMessage(problem.get(), true);
            return false;
        }
        // The craft changed the gun's loadout directly, so the sockets are re-read before
        // broadcastChanges sends them to the client.
        repopulateSockets();
        broadcastChanges();
        serverPlayer.level().playSound(null, serverPlayer.blockPosition(),
                SoundEvents.SMITHING_TABLE_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
        return true;
    }

    // --- sockets mirror the loadout; slots conform the loadout ---

    private void onContainerChanged(Container changed) {
        if (syncing || clientSide) {
            // While the sockets are rewritten from the gun, their own listener must not write back.
            return;
        }
        // Placing or taking the gun repaints the sockets. Any socket edit rewrites the gun's
        // loadout from the rail.
        if (changed == gun) {
            repopulateSockets();
        } else {
            writeLoadoutToGun();
        }
    }

    /** Gun → rows: paint every installed part into the first free socket on its own family's row. */
    private void repopulateSockets() {
        // clearContent and setItem below fire the modules listener. Without this flag, clearing
        // would write an empty loadout onto the gun mid-rewrite.
        syncing = true;
        try {
            modules.clearContent();
            ItemStack gunStack = gun.getItem(0);
            if (gunStack.isEmpty()) {
                return;
            }
            // Bring a stale loadout up to date before reading it.
            GunConfigurator.refreshIfStale(gunStack);
            for (ResourceLocation id : GunConfigurator.modulesOf(gunStack)) {
                ModuleDef def = ModuleRegistry.get(id);
                // An unknown id is not shown. The next socket edit writes the rail as the loadout,
                // so it is dropped from the gun then.
                if (def == null) {
                    continue;
                }
                int slot = firstFreeSocket(def.category());
                // When the family row is already full, the part is not shown either. It is lost
                // from the gun on the next socket edit.
                if (slot >= 0) {
                    modules.setItem(slot, ModuleItem.stackOf(id));
                }
            }
        } finally {
            syncing = false;
        }
    }

    /** Rows → gun: the rail is the loadout. */
    private void writeLoadoutToGun() {
        ItemStack gunStack = gun.getItem(0);
        if (gunStack.isEmpty()) {
            return;
        }
        // Both values are read before forceModules, because afterwards they describe the new
        // loadout.
        GunState before = RatchetgunItem.stateOf(gunStack);
        boolean conjured = RatchetgunItem.resolvedOf(gunStack).conjuresAmmo();
        // -1 matches no socket, so every socket counts.
        GunConfigurator.forceModules(gunStack, loadout(-1));
        // A smaller magazine drops rounds — return the spare bullets instead of eating them.
        // Skipped when the gun conjured its ammo: those rounds never came from the inventory.
        int overflow = before.rounds() - RatchetgunItem.stateOf(gunStack).rounds();
        if (overflow > 0 && !conjured) {
            AmmoInventory.give(player, overflow);
        }
    }

    private int firstFreeSocket(ModuleCategory category) {
        // Slots are scanned in add order, so a row fills left to right. The container index is
        // returned, not the menu slot index.
        for (Slot slot : slots) {
            if (slot instanceof ModuleSlot socket && socket.category == category
                    && modules.getItem(socket.getContainerSlot()).isEmpty()) {
                return socket.getContainerSlot();
            }
        }
        return -1;
    }

    /** The loadout an edit implies: the rail's ids, with {@code ignoredSocket} pretended empty. */
    private List<ResourceLocation> loadout(int ignoredSocket) {
        List<ResourceLocation> ids = new ArrayList<>();
        for (int i = 0; i < modules.getContainerSize(); i++) {
            // Leaving out the target socket validates a drop as replacing that socket's part
            // rather than adding beside it.
            if (i == ignoredSocket) {
                continue;
            }
            ResourceLocation id = ModuleItem.idOf(modules.getItem(i));
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Why a part can't sit in this socket with this gun, or an empty list when it can. Used as the
     * slot filter.
     */
    public List<String> installErrors(int socket, ModuleCategory category, ItemStack stack) {
        ResourceLocation id = ModuleItem.idOf(stack);
        if (id == null) {
            return List.of("not a module");
        }
        ModuleDef def = ModuleRegistry.get(id);
        if (def == null) {
            return List.of("unknown module " + id);
        }
        // Only the first failing check is reported. The full resolve runs only once the family and
        // the gun are right.
        if (def.category() != category) {
            return List.of("belongs in a " + def.category().getSerializedName() + " socket");
        }
        if (!hasGun()) {
            return List.of("place a Ratchetgun first");
        }
        List<ResourceLocation> ids = loadout(socket);
        // loadout returns a fresh list, so this add never touches the rail.
        ids.add(id);
        return GunConfigurator.resolve(ids).errors();
    }

    // --- slots ---

    /** The gun station: one Ratchetgun, stack of one. */
    private static final class GunSlot extends Slot {
        GunSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stack.getItem() instanceof RatchetgunItem;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }

    /** One socket of one family's rail. */
    public final class ModuleSlot extends Slot {
        public final ModuleCategory category;

        ModuleSlot(Container container, int index, int x, int y, ModuleCategory category) {
            super(container, index, x, y);
            this.category = category;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Every placement check, including shift-click routing, resolves the whole prospective
            // loadout.
            return installErrors(getContainerSlot(), category, stack).isEmpty();
        }

        @Override
        public boolean isActive() {
            // Without a gun the sockets are inactive, so no part can be placed or taken.
            return hasGun();
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < INVENTORY_START) {
            // The last argument true fills from the end of the range, so the hotbar is tried
            // before the main inventory.
            if (!moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            boolean moved;
            if (stack.getItem() instanceof RatchetgunItem) {
                moved = moveItemStackTo(stack, GUN_INDEX, GUN_INDEX + 1, false);
            } else if (stack.getItem() instanceof ModuleItem) {
                // moveItemStackTo asks mayPlace, so a module only lands in a socket of its own
                // family that the gun accepts.
                moved = moveItemStackTo(stack, MODULE_START, MODULE_END, false);
            } else {
                moved = false;
            }
            if (!moved) {
                return ItemStack.EMPTY;
            }
        }
        // setByPlayer fires the container listener. That is what rewrites the gun when a part is
        // shift-clicked out of a socket.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count returns EMPTY, which ends the shift-click loop.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return original;
    }

    // --- the two ways in ---

    /** Opens the standalone bench over {@code player}'s inventory. */
    public static void openPortable(ServerPlayer player) {
        // The same setting is checked again in stillValid, so turning it off also closes portable
        // menus already open.
        if (!RatchetgunConfig.portableTinkering()) {
            player.displayClientMessage(Component.translatable(
                    "message.roosters_ratchetguns.portable_disabled"), true);
            return;
        }
        MenuRegistry.openMenu(player, new SimpleMenuProvider(
                (id, inventory, ignored) -> new TinkerMenu(
                        id, inventory, ContainerLevelAccess.NULL, true),
                TinkerBenchBlock.TITLE));
    }

    @Override
    public boolean stillValid(Player player) {
        if (portable) {
            return RatchetgunConfig.portableTinkering();
        }
        // With ContainerLevelAccess.NULL this check passes without any block.
        return stillValid(access, player, ModBlocks.TINKER_BENCH.get());
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The client copy only mirrors the server. Items are handed back on the server alone.
        if (clientSide) {
            return;
        }
        // With the flag set, clearing the sockets leaves the gun's loadout intact before the gun
        // goes back to the player.
        syncing = true;
        try {
            // Sockets only mirror the gun's loadout and must not be dumped as items.
            modules.clearContent();
        } finally {
            syncing = false;
        }
        clearContainer(player, gun);
    }
}

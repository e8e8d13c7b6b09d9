// Stand-in for Minecraft's ServerPlayer: the server's side of a player, with its connection and open menu.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    /** Cooldowns started here are sent to the client's player too. */
    @Override
    protected ItemCooldowns createItemCooldowns() {
        return new ItemCooldowns() {
            @Override
            public void addCooldown(Item item, int ticks) {
                super.addCooldown(item, ticks);
                Minecraft client = Minecraft.getInstance();
                // The client's cooldown is set by work run straight on the client thread in this
                // process, where Minecraft's server cooldowns send a packet to the client.
                connection.execute(() -> {
                    if (client.player != null) {
                        client.player.getCooldowns().addCooldown(item, ticks);
                    }
                });
            }
        };
    }

    /** The single player is the world's operator. */
    public CommandSourceStack createCommandSourceStack() {
        // Always permission level 4 in this stub, whereas Minecraft takes the level from the
        // server's operator list for the player's profile.
        return new CommandSourceStack(this, 4);
    }

    /** Moves the player here and on its client, whose movement packets count again once it has taken the teleport. */
    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
        connection.awaitingTeleport = true;
        Minecraft client = Minecraft.getInstance();
        connection.execute(() -> {
            if (client.player != null) {
                client.player.moveTo(x, y, z, client.player.getYRot(), client.player.getXRot());
                server.execute(() -> connection.awaitingTeleport = false);
            }
        });
    }

    /** The game mode here and on the client. */
    @Override
    public void setCreative(boolean creative) {
        super.setCreative(creative);
        Minecraft client = Minecraft.getInstance();
        connection.execute(() -> {
            if (client.player != null) {
                client.player.setCreative(creative);
            }
        });
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft client = Minecraft.getInstance();
        connection.execute(() -> {
            if (client.player != null) {
                client.player.displayClientMessage(message, actionBar);
            }
        });
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    /** Opens the menu here and, through the connection, its twin and screen on the client. */
    public void openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        Minecraft client = Minecraft.getInstance();
        Component title = provider.getDisplayName();
        // Opens the client's screen directly on its thread instead of sending an open-screen
        // packet; Minecraft's openMenu also returns the container id, while this one returns
        // nothing.
        connection.execute(() -> client.openMenu(menu.getType(), menu.containerId, title));
        menu.setSynchronizer(new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu changed, int slot, ItemStack stack) {
                ItemStack sent = ServerGamePacketListenerImpl.overTheWire(stack);
                connection.execute(() -> client.updateMenuSlot(changed.containerId, slot, sent));
            }

            @Override
            public void sendCarriedChange(AbstractContainerMenu changed, ItemStack stack) {
                ItemStack sent = ServerGamePacketListenerImpl.overTheWire(stack);
                connection.execute(() -> client.updateMenuCarried(changed.containerId, sent));
            }
        });
    }

    /** Closes the open menu here and on the client. */
    public void closeServerContainer() {
        closeContainer();
        Minecraft client = Minecraft.getInstance();
        connection.execute(() -> client.closeMenu());
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu) {
            if (containerMenu.stillValid(this)) {
                containerMenu.broadcastChanges();
            } else {
                closeServerContainer();
            }
        }
    }
}

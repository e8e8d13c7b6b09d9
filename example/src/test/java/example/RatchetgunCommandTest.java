/*
 * Checks the ratchetgun command through what it writes to chat. It covers adding, removing and
 * clearing modules on the held gun, the resolver's refusal reasons, tab completion, module items
 * given out or dropped when the inventory is full, and the permission and held-gun checks. Each
 * command runs through typed, which plays it with a tick and returns only the chat lines that
 * appeared since the last read.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.roostersratchetguns.item.ModuleItem;
import com.midadex.roostersratchetguns.module.GunConfigurator;

import java.util.Collections;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class RatchetgunCommandTest extends Played {
    private List<String> typed(String command) {
        // The tick lets the reply reach the client, and chat() then returns only the lines added
        // since its previous call.
        play(command, "tick");
        return chat();
    }

    @Test
    void modulesAreAddedRemovedAndRefusedWithTheResolversReasons() {
        assertEquals(List.of("Installed roosters_ratchetguns:single_trigger"), typed("/ratchetgun module add roosters_ratchetguns:single_trigger"));
        // A second release module is refused because single_trigger already fills the only release
        // place.
        assertEquals(List.of("too many release modules (max 1)"), typed("/ratchetgun module add roosters_ratchetguns:burst_trigger"));
        typed("/ratchetgun module add roosters_ratchetguns:ricochet_spring");
        // The same spring added again is refused as a duplicate.
        assertEquals(List.of("roosters_ratchetguns:ricochet_spring is installed twice"), typed("/ratchetgun module add roosters_ratchetguns:ricochet_spring"));
        assertTrue(typed("/ratchetgun module add roosters_ratchetguns:arcane_magazine").get(0)
                .contains("roosters_ratchetguns:arcane_magazine conflicts with roosters_ratchetguns:ricochet_spring"));
        assertEquals(List.of("unknown module roosters_ratchetguns:laser"), typed("/ratchetgun module add roosters_ratchetguns:laser"));
        assertEquals(List.of("Removed roosters_ratchetguns:single_trigger"), typed("/ratchetgun module remove roosters_ratchetguns:single_trigger"));
        assertEquals(List.of("Cleared all modules"), typed("/ratchetgun module clear"));
        assertEquals(List.of(), GunConfigurator.modulesOf(gun()));
        // Tab completion for the prefix sc puts the choke in the first line of suggestions.
        assertTrue(game.run("tab /ratchetgun module add sc").get(0).contains("roosters_ratchetguns:scatter_choke"));
    }

    @Test
    void giveHandsOutSocketableModulesAndDropsWhatDoesNotFit() {
        // The base module cannot be handed out as an item.
        assertEquals(List.of("No installable module roosters_ratchetguns:base"), typed("/ratchetgun module give roosters_ratchetguns:base"));
        assertEquals(List.of("Gave module roosters_ratchetguns:long_barrel"), typed("/ratchetgun module give roosters_ratchetguns:long_barrel"));
        // The module lands in slot 1, because slot 0 holds the gun.
        assertEquals(id("long_barrel"), ModuleItem.idOf(game.serverPlayer.getInventory().items.get(1)));
        // Slots 1 to 35 are filled with full ingot stacks, leaving no room, so the next module has
        // to be dropped near the player.
        Collections.fill(game.serverPlayer.getInventory().items.subList(1, 36), new ItemStack(Items.IRON_INGOT, 64));
        play("/ratchetgun module give roosters_ratchetguns:gold_tracer", "tick");
        List<ItemEntity> dropped = game.server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(-2, -1, -2, 3, 3, 3));
        assertEquals(id("gold_tracer"), ModuleItem.idOf(dropped.get(0).getItem()));
    }

    @Test
    void commandsNeedPermissionAndAGunInHand() {
        // A source at permission level 0 does not see the command, so the reply is the
        // unknown-command error.
        game.server.getCommands().performPrefixedCommand(new CommandSourceStack(game.serverPlayer, 0), "ratchetgun module list");
        // Key 2 moves the selection off the gun's hotbar slot, so the next command finds no gun in
        // hand.
        play("key 2", "tick");
        assertEquals(List.of("Unknown command at position 0: <--[HERE]", "Hold a Ratchetgun first"),
                List.of(chat().get(0), typed("/ratchetgun module add roosters_ratchetguns:long_barrel").get(0)));
    }
}

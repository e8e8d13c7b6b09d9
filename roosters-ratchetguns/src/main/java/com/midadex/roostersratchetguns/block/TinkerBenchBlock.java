package com.midadex.roostersratchetguns.block;

import com.midadex.roostersratchetguns.menu.TinkerMenu;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The tinker bench. Using it opens the tinker menu tied to this bench, which closes once the player
 * walks away or the bench is gone.
 */
public class TinkerBenchBlock extends Block {
    public static final Component TITLE = Component.translatable("container.roosters_ratchetguns.tinker_bench");

    public TinkerBenchBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The menu is opened on the server, which then opens it on the client.
        if (player instanceof ServerPlayer serverPlayer) {
            MenuRegistry.openMenu(serverPlayer, new SimpleMenuProvider(
                    (id, inventory, ignored) -> new TinkerMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                    TITLE));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

// Stand-in for Minecraft's BlockItem: places its block against the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Only air beside the face, in the default state; Minecraft may replace the clicked block
        // and picks a placement state.
        BlockPos pos = context.getClickedPos().relative(context.hit().getDirection());
        if (!context.getLevel().getBlockState(pos).isAir()) {
            return InteractionResult.FAIL;
        }
        if (!context.getLevel().isClientSide) {
            context.getLevel().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
            if (!context.getPlayer().isCreative()) {
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }
}

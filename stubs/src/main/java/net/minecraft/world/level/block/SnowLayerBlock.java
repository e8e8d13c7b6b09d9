// Stand-in for Minecraft's SnowLayerBlock: one to eight layers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SnowLayerBlock extends Block {
    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, 8);

    public SnowLayerBlock(Properties properties) {
        super(properties);
        registerDefaultState(super.defaultBlockState().setValue(LAYERS, 1));
    }

    /** One layer has no collision; each further layer adds an eighth. */
    @Override
    public double collisionHeight(BlockState state) {
        return (state.getValue(LAYERS) - 1) / 8.0;
    }
}

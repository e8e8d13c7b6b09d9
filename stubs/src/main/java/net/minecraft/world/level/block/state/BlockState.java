// Stand-in for Minecraft's BlockState: a block and its property values.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class BlockState {
    private final Block block;
    private final Map<String, Integer> values;

    public BlockState(Block block, Map<String, Integer> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public int getValue(IntegerProperty property) {
        // A property the state lacks throws NullPointerException here; Minecraft's throws
        // IllegalArgumentException.
        return values.get(property.getName());
    }

    /**
     * Accepts a property the block never declared and builds a new object each time; Minecraft's
     * throws for an unknown property and returns shared states.
     */
    public BlockState setValue(IntegerProperty property, int value) {
        if (value < property.min() || value > property.max()) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value);
        }
        Map<String, Integer> copy = new TreeMap<>(values);
        copy.put(property.getName(), value);
        return new BlockState(block, copy);
    }

    /** Height of the collision box inside the block, 0 to 1. */
    public double collisionHeight() {
        return block.collisionHeight(this);
    }

    public boolean isFaceSturdy(Object level, BlockPos pos, Direction face) {
        return collisionHeight() >= 1.0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString().replace('{', '[').replace('}', ']'));
    }
}

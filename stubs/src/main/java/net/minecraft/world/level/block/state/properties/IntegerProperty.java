// Stand-in for Minecraft's IntegerProperty: a bounded int block-state property.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty {
    private final String name;
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    /**
     * No check here; Minecraft's rejects a negative min or a max not above min.
     */
    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    public String getName() {
        return name;
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }
}

package com.midadex.roostersratchetguns.item;

import net.minecraft.world.item.Item;

/**
 * A bullet you load into the magazine. The item itself carries no logic.
 */
public class AmmoItem extends Item {

    /**
     * Properties go straight to Item; no state is added.
     */
    public AmmoItem(Properties properties) {
        super(properties);
    }
}

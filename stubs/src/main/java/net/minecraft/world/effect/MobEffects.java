// Stand-in for Minecraft's MobEffects: the vanilla effects the mods give.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("minecraft:slowness"));
    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect("minecraft:poison"));

    private MobEffects() {
    }
}

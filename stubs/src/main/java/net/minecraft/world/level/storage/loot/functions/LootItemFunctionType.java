// Stand-in for Minecraft's LootItemFunctionType: the codec of one kind of loot function.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;

public record LootItemFunctionType<T extends LootItemFunction>(MapCodec<T> codec) {
}

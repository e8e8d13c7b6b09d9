// Stand-in for Minecraft's SetItemCountFunction: sets the rolled stack's count.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction extends LootItemConditionalFunction {
    public static final LootItemFunctionType<SetItemCountFunction> TYPE = new LootItemFunctionType<>(RecordCodecBuilder.mapCodec(i ->
            commonFields(i).and(Codec.INT.fieldOf("count").forGetter(f -> ((ConstantValue) f.count).getInt(null)))
                    .apply(i, (conditions, count) -> new SetItemCountFunction(conditions, ConstantValue.exactly(count)))));

    private final NumberProvider count;

    private SetItemCountFunction(List<LootItemCondition> conditions, NumberProvider count) {
        super(conditions);
        this.count = count;
    }

    public static LootItemFunction.Builder setCount(NumberProvider count) {
        return () -> new SetItemCountFunction(List.of(), count);
    }

    @Override
    public LootItemFunctionType<SetItemCountFunction> getType() {
        return TYPE;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        stack.setCount(count.getInt(context));
        return stack;
    }
}

// Stand-in for Minecraft's LootItemCondition: a test on the roll, read from JSON by its "condition" id.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public DataResult<LootItemCondition> parse(JsonOps ops, JsonElement input) {
            if (!input.isJsonObject() || !input.getAsJsonObject().has("condition")) {
                return DataResult.error(() -> "Missing condition: " + input);
            }
            ResourceLocation id = ResourceLocation.tryParse(input.getAsJsonObject().get("condition").getAsString());
            LootItemConditionType type = id == null ? null : BuiltInRegistries.LOOT_CONDITION_TYPE.get(id);
            if (type == null) {
                return DataResult.error(() -> "Unknown loot condition " + id);
            }
            return ((MapCodec<LootItemCondition>) type.codec()).decode(ops, input.getAsJsonObject());
        }

        @Override
        @SuppressWarnings("unchecked")
        public DataResult<JsonElement> encodeStart(JsonOps ops, LootItemCondition input) {
            JsonObject json = new JsonObject();
            json.addProperty("condition", BuiltInRegistries.LOOT_CONDITION_TYPE.getKey(input.getType()).toString());
            return ((MapCodec<LootItemCondition>) input.getType().codec()).encode(input, ops, json).map(o -> o);
        }
    };

    LootItemConditionType getType();

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}

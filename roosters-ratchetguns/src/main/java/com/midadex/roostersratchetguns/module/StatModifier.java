/*
 * One stat change from a module: which stat, how it is applied and by how much. It decodes from an
 * object with stat, op and value keys, where op is add, multiply_base or multiply_total. When
 * ProfileResolver folds the two multiply operations, it adds the value to 1, so 0.25 scales by
 * 1.25.
 */
package com.midadex.roostersratchetguns.module;

import com.midadex.roostersratchetguns.core.StatKey;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.StringRepresentable;

public record StatModifier(StatKey stat, Operation operation, float value) {

    public enum Operation implements StringRepresentable {
        ADD("add"),
        MULTIPLY_BASE("multiply_base"),
        MULTIPLY_TOTAL("multiply_total");

        public static final Codec<Operation> CODEC = StringRepresentable.fromEnum(Operation::values);

        private final String name;

        Operation(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public static final Codec<StatModifier> CODEC = RecordCodecBuilder.create(i -> i.group(
            StatKey.CODEC.fieldOf("stat").forGetter(StatModifier::stat),
            Operation.CODEC.fieldOf("op").forGetter(StatModifier::operation),
            Codec.FLOAT.fieldOf("value").forGetter(StatModifier::value)
    ).apply(i, StatModifier::new));
}

/*
 * Module items carry a module id in a data component, and the definition is looked up from the
 * registry whenever it is needed. stackOf writes that id, and idOf and defOf read it back. getName
 * and appendHoverText turn the definition into a display name and tooltip lines. describe and
 * deltaColor color stat changes green or red by the stat's polarity, or white when neutral.
 * RatchetgunItem reuses translationKey to name its installed modules.
 */
package com.midadex.roostersratchetguns.item;

import com.midadex.roostersratchetguns.ammo.RoundKind;
import com.midadex.roostersratchetguns.core.StatKey;
import com.midadex.roostersratchetguns.module.ModuleCategory;
import com.midadex.roostersratchetguns.module.ModuleDef;
import com.midadex.roostersratchetguns.module.ModuleRegistry;
import com.midadex.roostersratchetguns.module.StatModifier;
import com.midadex.roostersratchetguns.registry.ModComponents;
import com.midadex.roostersratchetguns.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** The physical module: an item carrying a {@link ModuleRegistry} id. Tooltip shows the stat lines. */
public class ModuleItem extends Item {
    public ModuleItem(Properties properties) {
        super(properties);
    }

    /**
     * Sets the id component on a fresh module stack; the id is not checked against the registry
     * here.
     */
    public static ItemStack stackOf(ResourceLocation id) {
        ItemStack stack = new ItemStack(ModItems.MODULE.get());
        stack.set(ModComponents.MODULE_ID.get(), id);
        return stack;
    }

    public static ResourceLocation idOf(ItemStack stack) {
        // Null for any other item, and for a module stack that has no id component.
        return stack.getItem() instanceof ModuleItem ? stack.get(ModComponents.MODULE_ID.get()) : null;
    }

    public static ModuleDef defOf(ItemStack stack) {
        ResourceLocation id = idOf(stack);
        // Null when there is no id; callers here still null-check the result because the registry
        // lookup may also fail to find a definition.
        return id == null ? null : ModuleRegistry.get(id);
    }

    /** {@code module.<namespace>.<path>}, with slashes in the path turned into dots. */
    public static String translationKey(ResourceLocation id) {
        // For example, id ns:barrel/long yields module.ns.barrel.long.
        return "module." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override
    public Component getName(ItemStack stack) {
        ResourceLocation id = idOf(stack);
        // A module stack without an id keeps the item's default name.
        return id == null ? super.getName(stack) : Component.translatable(translationKey(id));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        ModuleDef def = defOf(stack);
        // With no definition, no extra tooltip lines are added at all.
        if (def == null) return;

        lines.add(Component.translatable("roosters_ratchetguns.category." + def.category().getSerializedName())
                .withStyle(ChatFormatting.GRAY));
        for (StatModifier modifier : def.modifiers()) lines.add(describe(modifier));
        def.bullet().ifPresent(bullet -> BulletTooltip.append(bullet, lines));
        // A ballistics module fires plain rounds; any other carrier is described with its own bullet.
        def.carrier().ifPresent(c -> {
            if (def.category() == ModuleCategory.BALLISTICS) {
                lines.add(Component.translatable("roosters_ratchetguns.carrier.fires")
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
                CarrierTooltip.append(c, RoundKind.PLAIN, lines);
            } else {
                CarrierTooltip.append(c, RoundKind.of(def.bullet().orElse(null)), lines);
            }
        });
        if (def.conjuresAmmo()) {
            lines.add(Component.translatable("roosters_ratchetguns.tooltip.conjures_ammo")
                    .withStyle(ChatFormatting.AQUA));
        }
        def.release().ifPresent(r ->
                lines.add(Component.translatable("roosters_ratchetguns.tooltip.mode",
                        Component.translatable("roosters_ratchetguns.mode." + r.mode().getSerializedName()))
                        .withStyle(ChatFormatting.AQUA)));
        // The swatch is two square glyphs tinted with the trail's outer color.
        def.trail().ifPresent(t ->
                lines.add(Component.translatable("roosters_ratchetguns.tooltip.tracer")
                        .append(Component.literal(" \u25a0\u25a0").withStyle(s -> s.withColor(t.outer())))
                        .withStyle(ChatFormatting.GRAY)));
        // Each conflicting module gets its own red line, named through the same key scheme as
        // module names.
        for (ResourceLocation rival : def.conflicts()) {
            lines.add(Component.translatable("roosters_ratchetguns.tooltip.conflicts",
                    Component.translatable(translationKey(rival))).withStyle(ChatFormatting.RED));
        }
    }

    /** {@code +25% damage}, colored by whether that is good for the stat in question. */
    public static MutableComponent describe(StatModifier modifier) {
        float v = modifier.value();
        // Every operation other than ADD is treated as a fraction and shown as a percentage, so a
        // multiplier of 0.25 reads as 25%.
        boolean percent = modifier.operation() != StatModifier.Operation.ADD;
        float shown = percent ? v * 100f : v;
        // This parses as (whole and not percent) or integral. So ADD 3.0 shows "3", a 0.125
        // multiplier shows "12.5", and ADD 1.6 on a whole stat rounds to "2".
        String number = modifier.stat().isWhole() && !percent || shown == Math.rint(shown)
                ? String.valueOf((int) Math.rint(shown))
                : String.format("%.1f", shown);
        // Negative numbers carry their own minus sign, and a zero value shows as "+0".
        String text = (v >= 0 ? "+" : "") + number + (percent ? "%" : "") + " ";
        ChatFormatting color = switch (modifier.stat().polarity()) {
            // A zero change counts as good under either polarity, so it is shown green.
            case HIGHER_BETTER -> v >= 0 ? ChatFormatting.GREEN : ChatFormatting.RED;
            case LOWER_BETTER -> v <= 0 ? ChatFormatting.GREEN : ChatFormatting.RED;
            case NEUTRAL -> ChatFormatting.WHITE;
        };
        return Component.literal(text).append(Component.translatable(modifier.stat().translationKey()))
                .withStyle(color);
    }

    /** Colors a before→after value change by polarity. */
    public static ChatFormatting deltaColor(StatKey stat, float before, float after) {
        // The 1e-4 tolerance treats float noise as no change: going from 1.0 to 1.00005 stays gray
        // instead of turning green or red.
        if (Math.abs(after - before) < 1e-4f) return ChatFormatting.GRAY;
        boolean up = after > before;
        return switch (stat.polarity()) {
            case HIGHER_BETTER -> up ? ChatFormatting.GREEN : ChatFormatting.RED;
            case LOWER_BETTER -> up ? ChatFormatting.RED : ChatFormatting.GREEN;
            case NEUTRAL -> ChatFormatting.WHITE;
        };
    }
}

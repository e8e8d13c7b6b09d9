// Stand-in for Minecraft's LivingEntity: health, hurt with its invulnerable time, knockback, effects, frost and simple motion.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LivingEntity extends Entity {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final ResourceLocation NO_KNOCKBACK = ResourceLocation.withDefaultNamespace("no_knockback");
    private static final String[] LEVELS = {"I", "II", "III", "IV", "V"};
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, Double> attributes = new LinkedHashMap<>();
    public boolean swinging;
    private float health;
    private float lastHurt;
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    /**
     * Always empty unless a subclass overrides it, while Minecraft reads the main-hand equipment
     * slot.
     */
    public ItemStack getMainHandItem() {
        return ItemStack.EMPTY;
    }

    public boolean isUsingItem() {
        return false;
    }

    public InteractionHand getUsedItemHand() {
        return InteractionHand.MAIN_HAND;
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    /**
     * Fixed at 20 unless a subclass overrides it, where Minecraft reads the max health attribute.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getOrDefault(attribute, attribute.value().getDefaultValue());
    }

    /** Sets an attribute's base value. */
    public void setAttributeBase(Holder<Attribute> attribute, double value) {
        attributes.put(attribute, value);
    }

    /**
     * Within the invulnerable time only damage above the last hit lands, and only the excess;
     * a fresh hit starts the invulnerable time and knocks back from the source's entity, unless
     * its damage type is tagged {@code minecraft:no_knockback}.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isDeadOrDying()) {
            return false;
        }
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            // No armour, absorption or resistance reduces the damage anywhere in this method,
            // unlike Minecraft.
            health -= amount - lastHurt;
        } else {
            health -= amount;
            invulnerableTime = 20;
            Entity attacker = source.getEntity();
            Registry<DamageType> types = level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE);
            if (attacker != null && !types.getTag(NO_KNOCKBACK).contains(types.getKey(source.type()))) {
                knockback(0.4, attacker.getX() - getX(), attacker.getZ() - getZ());
            }
        }
        lastHurt = amount;
        lastDamageSource = source;
        // This always uses the players category, while Minecraft uses the entity's own sound
        // source, such as hostile for monsters.
        level().playSound(null, getX(), getY(), getZ(), sound(isDeadOrDying() ? "death" : "hurt"), SoundSource.PLAYERS, 1.0F, 1.0F);
        if (isDeadOrDying()) {
            health = 0;
            die(source);
        }
        return true;
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    protected void die(DamageSource source) {
        discard();
    }

    private SoundEvent sound(String what) {
        ResourceLocation type = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        return SoundEvent.createVariableRangeEvent(type.withPath("entity." + type.getPath() + "." + what));
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0 || x * x + z * z < 1.0E-5) {
            return;
        }
        hasImpulse = true;
        Vec3 motion = getDeltaMovement();
        Vec3 away = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2 - away.x, onGround() ? Math.min(0.4, motion.y / 2 + strength) : motion.y, motion.z / 2 - away.z);
    }

    /** Adds the effect, or updates the one held; prints the effect now held when either happens. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance existing = effects.putIfAbsent(effect.getEffect(), effect);
        if (existing != null && !existing.update(effect)) {
            return false;
        }
        MobEffectInstance held = effects.get(effect.getEffect());
        int level = held.getAmplifier();
        // Minecraft logs nothing when an effect is added or updated.
        LOGGER.info("[EFFECT] {} {} for {} ticks on {} #{}", held.getEffect().value(), level < LEVELS.length ? LEVELS[level] : level + 1,
                held.getDuration(), getName().getString(), getId());
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        tickEffects();
        setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
        if (isFullyFrozen() && tickCount % 40 == 0) {
            // Always one point, while Minecraft checks canFreeze first and deals five to types
            // tagged for extra freeze damage.
            hurt(level().damageSources().freeze(), 1.0F);
        }
        travel();
    }

    /** Poison hurts every 25 ticks, twice as often per level, but never below one health. */
    private void tickEffects() {
        var it = effects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            if (effect.getEffect() == MobEffects.POISON) {
                int interval = 25 >> effect.getAmplifier();
                if ((interval == 0 || effect.getDuration() % interval == 0) && health > 1.0F) {
                    hurt(level().damageSources().magic(), 1.0F);
                }
            }
            if (!effect.tick()) {
                it.remove();
            }
        }
    }

    /** Moves by the motion, falling onto the floor below and slowing with friction. */
    protected void travel() {
        Vec3 motion = getDeltaMovement();
        Vec3 next = position().add(motion);
        double floor = level().floorBelow(position());
        boolean grounded = next.y <= floor;
        setPos(next.x, grounded ? floor : next.y, next.z);
        setOnGround(grounded);
        double friction = grounded ? 0.546 : 0.91;
        setDeltaMovement(motion.x * friction, grounded ? 0 : (motion.y - 0.08) * 0.98, motion.z * friction);
    }
}

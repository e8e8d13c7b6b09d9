// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mods send.
package net.minecraft.core.particles;

/**
 * Unlike Minecraft, these types are bare names, not registered, and only eight are kept.
 */
public final class ParticleTypes {
    public static final SimpleParticleType SNOWFLAKE = of("snowflake");
    public static final SimpleParticleType CLOUD = of("cloud");
    public static final SimpleParticleType EXPLOSION = of("explosion");
    public static final SimpleParticleType FLAME = of("flame");
    public static final SimpleParticleType LAVA = of("lava");
    public static final SimpleParticleType SMOKE = of("smoke");
    public static final SimpleParticleType ELECTRIC_SPARK = of("electric_spark");
    public static final SimpleParticleType ENCHANT = of("enchant");

    private ParticleTypes() {
    }

    private static SimpleParticleType of(String path) {
        return new SimpleParticleType("minecraft:" + path);
    }
}

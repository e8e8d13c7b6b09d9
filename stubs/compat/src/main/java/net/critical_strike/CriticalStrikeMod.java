// Stand-in for Critical Strike's main class: its config, held in CriticalStrikeMod.config.value.
package net.critical_strike;

public final class CriticalStrikeMod {
    public static final ConfigHolder config = new ConfigHolder();

    private CriticalStrikeMod() {
    }

    public static final class ConfigHolder {
        public Config value = new Config();
    }

    public static final class Config {
        public float critical_chance = 0.2F;
        public float critical_damage_multiplier = 1.5F;
        public boolean enable_ranged_criticals = true;
        public float balance_ranged_damage_multiplier = 1.0F;
        public float sound_ranged_crit_volume = 1.0F;
    }
}

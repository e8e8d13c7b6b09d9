// Stand-in for Minecraft's SoundManager: nothing is heard; each sound played is logged and kept.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private final List<String> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        play(sound.getLocation(), sound.getVolume(), sound.getPitch(), null);
    }

    public void play(ResourceLocation sound, float volume, float pitch, String where) {
        String line = String.format(java.util.Locale.ROOT, "%s%s volume %.2f pitch %.2f", sound, where == null ? "" : " at " + where, volume, pitch);
        played.add(line);
        LOGGER.info("[SOUND] {}", line);
    }

    /** The sounds played so far, oldest first. */
    public List<String> played() {
        return played;
    }
}

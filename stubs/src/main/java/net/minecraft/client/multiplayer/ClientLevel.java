// Stand-in for Minecraft's ClientLevel: the client's copy of the world.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final RegistryAccess registries;

    public ClientLevel(Minecraft minecraft, long gameTime, RegistryAccess registries) {
        super(true);
        this.minecraft = minecraft;
        this.gameTime = gameTime;
        this.registries = registries;
    }

    public void tick() {
        gameTime++;
        tickEntities();
    }

    @Override
    public RegistryAccess registryAccess() {
        return registries;
    }

    @Override
    public List<AbstractClientPlayer> players() {
        // Only the local player is listed in this stub, while Minecraft's client level lists every
        // player it tracks.
        List<AbstractClientPlayer> players = new ArrayList<>();
        if (minecraft.player != null) {
            players.add(minecraft.player);
        }
        return players;
    }

    /** Only the client's own player hears what it plays for itself. */
    @Override
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (player == minecraft.player) {
            playLocalSound(x, y, z, sound, source, volume, pitch, false);
        }
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // distanceDelay is ignored here, while Minecraft delays distant sounds when it is set.
        minecraft.getSoundManager().play(sound.getLocation(), volume, pitch, new Vec3(x, y, z).toString());
    }
}

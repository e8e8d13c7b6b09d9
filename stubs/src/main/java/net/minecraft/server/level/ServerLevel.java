// Stand-in for Minecraft's ServerLevel: the server's world, its entity ticks, saved data, and the sounds and particles it sends.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerLevel extends Level {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Map<String, Integer> particles = new LinkedHashMap<>();
    private final Set<Integer> tracked = new HashSet<>();
    private final List<Entity> removedSinceTrack = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayers();
    }

    public void tick() {
        gameTime++;
        tickEntities();
        for (ServerPlayer player : players()) {
            player.tick();
        }
        track();
        if (!particles.isEmpty()) {
            LOGGER.info("[PARTICLES] {}", particles.entrySet().stream().map(e -> e.getKey() + " x" + e.getValue()).collect(Collectors.joining(", ")));
            particles.clear();
        }
    }

    /** A changed block is sent to the client's level too. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        super.setBlock(pos, state, flags);
        Minecraft client = Minecraft.getInstance();
        BlockPos at = pos.immutable();
        client.execute(() -> {
            if (client.level != null) {
                client.level.setBlock(at, state, flags);
            }
        });
        // This is always true here; the game returns false when the block is not set, for example
        // outside the build height or when the state is unchanged.
        return true;
    }

    /** A new entity also appears on the client, as its copy made from the same type. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        if (!(entity instanceof ServerPlayer)) {
            tracked.add(entity.getId());
            sendTo(entity, true);
        }
        // This is always true here; the game returns false when an entity with the same UUID is
        // already present.
        return true;
    }

    /** Each tick the copies get their entity's position, motion and changed synced data; removed ones go. */
    private void track() {
        for (Entity entity : entities) {
            if (tracked.contains(entity.getId())) {
                sendTo(entity, false);
            }
        }
        Minecraft client = Minecraft.getInstance();
        for (Entity entity : removedSinceTrack) {
            int id = entity.getId();
            client.execute(() -> {
                Entity copy = client.level == null ? null : client.level.getEntity(id);
                if (copy != null) {
                    copy.discard();
                }
            });
            tracked.remove(id);
        }
        removedSinceTrack.clear();
    }

    private void sendTo(Entity entity, boolean added) {
        Minecraft client = Minecraft.getInstance();
        int id = entity.getId();
        Vec3 pos = entity.position();
        Vec3 motion = entity.getDeltaMovement();
        float yaw = entity.getYRot();
        float pitch = entity.getXRot();
        Map<Integer, Object> data = new HashMap<>();
        // When an entity is added, every synced value is sent here; the game sends only the values
        // that differ from their defaults.
        for (int dataId : added ? entity.getEntityData().accessors().keySet() : entity.getEntityData().takeDirty()) {
            data.put(dataId, overTheWire(entity.getEntityData(), dataId));
        }
        EntityType<?> type = entity.getType();
        UUID uuid = entity.getUUID();
        // A projectile's copy knows its owner, as the host's spawn packet tells it.
        UUID owner = added && entity instanceof Projectile projectile && projectile.getOwner() != null ? projectile.getOwner().getUUID() : null;
        client.execute(() -> {
            if (client.level == null) {
                return;
            }
            Entity copy = client.level.getEntity(id);
            if (copy == null && added) {
                copy = type.create(client.level);
                if (copy == null) {
                    return;
                }
                copy.setId(id);
                copy.setUUID(uuid);
                // Where the entity stands once its tick is over, as the host's tracker first sends it.
                copy.moveTo(entity.getX(), entity.getY(), entity.getZ(), yaw, pitch);
                if (copy instanceof Projectile projectile && owner != null) {
                    projectile.setOwner(client.level.getEntity(owner));
                }
                client.level.addFreshEntity(copy);
            }
            if (copy != null) {
                copy.setPos(pos);
                copy.setYRot(yaw);
                copy.setXRot(pitch);
                copy.setDeltaMovement(motion);
                Entity target = copy;
                data.forEach((dataId, value) -> target.getEntityData().setRaw(dataId, value));
            }
        });
    }

    /** A synced value as the client reads it: written with its serializer, then read back. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object overTheWire(SynchedEntityData data, int id) {
        EntityDataAccessor accessor = data.accessors().get(id);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        StreamCodec codec = accessor.serializer().codec();
        codec.encode(buf, data.get(accessor));
        return codec.decode(buf);
    }

    @Override
    protected void onRemoved(Entity entity) {
        if (tracked.contains(entity.getId())) {
            removedSinceTrack.add(entity);
        }
    }

    /** Entity events reach the entity's copy on the client. */
    @Override
    public void broadcastEntityEvent(Entity entity, byte event) {
        int id = entity.getId();
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> {
            Entity copy = client.level == null ? null : client.level.getEntity(id);
            if (copy != null) {
                copy.handleEntityEvent(event);
            }
        });
    }

    /** Counts the particles sent this tick; one line a tick names them. */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // No packet reaches any player here, and the count asked for is returned; the game sends
        // to players in range and returns how many received it.
        particles.merge(type.name(), count, Integer::sum);
        return count;
    }

    /** Sends the sound to each player in earshot but the one it is played for. */
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        for (ServerPlayer player : players()) {
            if (player != except && player.distanceToSqr(x, y, z) < range * range) {
                player.connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, x, y, z, volume, pitch, random.nextLong()));
            }
        }
    }
}

// Stand-in for Minecraft's Level: a flat world's blocks in a map, its entities in a list, time and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
            ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    /** Seeded, so a run of the stand-in game repeats itself. */
    public final RandomSource random = RandomSource.create(0L);
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * Always the overworld here; Minecraft's Level returns its own dimension key.
     */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public abstract List<? extends Player> players();

    public abstract RegistryAccess registryAccess();

    public DamageSources damageSources() {
        return new DamageSources(registryAccess());
    }

    /**
     * Fixed to the vanilla set; Minecraft's Level reads the features the world enables.
     */
    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.VANILLA;
    }

    // --- Blocks: stone below y = 0, air above, unless set ---

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbours are updated; Minecraft's Level also returns false
        // when the state is unchanged or out of height.
        blocks.put(pos.immutable(), state);
        return true;
    }

    /**
     * Always true; Minecraft's Level checks that the position's chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    /** Whether no entity's box overlaps the block's collision box. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        double height = state.collisionHeight();
        if (height <= 0) {
            return true;
        }
        AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + height, pos.getZ() + 1);
        return getEntities(null, box, e -> !e.isRemoved() && e.getBoundingBox().intersects(box)).isEmpty();
    }

    /** The top of the nearest collision box at or below the point, or far below if there is none. */
    public double floorBelow(Vec3 point) {
        BlockPos pos = BlockPos.containing(point);
        for (int i = 0; i < 64; i++, pos = pos.below()) {
            double top = pos.getY() + getBlockState(pos).collisionHeight();
            if (getBlockState(pos).collisionHeight() > 0 && top <= point.y + 1.0E-7) {
                return top;
            }
        }
        return -64;
    }

    /** Steps the ray block by block and stops at the first collision box it enters. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 d = to.subtract(from);
        BlockPos pos = BlockPos.containing(from);
        int stepX = (int) Math.signum(d.x);
        int stepY = (int) Math.signum(d.y);
        int stepZ = (int) Math.signum(d.z);
        double tMaxX = boundary(from.x, d.x, pos.getX());
        double tMaxY = boundary(from.y, d.y, pos.getY());
        double tMaxZ = boundary(from.z, d.z, pos.getZ());
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / d.x);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1 / d.y);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / d.z);
        for (int i = 0; i < 1024; i++) {
            BlockHitResult hit = clipBlock(pos, from, to);
            if (hit != null) {
                return hit;
            }
            double next = Math.min(tMaxX, Math.min(tMaxY, tMaxZ));
            if (next > 1) {
                break;
            }
            if (tMaxX == next) {
                pos = pos.offset(stepX, 0, 0);
                tMaxX += tDeltaX;
            } else if (tMaxY == next) {
                pos = pos.offset(0, stepY, 0);
                tMaxY += tDeltaY;
            } else {
                pos = pos.offset(0, 0, stepZ);
                tMaxZ += tDeltaZ;
            }
        }
        // A miss always faces UP here; Minecraft's faces back toward the ray's start.
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }

    private static double boundary(double start, double delta, int cell) {
        if (delta > 0) {
            return (cell + 1 - start) / delta;
        }
        return delta < 0 ? (cell - start) / delta : Double.MAX_VALUE;
    }

    private BlockHitResult clipBlock(BlockPos pos, Vec3 from, Vec3 to) {
        double height = getBlockState(pos).collisionHeight();
        if (height <= 0) {
            return null;
        }
        AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + height, pos.getZ() + 1);
        return box.clip(from, to).map(at -> new BlockHitResult(at, face(box, at), pos, false)).orElse(null);
    }

    private static Direction face(AABB box, Vec3 at) {
        double e = 1.0E-6;
        if (Math.abs(at.y - box.maxY) < e) {
            return Direction.UP;
        }
        if (Math.abs(at.y - box.minY) < e) {
            return Direction.DOWN;
        }
        if (Math.abs(at.x - box.minX) < e) {
            return Direction.WEST;
        }
        if (Math.abs(at.x - box.maxX) < e) {
            return Direction.EAST;
        }
        return Math.abs(at.z - box.minZ) < e ? Direction.NORTH : Direction.SOUTH;
    }

    // --- Entities ---

    public boolean addFreshEntity(Entity entity) {
        // Always accepts; Minecraft's server level refuses an entity whose UUID is already
        // present.
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** Every entity in the level, players included. */
    public List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players());
        return all;
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(area) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities(null, area, e -> type.isInstance(e))) {
            if (filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public Entity getEntity(int id) {
        return allEntities().stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public Entity getEntity(java.util.UUID id) {
        return allEntities().stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null);
    }

    /** Ticks every entity and drops the removed ones. */
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(entity -> {
            if (entity.isRemoved()) {
                onRemoved(entity);
            }
            return entity.isRemoved();
        });
    }

    protected void onRemoved(Entity entity) {
    }

    /**
     * Does nothing here; Minecraft's server level sends the event to clients tracking the entity.
     */
    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    // --- Sounds ---

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
}

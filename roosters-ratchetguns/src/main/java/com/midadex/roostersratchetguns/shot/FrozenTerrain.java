package com.midadex.roostersratchetguns.shot;

import com.midadex.roostersratchetguns.registry.ModBlocks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Frost cascade: a bank of frost layers laid along the ground ahead of a frost burst's impact,
 * each step one layer deeper than the last up to four, ending in a frost-ice wall across the tip.
 * The floor and the wall expire on separate timers, the floor first.
 *
 * <h2>Ledger</h2>
 * Placed blocks are recorded so that {@link #tick} removes them once they expire. The ledger
 * persists as a {@link SavedData} in each level's data storage, so frost laid before a restart
 * still melts afterwards. An expired cell that no longer holds the placed block is dropped from
 * the ledger untouched.
 */
public final class FrozenTerrain extends SavedData {

    /**
     * Key of the ledger in each level's data storage. Changing it leaves ledgers saved under the
     * old key unread.
     */
    private static final String NAME = "roosters_ratchetguns_frozen_terrain";

    /** Ticks between successive cascade steps placing from the hit outward. */
    private static final int STEP_DELAY = 2;

    /** Lifetime of the frost floor — the briefer of the two phases. */
    private static final int SNOW_LIFETIME = 120;
    /** Lifetime of the frost-ice wall. */
    private static final int WALL_LIFETIME = 220;

    /** How often, in server ticks, expired entries are swept. */
    private static final int SCAN_INTERVAL = 10;

    /** Cap on the blocks one burst may place. */
    private static final int MAX_PLACEMENTS_PER_BURST = 48;

    /**
     * placeAt is in the game time of the entry's own dimension.
     */
    private record Pending(
            ResourceKey<Level> dimension, BlockPos pos, BlockState state,
            long placeAt, int lifetime
    ) {}

    /**
     * pos is a packed BlockPos and expiry is game time. The block id lets expiry confirm that the
     * cell still holds what was placed.
     */
    private record Placed(long pos, long expiry, ResourceLocation block) {}

    /** Scheduled placements waiting their turn. Process-global; each entry records its dimension. */
    private static final List<Pending> PENDING = new ArrayList<>();

    /** Placed frost blocks that are removed once expired. */
    private final List<Placed> placed = new ArrayList<>();

    private FrozenTerrain() {}

    /** {@link SavedData} load/save adapter. */
    public static Factory<FrozenTerrain> factory() {
        return new Factory<>(FrozenTerrain::new, FrozenTerrain::load, null);
    }

    private static FrozenTerrain load(CompoundTag tag, HolderLookup.Provider registries) {
        FrozenTerrain data = new FrozenTerrain();
        // A missing or wrongly typed list reads as empty, so a fresh tag loads an empty ledger.
        for (Tag entry : tag.getList("placed", Tag.TAG_COMPOUND)) {
            CompoundTag compound = (CompoundTag) entry;
            // Entries whose block id cannot be parsed are skipped.
            ResourceLocation block = ResourceLocation.tryParse(compound.getString("block"));
            if (block != null) {
                data.placed.add(new Placed(compound.getLong("pos"), compound.getLong("expiry"), block));
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Placed entry : placed) {
            CompoundTag compound = new CompoundTag();
            compound.putLong("pos", entry.pos);
            compound.putLong("expiry", entry.expiry);
            compound.putString("block", entry.block.toString());
            list.add(compound);
        }
        tag.put("placed", list);
        return tag;
    }

    /** The ledger stored in {@code level}'s own data storage. */
    private static FrozenTerrain of(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(factory(), NAME);
    }

    /**
     * Queues a frost bank along the horizontal part of {@code heading} from {@code at}. Blocks
     * ahead of the impact point get frost layers rising from 1 to 4, and the end of the bank grows
     * into a frost-ice wall {@code width} blocks across and {@code height} blocks tall.
     */
    public static void cascade(
            ServerLevel level, Vec3 at, Vec3 heading, int length, int width, int height
    ) {
        Vec3 ground = new Vec3(heading.x, 0.0, heading.z);
        // Only the horizontal part counts. Below 0.2 horizontal length, a near-vertical shot lays
        // no bank.
        if (ground.lengthSqr() < 0.04) return;
        ground = ground.normalize();

        // The starting floor is searched from 1 above to 3 below the impact cell.
        BlockPos surface = findFloor(level, BlockPos.containing(at), 1, 3);
        if (surface == null) return;

        long now = level.getGameTime();
        int budget = MAX_PLACEMENTS_PER_BURST;
        // How far the bank reached, so the wall can be raised at the tip of it.
        int step = 0;
        Vec3 origin = Vec3.atBottomCenterOf(surface);
        BlockPos last = surface;
        for (int i = 1; i <= length; i++) {
            // Each column is searched from 1 up to 2 down from the previous step's height, so the
            // bank follows gentle slopes.
            BlockPos column = findFloor(level, BlockPos.containing(
                    origin.x + ground.x * i, last.getY(), origin.z + ground.z * i), 1, 2);
            if (column == null) break;  // pit edge or hillside drop: the bank stops there
            last = column;
            step = i;
            // Layers grow by one per step, up to four.
            int layers = Math.min(4, i);
            BlockState snow = ModBlocks.FROST_LAYER.get().defaultBlockState()
                    .setValue(SnowLayerBlock.LAYERS, layers);
            // Step i lands i × 2 ticks after the burst, so step 5 lands after 10 ticks.
            schedule(level, column, snow, now + i * STEP_DELAY, SNOW_LIFETIME);
            // The floor loop is not limited by the budget. Its steps only use budget up ahead of
            // the wall.
            budget--;
        }

        // The wall stands at the tip of the bank, perpendicular to the heading, rising one block
        // per tick after the last floor step.
        Vec3 lateral = new Vec3(-ground.z, 0.0, ground.x);
        // With no floor step placed, the wall rises at the impact floor one delay after the burst.
        Vec3 tip = Vec3.atBottomCenterOf(last);
        long wallAt = now + (step + 1) * STEP_DELAY;
        // Width 3 gives offsets −1 to 1, and width 4 gives −1 to 2, with the extra column on the
        // positive side. Width 0 or 1 still gives one column.
        for (int offset = -(width - 1) / 2; offset <= width / 2 && budget > 0; offset++) {
            BlockPos base = findFloor(level, BlockPos.containing(
                    tip.x + lateral.x * offset, last.getY(), tip.z + lateral.z * offset), 1, 1);
            if (base == null) continue;
            // Each block goes one tick above the one below it, so the wall grows upward.
            for (int h = 0; h < height && budget > 0; h++, budget--) {
                schedule(level, base.above(h), ModBlocks.FROST_ICE.get().defaultBlockState(),
                        wallAt + h, WALL_LIFETIME);
            }
        }
    }

    /**
     * The cell a column's frost should rest in: the highest air cell from {@code up} above to
     * {@code down} below the landing point that sits on a sturdy top face, or null if none.
     */
    private static BlockPos findFloor(ServerLevel level, BlockPos around, int up, int down) {
        // The scan runs top-down, so the highest qualifying cell wins.
        for (int dy = up; dy >= -down; dy--) {
            BlockPos pos = around.above(dy);
            BlockPos below = pos.below();
            if (level.getBlockState(pos).isAir()
                    && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                return pos;
            }
        }
        return null;
    }

    private static void schedule(ServerLevel level, BlockPos pos, BlockState state, long placeAt, int lifetime) {
        // Copied to an immutable position so a caller reusing a mutable BlockPos can't shift the
        // queued cell.
        PENDING.add(new Pending(level.dimension(), pos.immutable(), state, placeAt, lifetime));
    }

    /**
     * Places due pending blocks and, every {@link #SCAN_INTERVAL} ticks, removes expired ones in
     * every level. Pending entries for a level that no longer exists are dropped.
     */
    public static void tick(MinecraftServer server) {
        if (!PENDING.isEmpty()) {
            Iterator<Pending> it = PENDING.iterator();
            while (it.hasNext()) {
                Pending pending = it.next();
                ServerLevel level = server.getLevel(pending.dimension);
                // Entries for a level that no longer exists are removed.
                if (level == null) { it.remove(); continue; }
                if (level.getGameTime() >= pending.placeAt) {
                    it.remove();
                    place(level, pending);
                }
            }
        }

        // Sweep cadence follows server ticks, while expiry follows each level's game time.
        if (server.getTickCount() % SCAN_INTERVAL == 0) {
            for (ServerLevel level : server.getAllLevels()) {
                expire(level);
            }
        }
    }

    private static void place(ServerLevel level, Pending pending) {
        BlockPos pos = pending.pos;
        // A cell something has moved into by the time the step lands is left untouched, but the
        // wall's ice takes the cell of the bank's last frost layer, which its centre column stands on.
        if (!level.isLoaded(pos)
                || !level.getBlockState(pos).isAir() && !(pending.state.is(ModBlocks.FROST_ICE.get())
                        && level.getBlockState(pos).is(ModBlocks.FROST_LAYER.get()))
                || !level.isUnobstructed(pending.state, pos, CollisionContext.empty())) {
            return;
        }
        level.setBlock(pos, pending.state, Block.UPDATE_ALL);

        FrozenTerrain data = of(level);
        // Lifetime counts from actual placement, not from when the step was scheduled.
        data.placed.add(new Placed(pos.asLong(), level.getGameTime() + pending.lifetime,
                BuiltInRegistries.BLOCK.getKey(pending.state.getBlock())));
        data.setDirty();

        level.sendParticles(ParticleTypes.SNOWFLAKE,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                6, 0.3, 0.3, 0.3, 0.02);
        level.playSound(null, pos, SoundEvents.POWDER_SNOW_PLACE, SoundSource.BLOCKS, 0.5f, 1.2f);
    }

    private static void expire(ServerLevel level) {
        FrozenTerrain data = of(level);
        if (data.placed.isEmpty()) return;
        long now = level.getGameTime();
        boolean changed = false;
        Iterator<Placed> it = data.placed.iterator();
        while (it.hasNext()) {
            Placed entry = it.next();
            if (entry.expiry > now) continue;
            BlockPos pos = BlockPos.of(entry.pos);
            // The entry stays in the ledger until its chunk is loaded again.
            if (!level.isLoaded(pos)) continue;  // carry it forward until the chunk is back
            BlockState state = level.getBlockState(pos);
            // Only clear the cell if it still holds the placed block; the entry is done either way.
            if (BuiltInRegistries.BLOCK.getKey(state.getBlock()).equals(entry.block)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                level.sendParticles(ParticleTypes.SNOWFLAKE,
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        8, 0.3, 0.3, 0.3, 0.03);
            }
            it.remove();
            changed = true;
        }
        // The ledger is marked for saving only when entries were removed.
        if (changed) data.setDirty();
    }

    /** Drops queued-but-unplaced cascade blocks. */
    public static void clearPending() {
        // Only the queue is cleared. Frost already placed stays in the ledger and still expires.
        PENDING.clear();
    }
}

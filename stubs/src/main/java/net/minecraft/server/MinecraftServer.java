// Stand-in for Minecraft's (integrated) server: one level, its players, the data packs, commands, tasks and ticks.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.ReloadListenerRegistry;

import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    private static final ResourceKey<Registry<LootTable>> LOOT_TABLE = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("loot_table"));

    private final Path runFolder;
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Map<UUID, Map<Integer, ItemStack>> sentInventories = new HashMap<>();
    private final Map<ResourceLocation, LootTable> lootTables = new HashMap<>();
    private RegistryAccess registries;
    private ServerLevel overworld;
    private Commands commands;
    private int tickCount;

    public MinecraftServer(Path runFolder) {
        this.runFolder = runFolder;
    }

    /** Loads the data packs, makes the level and the commands, and tells the mods. */
    public void start() {
        // The game's own blocks are registered before any world starts.
        Blocks.AIR.defaultBlockState();
        registries = new RegistryAccess();
        registries.add(new MappedRegistry<DamageType>(Registries.DAMAGE_TYPE));
        overworld = new ServerLevel(this);
        loadData();
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(this);
        commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
        });
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(this);
    }

    /**
     * Saves only the level's saved data here; the game also saves its chunks and players.
     */
    public void stop() {
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(this);
        overworld.getDataStorage().save();
        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(this);
    }

    /** The data packs of the mods and of the run folder's datapacks/, as {@code /reload} reads them again. */
    public void reloadResources() {
        // Unlike the game, where damage types are fixed when the world loads, a reload here reads
        // damage types and their tags again; ids already registered keep their first definition.
        loadData();
    }

    private void loadData() {
        ResourceManager manager = new ResourceManager(runFolder.resolve("datapacks"));
        Registry<DamageType> damageTypes = registries.registryOrThrow(Registries.DAMAGE_TYPE);
        // The game's own damage types come from its built-in data; here there is a fixed set, each
        // with exhaustion 0.1, and a pack file cannot replace one.
        for (String vanilla : List.of("player_attack:player", "mob_attack:mob", "on_fire:onFire", "freeze:freeze", "magic:magic", "generic:generic", "generic_kill:genericKill")) {
            String[] parts = vanilla.split(":");
            if (!damageTypes.containsKey(ResourceLocation.withDefaultNamespace(parts[0]))) {
                damageTypes.add(ResourceLocation.withDefaultNamespace(parts[0]), new DamageType(parts[1], 0.1F));
            }
        }
        FileToIdConverter files = FileToIdConverter.json("damage_type");
        files.listMatchingResources(manager).forEach((file, resource) -> {
            ResourceLocation id = files.fileToId(file);
            if (!damageTypes.containsKey(id)) {
                try (Reader reader = resource.openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    damageTypes.add(id, new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
                } catch (Exception e) {
                    throw new IllegalStateException("Bad damage type " + id, e);
                }
            }
        });
        FileToIdConverter tags = FileToIdConverter.json("tags/damage_type");
        tags.listMatchingResources(manager).forEach((file, resource) -> {
            Set<ResourceLocation> members = damageTypes.getTag(tags.fileToId(file));
            // Each tag file replaces the whole tag, ignoring the game's replace field and merging
            // across packs, and every entry is parsed as a plain id, so tag references and
            // optional entries are not read.
            members.clear();
            try (Reader reader = resource.openAsReader()) {
                JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values").forEach(id -> members.add(ResourceLocation.parse(id.getAsString())));
            } catch (Exception e) {
                throw new IllegalStateException("Bad damage type tag " + file, e);
            }
        });
        lootTables.clear();
        // Only these two tables exist here, and each is empty until the mods' loot event adds
        // pools; the game loads every vanilla table from its data.
        for (String vanilla : List.of("chests/simple_dungeon", "chests/abandoned_mineshaft")) {
            ResourceLocation id = ResourceLocation.withDefaultNamespace(vanilla);
            LootTable table = new LootTable();
            LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(ResourceKey.create(LOOT_TABLE, id), pool -> table.addPool(pool.build()), true);
            lootTables.put(id, table);
        }
        for (PreparableReloadListener listener : ReloadListenerRegistry.serverData()) {
            listener.reload(manager);
        }
    }

    /** A loot table by id; an unknown id gives an empty table. */
    public LootTable getLootTable(ResourceLocation id) {
        return lootTables.getOrDefault(id, new LootTable());
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // Only the overworld exists here, so any other dimension gives null.
        return dimension.equals(Level.OVERWORLD) ? overworld : null;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public List<ServerPlayer> getPlayers() {
        return playerList.getPlayers();
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return playerList.getPlayer(uuid);
    }

    /** A new player, standing on the floor at the world's centre. */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, UUID.nameUUIDFromBytes(name.getBytes()), name);
        player.moveTo(0.5, 0, 0.5, 0, 0);
        playerList.getPlayers().add(player);
        return player;
    }

    /** The player's client is in the world: the mods hear of the join. */
    public void playerJoined(ServerPlayer player) {
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    /** Runs the work on the server thread, at the start of its next tick. */
    public void execute(Runnable task) {
        // The task is always queued here; the game runs it at once when called on the server
        // thread outside another task.
        tasks.add(task);
    }

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        TickEvent.SERVER_PRE.invoker().tick(this);
        overworld.tick();
        tickCount++;
        TickEvent.SERVER_POST.invoker().tick(this);
        getPlayers().forEach(this::syncInventory);
    }

    /** The client set the slot itself (the creative inventory), so it holds that stack already. */
    public void setRemoteSlot(ServerPlayer player, int slot, ItemStack stack) {
        sentInventories.computeIfAbsent(player.getUUID(), id -> new HashMap<>()).put(slot, stack.copy());
    }

    /** Sends the inventory slots that changed since last sent to the player's client. */
    private void syncInventory(ServerPlayer player) {
        Map<Integer, ItemStack> sent = sentInventories.computeIfAbsent(player.getUUID(), id -> new HashMap<>());
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack now = player.getInventory().getItem(slot);
            if (!ItemStack.matches(now, sent.getOrDefault(slot, ItemStack.EMPTY))) {
                sent.put(slot, now.copy());
                ItemStack copy = ServerGamePacketListenerImpl.overTheWire(now);
                int index = slot;
                Minecraft client = Minecraft.getInstance();
                player.connection.execute(() -> {
                    if (client.player != null) {
                        client.player.getInventory().setItem(index, copy);
                    }
                });
            }
        }
        int selected = player.getInventory().selected;
        player.connection.execute(() -> {
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.getInventory().selected = selected;
            }
        });
    }

    public int getTickCount() {
        return tickCount;
    }
}

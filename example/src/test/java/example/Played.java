package example;

import com.midadex.roostersratchetguns.core.GunState;
import com.midadex.roostersratchetguns.item.RatchetgunItem;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;

/** A new world with the gun in hand, and what the player types and sees there. */
abstract class Played {
    private static final Pattern LAYER = Pattern.compile("layer (\\S+): (\\d+) vertices, centre \\((\\S+), (\\S+), (\\S+)\\)");
    protected Game game;
    private int heard;
    private int chatted;

    /** One line of a frame's world pass: the layer, its vertex count and their centre. */
    record Drawn(String layer, int vertices, Vec3 centre) {
    }

    /** The world layers that one frame draws, in order. */
    static List<Drawn> frame(Game game) {
        return game.run("frame").stream().map(line -> LAYER.matcher(line.trim())).filter(Matcher::matches)
                .map(m -> new Drawn(m.group(1), Integer.parseInt(m.group(2)), new Vec3(Double.parseDouble(m.group(3)),
                        Double.parseDouble(m.group(4)), Double.parseDouble(m.group(5))))).toList();
    }

    /** A new world, with every key on its default: binds outlive a world, not a test. */
    static Game newWorld(boolean moddedServer) {
        Minecraft client = Minecraft.getInstance();
        if (client != null) {
            Arrays.stream(client.options.keyMappings).forEach(mapping -> client.options.setKey(mapping, mapping.getDefaultKey()));
        }
        return Game.start(moddedServer);
    }

    @BeforeEach
    void startWithGun() {
        game = newWorld(true);
        play("creative", "take 0", "tick");
        heard = game.minecraft.getSoundManager().played().size();
        chatted = game.minecraft.gui.chat().size();
    }

    void play(String... lines) {
        Arrays.stream(lines).forEach(game::run);
    }

    /** The sounds heard since the last call, by id, leaving out the mobs' own noises. */
    List<String> sounds() {
        List<String> all = game.minecraft.getSoundManager().played();
        List<String> since = all.subList(heard, all.size()).stream().map(s -> s.split(" ")[0])
                .filter(s -> !s.startsWith("minecraft:entity.")).toList();
        heard = all.size();
        return since;
    }

    /** The chat lines since the last call. */
    List<String> chat() {
        List<Component> all = game.minecraft.gui.chat();
        List<String> since = all.subList(chatted, all.size()).stream().map(Component::getString).toList();
        chatted = all.size();
        return since;
    }

    /** Installs a module on the held gun. */
    void fit(String module) {
        play("/ratchetgun module add roosters_ratchetguns:" + module, "tick");
        chat();
    }

    /** Winds in as many rounds as asked, one press a beat, then aims again past the recoil. */
    void load(int rounds) {
        play("/give roosters_ratchetguns:round " + rounds, "tick");
        for (int i = 0; i < rounds; i++) {
            play("use", "tick", "tick 12");
        }
        play("look 0 0");
        sounds();
    }

    ItemStack gun() {
        return game.serverPlayer.getMainHandItem();
    }

    GunState state() {
        return RatchetgunItem.stateOf(gun());
    }

    int roundsInInventory() {
        return game.serverPlayer.getInventory().items.stream()
                .filter(s -> s.getItem().toString().equals("roosters_ratchetguns:round")).mapToInt(ItemStack::getCount).sum();
    }

    /** Summons a mob on the floor, in front of the player by default (who looks along +z). */
    LivingEntity summon(String type, double x, double z) {
        play("/summon minecraft:" + type + " " + x + " 0 " + z, "tick");
        chat();
        return game.server.overworld().getEntitiesOfClass(LivingEntity.class, new net.minecraft.world.phys.AABB(x - 0.5, -1, z - 0.5, x + 0.5, 3, z + 0.5)).get(0);
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("roosters_ratchetguns", path);
    }
}

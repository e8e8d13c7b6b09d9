/*
 * Provides the client-side /atlasvfx subcommands that preview effects on the local player.
 * register() adds three subcommands through withOptions, which accepts either the bare name or a
 * greedy options string. Each subcommand splits its options on whitespace, lowercases them and
 * applies them in order, so later words override earlier ones. An unknown word sends a failure and
 * returns 0 before anything is played. The finished primitive goes to FxWorld.get() at full
 * density; slash also toggles the shared backhand flag, and its flash option queues a one-tick At
 * timeline against the trail's handle.
 */
package dev.solbevan.atlasvfx;

import static dev.architectury.event.events.client.ClientCommandRegistrationEvent.argument;
import static dev.architectury.event.events.client.ClientCommandRegistrationEvent.literal;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import dev.architectury.event.events.client.ClientCommandRegistrationEvent;
import dev.architectury.event.events.client.ClientCommandRegistrationEvent.ClientCommandSourceStack;
import dev.solbevan.atlasvfx.telegraph.Telegraph;
import dev.solbevan.atlasvfx.telegraph.TelegraphAnchor;
import dev.solbevan.atlasvfx.telegraph.TelegraphArea;
import dev.solbevan.atlasvfx.telegraph.TelegraphStyle;
import dev.solbevan.atlasvfx.telegraph.TelegraphStyles;
import dev.solbevan.atlasvfx.telegraph.TelegraphTiming;
import dev.solbevan.atlasvfx.trail.ArcSweep;
import dev.solbevan.atlasvfx.trail.SweepFrameSource;
import dev.solbevan.atlasvfx.trail.Trail;
import dev.solbevan.atlasvfx.trail.TrailStyle;
import dev.solbevan.atlasvfx.trail.TrailStyles;

import java.util.Locale;
import java.util.Random;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The {@code /atlasvfx} tooling: preview and test the primitives on the player. Every subcommand
 * accepts an optional {@code #RRGGBB} colour among its options.
 *
 * <ul>
 *   <li>{@code /atlasvfx slash [vertical|horizontal] [wide] [flash] [glow] [RRGGBB]} — arc slash from the eyes,
 *       alternating swing direction each use.</li>
 *   <li>{@code /atlasvfx telegraph [circle|ring|cone|line] [ticks] [grow|sweep|pulse] [follow] [RRGGBB]}
 *       — a warning shape at the player's feet.</li>
 *   <li>{@code /atlasvfx cone [narrow|wide] [far] [heavy] [RRGGBB]} — a burst of forward force going
 *       where the player looks, starting just below and in front of the eyes.</li>
 * </ul>
 */
final class AtlasVfxCommands {

    /**
     * Used by slash and cone when no colour word is given; telegraph instead falls back to its
     * danger style.
     */
    private static final int DEFAULT_COLOUR = 0xB8C4D0;

    /** Slash arc geometry and timing. */
    private static final float REACH = 3.0F;
    /**
     * The "wide" slash option replaces this with 180.
     */
    private static final float HALF_ANGLE = 70.0F;
    /**
     * The flash option keys off this too, firing when the At timeline's age equals SWING_TICKS -
     * 1, which is 5.
     */
    private static final int SWING_TICKS = 6;
    private static final int FADE_TICKS = 4;

    /** Fraction of the player's height to drop below the eyes. */
    private static final float EYE_DROP = 0.15F;

    /**
     * Shared across subcommands; each trail and cone draws a fresh seed from it.
     */
    private static final Random RANDOM = new Random();

    /** Flips each swing so the slash direction alternates. */
    private static boolean backhand;

    private AtlasVfxCommands() {
    }

    static void register() {
        // The options for all three subcommands go through the same withOptions wiring.
        ClientCommandRegistrationEvent.EVENT.register((dispatcher, registryAccess) -> dispatcher
            .register(literal("atlasvfx")
                .then(withOptions("slash", AtlasVfxCommands::slash))
                .then(withOptions("telegraph", AtlasVfxCommands::telegraph))
                .then(withOptions("cone", AtlasVfxCommands::cone))));
    }

    /**
     * The bare form passes "", which trim().split() turns into a single empty word; the "" case in
     * each switch then skips it.
     */
    private static LiteralArgumentBuilder<ClientCommandSourceStack> withOptions(String name, Subcommand run) {
        return literal(name)
            .executes(context -> run.run(context, ""))
            .then(argument("options", StringArgumentType.greedyString())
                .executes(context -> run.run(context, StringArgumentType.getString(context, "options"))));
    }

    /** {@code /atlasvfx telegraph [circle|ring|cone|line] [ticks] [grow|sweep|pulse] [follow] [RRGGBB]}. */
    private static int telegraph(CommandContext<ClientCommandSourceStack> context, String options) {
        ClientCommandSourceStack source = context.getSource();
        LocalPlayer player = source.arch$getPlayer();
        ClientLevel world = source.arch$getLevel();
        // Returns 0 with no message when the player or level is absent, for example outside a
        // world.
        if (player == null || world == null) {
            return 0;
        }

        String shape = "circle";
        int windup = 40;
        TelegraphStyle.FillMode mode = TelegraphStyle.FillMode.GROW;
        boolean follow = false;
        int colour = -1;
        // Lowercasing makes option words case-insensitive; hex colour parsing does not depend on
        // case.
        for (String word : options.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            switch (word) {
                case "" -> { }
                case "circle", "ring", "cone", "line" -> shape = word;
                case "grow" -> mode = TelegraphStyle.FillMode.GROW;
                case "sweep" -> mode = TelegraphStyle.FillMode.SWEEP;
                case "pulse" -> mode = TelegraphStyle.FillMode.PULSE;
                case "follow" -> follow = true;
                default -> {
                    // The colour check runs first, so a six-digit word such as "123456" is read as
                    // a colour, never as ticks.
                    Integer parsed = colour(word);
                    if (parsed != null) {
                        colour = parsed;
                    } else if (word.chars().allMatch(Character::isDigit) && word.length() <= 4) {
                        // The digit test and four-digit cap keep parseInt in range, so windups run
                        // from 1 to 9999; "0" is clamped to 1, and "80" gives 80 ticks.
                        windup = Math.max(1, Integer.parseInt(word));
                    } else {
                        source.arch$sendFailure(Component.literal("Unknown option: " + word
                            + " (circle, ring, cone, line, <ticks>, grow, sweep, pulse, follow, #RRGGBB)"));
                        return 0;
                    }
                }
            }
        }

        // Every shape is anchored at the player's feet; cone and line also take the body yaw for
        // their direction.
        Vec3 feet = player.position();
        float yaw = player.getYRot();
        TelegraphArea area = switch (shape) {
            case "ring" -> new TelegraphArea.Ring(feet, 2.0F, 5.0F);
            case "cone" -> new TelegraphArea.Cone(feet, yaw, 7.0F, 40.0F);
            case "line" -> new TelegraphArea.Line(feet, yaw, 10.0F, 1.25F);
            default -> new TelegraphArea.Circle(feet, 3.5F);
        };
        // The fill mode chosen by grow, sweep or pulse is applied on top of either the custom or
        // the danger style.
        TelegraphStyle style = (colour >= 0 ? TelegraphStyles.of(colour) : TelegraphStyles.DANGER).withMode(mode);

        long now = world.getGameTime();
        TelegraphTiming timing = TelegraphTiming.starting(now, windup, 6);
        // With follow, the anchor tracks the feet until three quarters of the windup has passed;
        // with a windup of 40 and a game time of 1000, that is tick 1030.
        Telegraph telegraph = follow
            ? Telegraph.following(area, timing, style, TelegraphAnchor.feet(player), now + windup * 3L / 4L)
            : Telegraph.fixed(area, timing, style);

        FxWorld.get().play(telegraph, FxDensity.FULL);
        return 1;
    }

    /** {@code /atlasvfx cone [narrow|wide] [far] [heavy] [RRGGBB]} — forward force in the looking direction. */
    private static int cone(CommandContext<ClientCommandSourceStack> context, String options) {
        ClientCommandSourceStack source = context.getSource();
        LocalPlayer player = source.arch$getPlayer();
        if (player == null) {
            return 0;
        }

        // Later words win, so "narrow wide" ends at 60 and "far far" stays at 12.
        float halfAngle = 35.0F;
        float length = 6.0F;
        int tier = 1;
        int colour = DEFAULT_COLOUR;
        for (String word : options.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            switch (word) {
                case "" -> { }
                case "narrow" -> halfAngle = 15.0F;
                case "wide" -> halfAngle = 60.0F;
                case "far" -> length = 12.0F;
                case "heavy" -> tier = 2;
                default -> {
                    Integer parsed = colour(word);
                    if (parsed == null) {
                        source.arch$sendFailure(Component.literal("Unknown option: " + word
                            + " (narrow, wide, far, heavy, #RRGGBB)"));
                        return 0;
                    }
                    colour = parsed;
                }
            }
        }

        // A partial tick of 1.0 takes the view direction at the end of the current tick.
        Vec3 look = player.getViewVector(1.0F);
        // For a player 1.8 tall, the start point is 0.27 below the eyes, then 0.6 further along
        // the look vector.
        Vec3 mouth = player.getEyePosition().subtract(0, player.getBbHeight() * EYE_DROP, 0).add(look.scale(0.6));
        FxWorld.get().play(
            FxShapes.cone(coneStyle(colour), mouth, look, halfAngle, length, tier, RANDOM.nextLong()),
            FxDensity.FULL);
        return 1;
    }

    /** A small burst of emissive sparks for the force cone. */
    private static FxStyle coneStyle(int colour) {
        // The hot shade blends the colour toward white with weight 0.7 and fills the style's
        // second colour slot.
        int hot = FxColor.mix(colour, 0xFFFFFF, 0.7F);
        MoteRecipe spark = new MoteRecipe(FxSprite.particleRun("generic", 8),
            FxBlend.EMISSIVE, Motion.BURST, colour, 0.14F, 14, 0.0F, 0.05F, 0.0F, 0.0F, 0.1F, true, false);
        // One spark recipe is reused in three slots, with the second one tinted to the hot shade.
        return new FxStyle(colour, hot, spark, spark.tinted(hot), spark, null, null, colour, false);
    }

    /** {@code /atlasvfx slash [vertical] [horizontal] [wide] [flash] [glow] [RRGGBB]}. */
    private static int slash(CommandContext<ClientCommandSourceStack> context, String options) {
        ClientCommandSourceStack source = context.getSource();
        LocalPlayer player = source.arch$getPlayer();
        ClientLevel world = source.arch$getLevel();
        if (player == null || world == null) {
            return 0;
        }

        ArcSweep.Plane plane = ArcSweep.Plane.HORIZONTAL;
        boolean glow = false;
        boolean flash = false;
        float halfAngle = HALF_ANGLE;
        int colour = DEFAULT_COLOUR;
        for (String word : options.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            switch (word) {
                case "" -> { }
                case "vertical" -> plane = ArcSweep.Plane.VERTICAL;
                case "horizontal" -> plane = ArcSweep.Plane.HORIZONTAL;
                case "glow" -> glow = true;
                case "flash" -> flash = true;
                case "wide" -> halfAngle = 180.0F;
                default -> {
                    Integer parsed = colour(word);
                    if (parsed == null) {
                        source.arch$sendFailure(Component.literal("Unknown option: " + word
                            + " (vertical, horizontal, glow, flash, wide, #RRGGBB)"));
                        return 0;
                    }
                    colour = parsed;
                }
            }
        }

        TrailStyle style = TrailStyles.slash(colour);
        // Glow keeps the slash style but swaps its blend to emissive.
        if (glow) style = style.withBlend(FxBlend.EMISSIVE);

        // The flag is flipped before the trail is built, so the first slash after loading passes
        // true, and later ones alternate between uses.
        backhand = !backhand;
        Trail trail = Trail.slash(SweepFrameSource.eyes(player, EYE_DROP), REACH, halfAngle, backhand,
            plane, SWING_TICKS, FADE_TICKS, style, RANDOM.nextLong());

        // The handle is kept so the flash step can target this particular trail.
        FxHandle handle = FxWorld.get().play(trail, FxDensity.FULL);

        if (flash) {
            // Queued as a separate timed shape because the flash must happen on a later tick, not
            // at play time.
            FxWorld.get().add(new At(SWING_TICKS - 1, handle::flash), FxDensity.FULL);
        }
        return 1;
    }

    /** A tiny timeline: run {@code action} on one tick. */
    private record At(int tick, Runnable action) implements FxShape.Timed {
        @Override
        public int ticks() {
            return tick + 1;
        }

        @Override
        public void tick(FxWorld world, FxLife life, float density) {
            // The action runs only on the one tick where the age matches.
            if (life.age() == tick) action.run();
        }

        @Override
        public void draw(FxPainter painter, @Nullable ClientLevel world, FxLife life, float partialTick) { }
    }

    @Nullable
    private static Integer colour(String word) {
        // An optional leading '#' is stripped, then exactly six characters must parse as hex:
        // "#ff8800" gives 0xFF8800, while "ff88" or "zzzzzz" give null.
        String hex = word.startsWith("#") ? word.substring(1) : word;
        if (hex.length() != 6) return null;
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * This lets withOptions route the bare and options forms of a subcommand to the same method.
     */
    @FunctionalInterface
    private interface Subcommand {
        int run(CommandContext<ClientCommandSourceStack> context, String options);
    }
}

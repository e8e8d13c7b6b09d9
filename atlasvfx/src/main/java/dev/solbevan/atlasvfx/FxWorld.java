package dev.solbevan.atlasvfx;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.phys.Vec3;

/**
 * The client's live effects: the played timelines, ticked and painted until their lifetime is over,
 * and one pool of free motes in world space.
 */
public final class FxWorld {

    private static final FxWorld INSTANCE = new FxWorld();
    /** Most free motes the world holds; more are dropped. */
    private static final int MOTES = 1024;

    private final List<Entry> entries = new ArrayList<>();
    private final MotePool motes = new MotePool(MOTES);
    private final Random random = new Random();

    /** One played effect, with its life and the mote share it plays at. */
    private record Entry(FxShape.Timed timed, FxLife life, float density) {
    }

    private FxWorld() {
    }

    public static FxWorld get() {
        return INSTANCE;
    }

    /** Plays the effect from age 0 on the next tick; the handle flashes it. */
    public FxHandle play(FxShape.Timed shape, FxDensity density) {
        FxLife life = new FxLife();
        entries.add(new Entry(shape, life, density.effective()));
        return new FxHandle(life);
    }

    /** Adds a plain timeline, such as a timed action, the same way as {@link #play}. */
    public FxHandle add(FxShape.Timed timed, FxDensity density) {
        return play(timed, density);
    }

    /** Spawns one free mote at {@code pos}, moving at {@code vel}, its size times {@code scale}. */
    public void spawn(MoteRecipe recipe, Vec3 pos, Vec3 vel, float scale) {
        motes.add(Mote.free(recipe, pos, vel, random, scale));
    }

    /** The random source for effects' spawn spread. */
    public Random random() {
        return random;
    }

    /** Drops every effect and mote. */
    public void clear() {
        entries.clear();
        motes.clear();
    }

    /**
     * One client tick: the motes move, then every effect ticks at its age; only then do the ages
     * move on, so effects played together (a trail and its timed flash) share their age. An effect
     * is dropped once its age reaches its ticks. Nothing moves while the game is paused, and
     * everything goes with the level.
     */
    public void tick(Minecraft minecraft) {
        if (minecraft.level == null) {
            clear();
            return;
        }
        if (minecraft.isPaused()) return;
        motes.tick();
        // A snapshot: effects played while ticking start on the next tick.
        List<Entry> ticking = List.copyOf(entries);
        for (Entry entry : ticking) {
            entry.timed().tick(this, entry.life(), entry.density());
        }
        for (Entry entry : ticking) {
            if (++entry.life().age >= entry.timed().ticks()) entries.remove(entry);
        }
    }

    /** Paints every effect and mote, pass by pass, relative to the camera. */
    public void render(PoseStack poseStack, Vec3 camera, float partialTick) {
        if (entries.isEmpty() && motes.size() == 0) return;
        Minecraft minecraft = Minecraft.getInstance();
        FxPainter painter = FxPainter.world(minecraft.renderBuffers().bufferSource(), poseStack.last().pose(),
            minecraft.gameRenderer.getMainCamera().rotation(), camera);
        for (FxPass pass : FxPass.ordered()) {
            painter.begin(pass);
            for (Entry entry : entries) {
                entry.timed().draw(painter, minecraft.level, entry.life(), partialTick);
            }
            motes.draw(painter, minecraft.level, false, partialTick, LightTexture.FULL_BRIGHT);
        }
        painter.finish();
    }
}

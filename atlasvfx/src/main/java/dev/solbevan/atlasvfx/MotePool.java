package dev.solbevan.atlasvfx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;

import org.jetbrains.annotations.Nullable;

/** A bounded set of motes: it holds at most its cap, and ticks, draws and drops them. */
public final class MotePool {

    private final int cap;
    private final List<Mote> motes = new ArrayList<>();

    public MotePool(int cap) {
        this.cap = cap;
    }

    public boolean hasRoom() {
        return motes.size() < cap;
    }

    /** Adds the mote, or drops it when the pool is full. */
    public void add(Mote mote) {
        if (hasRoom()) motes.add(mote);
    }

    /** Moves and ages every mote, dropping those past their life. */
    public void tick() {
        motes.removeIf(mote -> !mote.tick());
    }

    public int size() {
        return motes.size();
    }

    public void clear() {
        motes.clear();
    }

    /**
     * Draws the motes whose anchor's {@code inView()} equals {@code inView} (free motes count as
     * not in view). Every mote takes the packed {@code light}; the level is not read.
     */
    public void draw(FxPainter painter, @Nullable ClientLevel level, boolean inView, float partialTick, int light) {
        for (Mote mote : motes) {
            if (mote.inView() == inView) mote.draw(painter, partialTick, light);
        }
    }
}

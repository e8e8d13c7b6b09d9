// Stand-in for Architectury's ClientGuiEvent: the HUD render callback.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Architectury has many more GUI events; this stub has only HUD rendering.
 */
public interface ClientGuiEvent {
    Event<RenderHud> RENDER_HUD = EventFactory.createLoop();

    @FunctionalInterface
    interface RenderHud {
        void renderHud(GuiGraphics graphics, DeltaTracker tickDelta);
    }
}

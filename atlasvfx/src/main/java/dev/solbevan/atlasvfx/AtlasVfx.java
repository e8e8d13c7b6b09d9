package dev.solbevan.atlasvfx;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;

/**
 * Entry point. {@link #initClient()} hooks the per-tick advance, clears the effects when the player
 * joins or leaves, paints after translucency, and registers {@code /atlasvfx}.
 */
public final class AtlasVfx {

    public static final String MOD_ID = "atlasvfx";

    private static boolean started;

    private AtlasVfx() {
    }

    /** Wire the effect layer into the client. Idempotent. */
    public static void initClient() {
        // Later calls return here, so no listener is registered twice.
        if (started) return;
        started = true;

        FxWorld world = FxWorld.get();

        ClientTickEvent.CLIENT_POST.register(world::tick);
        // Clearing on both join and quit keeps effects from one world out of the next.
        ClientPlayerEvent.CLIENT_PLAYER_JOIN.register(player -> world.clear());
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(player -> world.clear());

        WorldRenderHook.AFTER_TRANSLUCENT.register(world::render);

        AtlasVfxCommands.register();
    }
}

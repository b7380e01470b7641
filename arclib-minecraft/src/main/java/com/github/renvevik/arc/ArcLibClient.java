/*
 * Delays backend startup until the game window exists. afterWindowCreated sets a flag and then
 * tries init, and init may be called again from elsewhere.
 */
package com.github.renvevik.arc;

import arc.backend.minecraft.ArcRuntime;

import net.minecraft.client.Minecraft;

public final class ArcLibClient {
    private static boolean windowCreated;

    private ArcLibClient() {
    }

    public static void afterWindowCreated() {
        windowCreated = true;
        init();
    }

    public static void init() {
        // Calls made before the window flag is set do nothing, so an early init only takes effect
        // once afterWindowCreated runs.
        if (!windowCreated) return;
        Minecraft client = Minecraft.getInstance();
        // Repeated calls return here once the backend is up, so init is idempotent.
        if (ArcRuntime.initialized()) return;
        if (!ArcRuntime.canInitialize(client)) return;
        ArcRuntime.init(client);
        ArcLib.LOGGER.info("ArcLib Minecraft backend initialized");
    }
}

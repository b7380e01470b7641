/*
 * Checks that a dedicated server runs the headless Arc application. Under NeoForge, the test
 * checks the listener calls across server start, ticks, exit and a repeated stop. Under Forge, the
 * server dist should install the headless application with its settings folder under the game
 * directory.
 */
package com.github.renvevik.arc;

import static org.junit.jupiter.api.Assertions.*;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;

import com.github.renvevik.arc.event.GameEvent;
import com.github.renvevik.arc.forge.ArcLibForge;
import com.github.renvevik.arc.neoforge.ArcLibNeoForge;
import com.github.renvevik.arc.runtime.HeadlessApplication;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DedicatedServerTest {
    @TempDir
    Path gameDirectory;

    @Test
    void neoForgeServerRunsTheHeadlessAppWithItsTicksAndExit() {
        // GAMEDIR must be set before the mod is constructed.
        FMLPaths.GAMEDIR.set(gameDirectory);
        new ArcLibNeoForge();
        List<String> calls = new ArrayList<>();
        Core.app.addListener(new ApplicationListener() {
            @Override
            public void init() {
                calls.add("init");
            }

            @Override
            public void update() {
                calls.add("update");
            }

            @Override
            public void dispose() {
                calls.add("dispose");
            }
        });
        Events.on(GameEvent.class, event -> calls.add("ready"));
        // A server built with false runs without producing any listener call or GameEvent.
        new MinecraftServer(false).runServer();
        assertTrue(calls.isEmpty());

        MinecraftServer server = new MinecraftServer(true);
        server.runServer();
        server.tickServer(() -> true);
        server.tickServer(() -> true);
        // Startup gives init and then the GameEvent, and each tick adds one update.
        assertEquals(List.of("init", "ready", "update", "update"), calls);
        Core.app.exit();
        // Core.app.exit() stops the server and marks the headless application as exit requested.
        assertFalse(server.isRunning());
        assertTrue(((HeadlessApplication) Core.app).isExitRequested());
        server.stopServer();
        // The repeated stop must not dispose again: five calls in total, ending with one dispose.
        server.stopServer();
        assertEquals("dispose", calls.getLast());
        assertEquals(5, calls.size());
    }

    @Test
    void forgeServerDistInstallsTheHeadlessRuntime() {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.set(gameDirectory);
        new ArcLibForge(new FMLJavaModLoadingContext());
        assertInstanceOf(HeadlessApplication.class, Core.app);
        // Settings are stored under config/arclib in the game directory.
        assertEquals(gameDirectory.resolve("config/arclib").toFile(), Core.settings.getDataDirectory().file());
    }
}

/*
 * Checks the NeoForge client start: init without a client throws, and a setup task that runs
 * before Minecraft exists does nothing. Once the client exists, the same task initializes the
 * runtime, and a later direct init does not repeat it, as shown by the single log message. It then
 * checks that every Core slot holds the Minecraft-backed implementation.
 */
package com.github.renvevik.arc;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.backend.minecraft.ArcRuntime;
import arc.backend.minecraft.MinecraftApplication;
import arc.backend.minecraft.MinecraftAtlas;
import arc.backend.minecraft.MinecraftBatch;
import arc.backend.minecraft.MinecraftGraphics;
import arc.backend.minecraft.MinecraftInput;

import com.github.renvevik.arc.neoforge.ArcLibNeoForgeClient;
import com.github.renvevik.arc.runtime.GameFiles;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeClientTest {
    @Test
    void clientSetupBeforeTheWindowWaitsAndTheWindowInitializesOnce(@TempDir Path gameDirectory) {
        List<String> logged = new ArrayList<>();
        // Collects log messages so the test can count how many times initialization is reported.
        ArcLib.LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // A null client is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ArcRuntime.init(null));
        IEventBus modBus = BusBuilder.builder().build();
        new ArcLibNeoForgeClient(modBus);
        List<Runnable> mainThread = new ArrayList<>();
        modBus.post(new FMLClientSetupEvent(mainThread::add));
        assertEquals(1, mainThread.size());
        mainThread.getFirst().run();
        // Run before any Minecraft instance exists, the setup task leaves the runtime
        // uninitialized.
        assertFalse(ArcRuntime.initialized());

        Minecraft minecraft = new Minecraft(gameDirectory.toFile());
        mainThread.getFirst().run();
        // This second init after the task ran must not log again.
        ArcRuntime.init(minecraft);
        assertEquals(List.of("ArcLib Minecraft backend initialized"), logged);
        assertInstanceOf(MinecraftApplication.class, Core.app);
        assertInstanceOf(MinecraftGraphics.class, Core.graphics);
        assertInstanceOf(MinecraftInput.class, Core.input);
        assertInstanceOf(GameFiles.class, Core.files);
        assertInstanceOf(MinecraftBatch.class, Core.batch);
        assertInstanceOf(MinecraftAtlas.class, Core.atlas);
        assertSame(Core.graphics.getGL20(), Core.gl);
        assertSame(ArcRuntime.scene(), Core.scene);
        // Settings live under config/arclib in the game directory.
        assertEquals(gameDirectory.resolve("config/arclib").toFile(), Core.settings.getDataDirectory().file());
    }
}

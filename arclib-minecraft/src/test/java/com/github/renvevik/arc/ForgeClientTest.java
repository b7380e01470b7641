/*
 * Checks the Forge client path: client setup queues one task, and that task installs the
 * Minecraft-backed runtime. The task is collected in a list instead of being run, so the test can
 * show that nothing is installed until the task runs after Minecraft exists.
 */
package com.github.renvevik.arc;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.backend.minecraft.ArcRuntime;
import arc.backend.minecraft.MinecraftApplication;

import com.github.renvevik.arc.forge.ArcLibForge;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForgeClientTest {
    @Test
    void clientDistListensForClientSetupAndStartsWithTheWindow(@TempDir Path gameDirectory) {
        FMLEnvironment.dist = Dist.CLIENT;
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new ArcLibForge(context);
        List<Runnable> mainThread = new ArrayList<>();
        // The setup event receives the list's add method as its task queue, so tasks pile up
        // without running.
        context.getModEventBus().post(new FMLClientSetupEvent(mainThread::add));
        assertEquals(1, mainThread.size());
        // Posting setup alone leaves Core.app unset.
        assertNull(Core.app);

        new Minecraft(gameDirectory.toFile());
        // Running the queued task once the client exists initializes the runtime.
        mainThread.getFirst().run();
        assertTrue(ArcRuntime.initialized());
        assertInstanceOf(MinecraftApplication.class, Core.app);
    }
}

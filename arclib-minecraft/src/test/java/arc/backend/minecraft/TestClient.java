/*
 * Helpers shared by the client tests for a one-time NeoForge client start and single GUI frames.
 * start builds a mod bus, constructs the client mod on it, creates Minecraft and posts client
 * setup, then discards recorded startup lines. frame renders the GUI once and returns only the
 * lines recorded for that frame, one per line.
 */
package arc.backend.minecraft;

import com.github.renvevik.arc.neoforge.ArcLibNeoForgeClient;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import stubs.Recorder;

/** Starts the NeoForge client as the loader does, and renders GUI frames as the game does. */
final class TestClient {
    private TestClient() {
    }

    static Minecraft start(Path gameDirectory) {
        IEventBus modBus = BusBuilder.builder().build();
        new ArcLibNeoForgeClient(modBus);
        Minecraft minecraft = new Minecraft(gameDirectory.toFile());
        // Client setup is posted after Minecraft exists, so the runtime has a client to attach to.
        modBus.post(new FMLClientSetupEvent(minecraft));
        Recorder.drain();
        return minecraft;
    }

    static String frame(Minecraft minecraft) {
        // Lines already recorded are dropped, so the returned string covers this frame alone.
        Recorder.drain();
        GuiGraphics graphics = new GuiGraphics(minecraft, new MultiBufferSource.BufferSource());
        minecraft.gui.render(graphics, () -> 1f);
        // The flush makes batched drawing reach the recorder before the lines are collected.
        graphics.flush();
        return String.join("\n", Recorder.drain());
    }
}

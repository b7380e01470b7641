/*
 * Runs a Minecraft client from standard input. The mod is built on the NeoForge bus, or on a Forge
 * loading context when the first argument is "forge". Minecraft is then created, client setup is
 * posted and loading is finished. Each console command turns into a call on the mouse handler, the
 * keyboard handler, the window, a tick or a GUI frame, and the lines recorded by that call are
 * printed afterwards. The loop ends once the client stops running, and the client is then closed.
 */
package com.github.renvevik.arc.examples;

import com.github.renvevik.arc.forge.ArcLibForge;
import com.github.renvevik.arc.neoforge.ArcLibNeoForgeClient;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import stubs.Recorder;

import static org.lwjgl.glfw.GLFW.*;

/**
 * The client's part, for NeoForge (default) or Forge: constructs the mod on its bus, creates
 * Minecraft, posts client setup, then feeds window events and frames from standard input.
 */
public final class ClientExample {
    public static void main(String[] args) throws Exception {
        Runnable clientSetup;
        if (args.length > 0 && args[0].equals("forge")) {
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
            new ArcLibForge(context);
            // Setup is wrapped so it can be posted after the Minecraft instance is created, since
            // getInstance() is read when the event is built.
            clientSetup = () -> context.getModEventBus().post(
                    new net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent(Minecraft.getInstance()));
        } else {
            IEventBus modBus = BusBuilder.builder().build();
            new ArcLibNeoForgeClient(modBus);
            clientSetup = () -> modBus.post(new FMLClientSetupEvent(Minecraft.getInstance()));
        }
        // The absolute path keeps the game directory fixed to the working directory at start.
        Minecraft minecraft = new Minecraft(new File("run/client").getAbsoluteFile());
        clientSetup.run();
        // Loading is finished only after setup, so the runtime is installed first.
        minecraft.finishGameLoad();
        long window = minecraft.getWindow().getWindow();
        Console.run(new Console.Host() {
            @Override
            public boolean command(String[] words) {
                switch (words[0]) {
                    case "frame" -> {
                        GuiGraphics graphics = new GuiGraphics(minecraft, new MultiBufferSource.BufferSource());
                        minecraft.gui.render(graphics, () -> 1f);
                        graphics.flush();
                    }
                    case "tick" -> {
                        // "tick" alone runs one tick.
                        int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                        for (int i = 0; i < ticks; i++) minecraft.tick();
                    }
                    case "move" -> minecraft.mouseHandler.onMove(window, number(words, 1), number(words, 2));
                    // Words 1 and 2 hold the button number and nothing else; "press" sends
                    // GLFW_PRESS and "release" sends GLFW_RELEASE.
                    case "press", "release" -> minecraft.mouseHandler.onPress(window, (int) number(words, 1), words[0].equals("press") ? GLFW_PRESS : GLFW_RELEASE, 0);
                    case "scroll" -> minecraft.mouseHandler.onScroll(window, number(words, 1), number(words, 2));
                    case "grab" -> minecraft.mouseHandler.grabMouse();
                    // "key" sends press, "repeat" sends repeat and "keyup" sends release, for the
                    // GLFW key code given as the first argument.
                    case "key", "repeat", "keyup" -> minecraft.keyboardHandler.keyPress(window, (int) number(words, 1), 0,
                            words[0].equals("key") ? GLFW_PRESS : words[0].equals("repeat") ? GLFW_REPEAT : GLFW_RELEASE, 0);
                    // Words are joined again with single spaces, because the split collapsed runs
                    // of whitespace; then each code point is typed.
                    case "type" -> String.join(" ", Arrays.copyOfRange(words, 1, words.length)).codePoints()
                            .forEach(c -> minecraft.keyboardHandler.charTyped(window, c, 0));
                    case "drop" -> minecraft.mouseHandler.onDrop(window, Arrays.stream(words).skip(1).map(Path::of).toList(), 0);
                    case "resize" -> minecraft.getWindow().setWindowSize((int) number(words, 1), (int) number(words, 2));
                    case "scale" -> {
                        // Changing the scale only takes effect after resizeDisplay, so both are
                        // called.
                        minecraft.getWindow().setGuiScale(number(words, 1));
                        minecraft.resizeDisplay();
                    }
                    case "fonts" -> minecraft.fontManager.reload();
                    case "close" -> minecraft.stop();
                    default -> {
                        return false;
                    }
                }
                // Printing right after the command keeps each command's output grouped with it.
                Recorder.drain().forEach(System.out::println);
                return true;
            }

            @Override
            public boolean stopped() {
                // The console stops once "close" or an exit has stopped the client.
                return !minecraft.isRunning();
            }
        });
        minecraft.close();
        // Lines recorded during close are printed before the final message.
        Recorder.drain().forEach(System.out::println);
        System.out.println("client closed");
    }

    /**
     * Throws on a missing or non-numeric word; the console catches this and prints it as an error.
     */
    private static double number(String[] words, int index) {
        return Double.parseDouble(words[index]);
    }
}

// Stand-in for Minecraft 1.21.1's Minecraft: the client, its window, handlers and task queue.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.font.FontManager;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft implements Executor {
    private static Minecraft instance;
    public final File gameDirectory;
    public final MouseHandler mouseHandler;
    public final KeyboardHandler keyboardHandler;
    public final Font font;
    public final Gui gui;
    public final FontManager fontManager;
    private final Window window;
    private final TextureManager textureManager;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private volatile boolean gameLoadFinished;

    public Minecraft(File gameDirectory) {
        instance = this;
        RenderSystem.initRenderThread();
        this.gameDirectory = gameDirectory;
        window = new Window(this::resizeDisplay);
        mouseHandler = new MouseHandler();
        keyboardHandler = new KeyboardHandler(this);
        font = new Font();
        gui = new Gui();
        textureManager = new TextureManager();
        fontManager = new FontManager();
    }

    public static Minecraft getInstance() { return instance; }
    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }
    /**
     * Fixed at 60; Minecraft reports the frame rate it measured.
     */
    public int getFps() { return 60; }
    public boolean isGameLoadFinished() { return gameLoadFinished; }
    public boolean isRunning() { return running; }

    // Stub-only: the host says when loading is over.
    public void finishGameLoad() { gameLoadFinished = true; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    // Nothing to do here: the Window's GUI-scaled size already follows its size and scale; the mixin hooks the end.
    public void resizeDisplay() {
    }
    public void stop() { running = false; }
    public void close() { window.close(); }
}

// Stand-in for Minecraft 1.21.1's Window: a real GLFW window on GLFW's null platform, 854x480 at GUI scale 2.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;

public final class Window {
    private final Runnable onResize;
    private long window;
    private int width = 854;
    private int height = 480;
    private double guiScale = 2;

    public Window(Runnable onResize) {
        this.onResize = onResize;
        glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_NULL);
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start on its null platform");
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        window = glfwCreateWindow(width, height, "Minecraft 1.21.1", 0L, 0L);
        if (window == 0L) throw new IllegalStateException("GLFW could not create a window");
    }

    public long getWindow() { return window; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /**
     * Screen size equals the framebuffer size here; in Minecraft getWidth and getHeight give the
     * framebuffer, which can differ from the window on high-DPI displays.
     */
    public int getScreenWidth() { return width; }
    public int getScreenHeight() { return height; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
    public double getGuiScale() { return guiScale; }
    public boolean isFullscreen() { return false; }
    public void setTitle(String title) { glfwSetWindowTitle(window, title); }
    /**
     * Does nothing here; Minecraft's Window sets the GLFW swap interval.
     */
    public void updateVsync(boolean vsync) { }

    public void setGuiScale(double scale) { guiScale = scale; }

    // Stub-only: the host resizes the window, and the client resizes its display as on a framebuffer resize.
    public void setWindowSize(int width, int height) {
        glfwSetWindowSize(window, width, height);
        this.width = width;
        this.height = height;
        onResize.run();
    }

    public void close() {
        if (window != 0L) glfwDestroyWindow(window);
        window = 0L;
    }
}

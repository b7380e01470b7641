// Stand-in for Minecraft 1.21.1's NativeImage: ABGR pixels in an int array, no native memory.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * The useCalloc flag is ignored: the Java array always starts zeroed, whereas Minecraft's
     * NativeImage leaves its native memory uninitialised when the flag is false.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getPixelRGBA(int x, int y) { return pixels()[index(x, y)]; }
    public void setPixelRGBA(int x, int y, int abgr) { pixels()[index(x, y)] = abgr; }

    @Override
    public void close() { pixels = null; }

    public void fillRect(int x, int y, int width, int height, int abgr) {
        for (int row = y; row < y + height; row++) {
            for (int column = x; column < x + width; column++) setPixelRGBA(column, row, abgr);
        }
    }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is closed");
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException(x + "," + y + " is outside the image");
        return y * width + x;
    }
}

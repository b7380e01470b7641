// Stand-in for Minecraft 1.21.1's DynamicTexture: a NativeImage texture; records uploads (with small images' pixels) and closing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import stubs.Recorder;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    // Records the pixels (ABGR, row by row) of images up to 64 pixels.
    public void upload() {
        StringBuilder line = new StringBuilder("upload texture " + getId() + " " + pixels.getWidth() + "x" + pixels.getHeight());
        for (int i = 0; pixels.getWidth() * pixels.getHeight() <= 64 && i < pixels.getWidth() * pixels.getHeight(); i++) {
            line.append(String.format(" %08x", pixels.getPixelRGBA(i % pixels.getWidth(), i / pixels.getWidth())));
        }
        Recorder.record(line.toString());
    }
    public NativeImage getPixels() { return pixels; }

    public void close() {
        if (pixels == null) return;
        pixels.close();
        pixels = null;
        Recorder.record("close texture " + getId());
    }
}

// Stand-in for Minecraft 1.21.1's DynamicTexture: a NativeImage texture; records uploads and closing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import stubs.Recorder;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    public void upload() { Recorder.record("upload texture " + getId() + " " + pixels.getWidth() + "x" + pixels.getHeight()); }
    public NativeImage getPixels() { return pixels; }
    public boolean isClosed() { return pixels == null; }

    public void close() {
        if (pixels == null) return;
        pixels.close();
        pixels = null;
        Recorder.record("close texture " + getId());
    }
}

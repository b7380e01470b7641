// Stand-in for Minecraft 1.21.1's GuiGraphics: fills, blits and scissors, recorded in GUI units after the pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import stubs.Recorder;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final Deque<String> scissors = new ArrayDeque<>();
    private int tint = -1;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public void flush() { bufferSource.endBatch(); }

    public void fill(RenderType type, int x1, int y1, int x2, int y2, int color) {
        Matrix4f matrix = pose.last().pose();
        VertexConsumer buffer = bufferSource.getBuffer(type);
        buffer.addVertex(matrix, x1, y1, 0).setColor(color);
        buffer.addVertex(matrix, x1, y2, 0).setColor(color);
        buffer.addVertex(matrix, x2, y2, 0).setColor(color);
        buffer.addVertex(matrix, x2, y1, 0).setColor(color);
        Recorder.record(String.format("fill %s %08x", box(x1, y1, x2, y2), color));
    }

    public void setColor(float r, float g, float b, float a) {
        flush();
        tint = channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    /**
     * Records the call only and adds no vertices to any batch, unlike Minecraft's blit, which
     * draws a textured quad.
     */
    public void blit(ResourceLocation atlasLocation, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        Recorder.record(String.format(Locale.ROOT, "blit %s %s src %.1f,%.1f %dx%d of %dx%d tint %08x", atlasLocation,
                box(x, y, x + width, y + height), uOffset, vOffset, uWidth, vHeight, textureWidth, textureHeight, tint));
    }

    /**
     * The raw rectangle is pushed without meeting the enclosing one; Minecraft's scissor stack
     * keeps the intersection with the enclosing rectangle and applies it in OpenGL.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        flush();
        scissors.push(minX + "," + minY + " " + maxX + "," + maxY);
        Recorder.record("scissor " + scissors.peek());
    }

    public void disableScissor() {
        flush();
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
        Recorder.record("scissor " + (scissors.isEmpty() ? "off" : scissors.peek()));
    }

    private static int channel(float value) { return Math.round(value * 255) & 0xff; }

    private String box(float x1, float y1, float x2, float y2) {
        Vector3f a = pose.last().pose().transformPosition(x1, y1, 0, new Vector3f());
        Vector3f b = pose.last().pose().transformPosition(x2, y2, 0, new Vector3f());
        return Math.round(Math.min(a.x, b.x)) + "," + Math.round(Math.min(a.y, b.y)) + " "
                + Math.round(Math.max(a.x, b.x)) + "," + Math.round(Math.max(a.y, b.y));
    }
}

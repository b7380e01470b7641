// Stand-in for Minecraft 1.21.1's Font: 6-wide glyphs, one quad each; records each string drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import net.minecraft.client.StringSplitter;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import stubs.Recorder;

public class Font {
    private static final ResourceLocation GLYPHS = ResourceLocation.fromNamespaceAndPath("minecraft", "default/0");
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter();

    public StringSplitter getSplitter() { return splitter; }
    public boolean isBidirectional() { return false; }

    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource bufferSource,
                           DisplayMode displayMode, int backgroundColor, int packedLightCoords, boolean bidirectional) {
        // An alpha below 4 counts as opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.text(GLYPHS));
        float left = x;
        // The shadow, display mode, background colour and light arguments are ignored here;
        // Minecraft draws a darker offset copy when dropShadow is set.
        for (int i = 0; i < text.length(); i++, left += 6) {
            buffer.addVertex(matrix, left, y, 0).setUv(0, 0).setColor(color);
            buffer.addVertex(matrix, left, y + 8, 0).setUv(0, 1).setColor(color);
            buffer.addVertex(matrix, left + 5, y + 8, 0).setUv(1, 1).setColor(color);
            buffer.addVertex(matrix, left + 5, y, 0).setUv(1, 0).setColor(color);
        }
        Vector3f at = matrix.transformPosition(x, y, 0, new Vector3f());
        Recorder.record(String.format(Locale.ROOT, "text \"%s\" %.1f,%.1f %08x", text, at.x, at.y, color));
        return (int) left;
    }

    public enum DisplayMode { NORMAL }
}

// Stand-in for Minecraft 1.21.1's BufferUploader: records each mesh as quads with bounds, colour and UVs.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Locale;

import stubs.Recorder;

public class BufferUploader {
    /**
     * Nothing is uploaded or drawn here, unlike Minecraft, where the mesh goes into a GPU buffer
     * and is drawn with the current shader.
     */
    public static void drawWithShader(MeshData mesh) {
        List<MeshData.Vertex> vertices = mesh.vertices();
        StringBuilder line = new StringBuilder("quads tex " + RenderSystem.getShaderTexture(0) + " vertices " + vertices.size());
        for (int i = 0; i + 4 <= vertices.size(); i += 4) {
            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
            float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (MeshData.Vertex vertex : vertices.subList(i, i + 4)) {
                float[] values = {vertex.x, vertex.y, vertex.u, vertex.v};
                for (int k = 0; k < 4; k++) {
                    min[k] = Math.min(min[k], values[k]);
                    max[k] = Math.max(max[k], values[k]);
                }
            }
            line.append(String.format(Locale.ROOT, " | %d,%d %d,%d %08x uv %.3f,%.3f %.3f,%.3f", Math.round(min[0]), Math.round(min[1]),
                    Math.round(max[0]), Math.round(max[1]), vertices.get(i).color, min[2], min[3], max[2], max[3]));
        }
        Recorder.record(line.toString());
    }
}

// Stand-in for Minecraft 1.21.1's MeshData: a BufferBuilder's transformed vertices.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(List<MeshData.Vertex> vertices) {
    public static final class Vertex {
        public float x;
        public float y;
        public float u;
        public float v;
        public int color = -1;
    }
}

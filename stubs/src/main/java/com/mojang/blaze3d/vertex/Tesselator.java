// Stand-in for Minecraft 1.21.1's Tesselator: hands out a fresh BufferBuilder.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    public static Tesselator getInstance() { return INSTANCE; }
    public BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) { return new BufferBuilder(); }
}

// Stand-in for Minecraft 1.21.1's BufferBuilder: collects transformed vertices into MeshData.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final List<MeshData.Vertex> vertices = new ArrayList<>();

    public int vertexCount() { return vertices.size(); }

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        // Z is dropped after the transform; Minecraft's BufferBuilder writes it into the vertex.
        Vector3f at = pose.transformPosition(x, y, z, new Vector3f());
        vertices.add(new MeshData.Vertex());
        vertices.getLast().x = at.x;
        vertices.getLast().y = at.y;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        vertices.getLast().u = u;
        vertices.getLast().v = v;
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        vertices.getLast().color = argb;
        return this;
    }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(List.copyOf(vertices));
    }
}

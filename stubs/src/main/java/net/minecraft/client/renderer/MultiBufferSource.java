// Stand-in for Minecraft 1.21.1's MultiBufferSource: one open batch at a time, recorded when it ends.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import stubs.Recorder;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private RenderType type;
        private BufferBuilder builder;

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            if (type != this.type) {
                endBatch();
                type.setupRenderState();
                this.type = type;
                builder = new BufferBuilder();
            }
            return builder;
        }

        /**
         * Records the vertex count and clears state without drawing; Minecraft's endBatch uploads
         * and draws the mesh.
         */
        public void endBatch() {
            if (type == null) return;
            Recorder.record("batch " + type + " " + builder.vertexCount());
            RenderType ended = type;
            type = null;
            ended.clearRenderState();
        }
    }
}

// Stand-in for Minecraft's MultiBufferSource: no GL; the buffer source records what a frame draws, a line per flushed layer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final List<String> drawn = new ArrayList<>();
        /** The layers written since their last flush. */
        private final Map<RenderType, Batch> batches = new LinkedHashMap<>();
        /** Each layer's vertices (camera-relative) at its last flush, for a closer look than the printed line. */
        private final Map<String, List<Vec3>> flushed = new LinkedHashMap<>();

        /** Notes one drawn element, for the frame printout. */
        public void record(String line) {
            drawn.add(line);
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return batches.computeIfAbsent(type, key -> new Batch());
        }

        public void endBatch() {
            for (RenderType type : List.copyOf(batches.keySet())) {
                endBatch(type);
            }
        }

        /**
         * Draws one layer: its state is set up and cleared around one recorded line, the vertex
         * count and their centre in world coordinates (the vertices are taken relative to the camera).
         */
        public void endBatch(RenderType type) {
            Batch batch = batches.remove(type);
            if (batch == null || batch.vertices == 0) {
                return;
            }
            type.setupRenderState();
            flushed.put(type.toString(), batch.positions);
            Vec3 centre = batch.sum.scale(1.0 / batch.vertices).add(Minecraft.getInstance().gameRenderer.getMainCamera().getPosition());
            record("layer " + type + ": " + batch.vertices + " vertices, centre " + centre);
            type.clearRenderState();
        }

        public List<Vec3> flushed(String layer) {
            return flushed.getOrDefault(layer, List.of());
        }

        public List<String> takeDrawn() {
            List<String> lines = new ArrayList<>(drawn);
            drawn.clear();
            return lines;
        }

        /** One layer's vertices since its last flush: how many, and the sum of their positions. */
        private static final class Batch implements VertexConsumer {
            private int vertices;
            private Vec3 sum = Vec3.ZERO;
            private final List<Vec3> positions = new ArrayList<>();

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices++;
                sum = sum.add(x, y, z);
                positions.add(new Vec3(x, y, z));
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int overlay) {
                return this;
            }

            @Override
            public VertexConsumer setLight(int light) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        }
    }
}

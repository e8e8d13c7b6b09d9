// Stand-in for Minecraft's MultiBufferSource: no GL; the buffer source records what a frame draws.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        private final List<String> drawn = new ArrayList<>();

        /** Notes one drawn element, for the frame printout. */
        public void record(String line) {
            drawn.add(line);
        }

        public void endBatch() {
        }

        public List<String> takeDrawn() {
            List<String> lines = new ArrayList<>(drawn);
            drawn.clear();
            return lines;
        }
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    final class Counting implements MultiBufferSource {
        public final Map<RenderType, List<Vector3f>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            List<Vector3f> out = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            // The consumer keeps only each vertex's position; colour, texture, light and normal
            // are dropped.
            return (x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz) -> out.add(new Vector3f(x, y, z));
        }

        public int count(RenderType type) { return vertices.getOrDefault(type, List.of()).size(); }

        public int total() { return vertices.values().stream().mapToInt(List::size).sum(); }
    }
}

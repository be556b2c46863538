// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    // Corners as bits x=4, y=2, z=1; faces down, up, west, north, east, south.
    private static final int[][] FACES = {{5, 1, 0, 4}, {6, 2, 3, 7}, {0, 1, 3, 2}, {4, 0, 2, 6}, {5, 4, 6, 7}, {1, 5, 7, 3}};
    private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int u, int v, int texWidth, int texHeight) {
        float[] uv(int face) {
            float w = maxX - minX, h = maxY - minY, d = maxZ - minZ;
            float[][] r = {{u + d, v, u + d + w, v + d}, {u + d + w, v, u + d + w + w, v + d}, {u, v + d, u + d, v + d + h},
                    {u + d, v + d, u + d + w, v + d + h}, {u + d + w, v + d, u + d + w + d, v + d + h},
                    {u + d + w + d, v + d, u + d + w + d + w, v + d + h}};
            return r[face];
        }
    }

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final float x, y, z;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;

    /**
     * The offset is fixed at construction here, while the game's ModelPart keeps x, y and z as
     * public fields that can change.
     */
    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.children = Collections.unmodifiableMap(new LinkedHashMap<>(children));
        this.x = pose.x();
        this.y = pose.y();
        this.z = pose.z();
        this.f_104203_ = pose.xRot();
        this.f_104204_ = pose.yRot();
        this.f_104205_ = pose.zRot();
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public List<Cube> cubes() { return cubes; }

    public Map<String, ModelPart> children() { return children; }

    public void m_104306_(PoseStack pose, VertexConsumer consumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        // This ModelPart has no visible or skipDraw flag, so every part with cubes or children is
        // drawn, while the game's ModelPart skips hidden parts.
        if (cubes.isEmpty() && children.isEmpty()) return;
        pose.m_85836_();
        pose.m_85837_(x / 16.0, y / 16.0, z / 16.0);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        for (Cube cube : cubes) emit(cube, pose.pose(), pose.normal(), consumer, packedLight, packedOverlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(pose, consumer, packedLight, packedOverlay, r, g, b, a);
        pose.m_85849_();
    }

    private static void emit(Cube c, Matrix4f matrix, Matrix3f normal, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        for (int f = 0; f < 6; f++) {
            Vector3f n = normal.transform(new Vector3f(NORMALS[f])).normalize();
            float[] uv = c.uv(f);
            for (int i = 0; i < 4; i++) {
                int k = FACES[f][i];
                Vector4f p = matrix.transform(new Vector4f(((k & 4) != 0 ? c.maxX : c.minX) / 16F,
                        ((k & 2) != 0 ? c.maxY : c.minY) / 16F, ((k & 1) != 0 ? c.maxZ : c.minZ) / 16F, 1F));
                float u = (i == 0 || i == 3 ? uv[2] : uv[0]) / c.texWidth, v = (i < 2 ? uv[1] : uv[3]) / c.texHeight;
                out.vertex(p.x, p.y, p.z, r, g, b, a, u, v, overlay, light, n.x, n.y, n.z);
            }
        }
    }
}

// Stand-in for the host (Blaze3D), not rebuilt: holds only what cordyceps calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();
    private final Deque<Matrix3f> normals = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
        normals.push(new Matrix3f());
    }

    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
        normals.push(new Matrix3f(normals.peek()));
    }

    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("popPose without pushPose");
        poses.pop();
        normals.pop();
    }

    public void m_85841_(float x, float y, float z) {
        poses.peek().scale(x, y, z);
        // Minecraft's scale leaves the normal matrix alone for equal positive factors and
        // renormalises it otherwise; this stub only inverts.
        normals.peek().scale(1 / x, 1 / y, 1 / z);
    }

    public void m_85837_(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }

    public void m_252781_(Quaternionf q) {
        poses.peek().rotate(q);
        normals.peek().rotate(q);
    }

    public Matrix4f pose() { return poses.peek(); }

    public Matrix3f normal() { return normals.peek(); }

    public int depth() { return poses.size(); }
}

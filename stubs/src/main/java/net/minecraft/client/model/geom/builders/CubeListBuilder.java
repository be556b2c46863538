// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /**
     * Each cube here keeps only its box and texture offset, with no mirror flag or grow amount,
     * which Minecraft's cube definitions also hold.
     */
    public record Cube(float x, float y, float z, float width, float height, float depth, int u, int v) {}

    private final List<Cube> cubes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new Cube(x, y, z, width, height, depth, u, v));
        return this;
    }

    public List<Cube> cubes() { return List.copyOf(cubes); }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries only a name and texture; Minecraft's render types also set vertex format, draw mode and
 * GL state.
 */
public final class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped", null);
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new ConcurrentHashMap<>();

    public final String name;
    public final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110463_() { return CUTOUT; }

    public static RenderType m_110457_() { return CUTOUT_MIPPED; }

    public static RenderType m_110458_(ResourceLocation texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> new RenderType("entity_cutout_no_cull", t));
    }

    @Override
    public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}

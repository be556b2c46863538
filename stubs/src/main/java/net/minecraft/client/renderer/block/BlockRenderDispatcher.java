// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    public record Drawn(BlockState state, Matrix4f pose, int light, int overlay) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Records state, pose copy, light and overlay; nothing reaches the buffers.
        drawn.add(new Drawn(state, new Matrix4f(pose.pose()), packedLight, packedOverlay));
    }
}

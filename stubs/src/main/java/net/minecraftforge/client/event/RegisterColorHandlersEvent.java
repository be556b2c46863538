// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.color.block.BlockColor;
import net.minecraftforge.eventbus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        /**
         * Stores into a static map; Forge's event registers into its BlockColors instead.
         */
        public static final Map<net.minecraft.world.level.block.Block, BlockColor> COLORS = new LinkedHashMap<>();

        public Block() {}

        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) COLORS.put(block, color);
        }
    }
}

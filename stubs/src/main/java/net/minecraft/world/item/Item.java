// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

/**
 * Properties keep only the stack size here, while Minecraft's also carry durability, rarity and
 * more.
 */
public class Item implements ItemLike {
    public static class Properties {
        int maxStackSize = 64;

        public Properties() {}

        public Properties stacksTo(int size) { maxStackSize = size; return this; }
    }

    private final int maxStackSize;

    public Item(Item.Properties properties) { maxStackSize = properties.maxStackSize; }

    @Override public Item m_5456_() { return this; }
    public ItemStack m_7968_() { return new ItemStack(this); }
    public int getMaxStackSize() { return maxStackSize; }

    @Override public String toString() {
        Object key = BuiltInRegistries.ITEM.m_7981_(this);
        return key != null ? key.toString() : getClass().getSimpleName();
    }
}

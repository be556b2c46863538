// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Stacks here hold only an item and a count, with no tag data, and unlike Minecraft, save writes
 * Count as an int and of reads it back as one.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void m_41774_(int amount) { setCount(count - amount); }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    public ItemStack copy() { return m_41619_() ? EMPTY : new ItemStack(item, count); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(BuiltInRegistries.ITEM.m_7981_(m_41720_())));
        tag.m_128405_("Count", m_41613_());
        return tag;
    }

    public static ItemStack of(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.m_6612_(id).orElse(null);
        return item == null ? EMPTY : new ItemStack(item, tag.m_128451_("Count"));
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}

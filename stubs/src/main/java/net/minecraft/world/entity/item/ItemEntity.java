// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    @Override protected void m_8097_() {}
    /**
     * Saves only the item; vanilla also saves age, health and pickup delay.
     */
    @Override protected void m_7380_(CompoundTag tag) { if (!item.m_41619_()) tag.m_128365_("Item", item.save()); }
    @Override protected void m_7378_(CompoundTag tag) { item = ItemStack.of(tag.m_128469_("Item")); }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36, OFFHAND_SLOT = 40;
    private final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));
    private ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }
    /**
     * Slots 36 to 39 always read empty and setItem ignores them; vanilla keeps armor there.
     */
    public ItemStack getItem(int slot) { return slot >= 0 && slot < SIZE ? items.get(slot) : slot == OFFHAND_SLOT ? offhand : ItemStack.EMPTY; }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < SIZE) items.set(slot, stack);
        else if (slot == OFFHAND_SLOT) offhand = stack;
    }

    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        List<Integer> order = new ArrayList<>(List.of(selected, OFFHAND_SLOT));
        for (int i = 0; i < SIZE; i++) order.add(i);
        for (int slot : order) {
            ItemStack held = getItem(slot);
            if (stack.m_41619_()) break;
            // Matches by item alone; vanilla also requires equal tags before merging, and its
            // contains and findSlotMatchingItem compare tags too.
            if (held.m_41619_() || held.m_41720_() != stack.m_41720_()) continue;
            int moved = Math.min(stack.m_41613_(), held.getMaxStackSize() - held.m_41613_());
            if (moved > 0) {
                held.setCount(held.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < SIZE && !stack.m_41619_(); slot++) {
            if (!items.get(slot).m_41619_()) continue;
            int moved = Math.min(stack.m_41613_(), stack.getMaxStackSize());
            ItemStack placed = stack.copy();
            placed.setCount(moved);
            items.set(slot, placed);
            stack.m_41774_(moved);
        }
        if (stack.m_41613_() == before && player.m_150110_().f_35937_) {
            stack.setCount(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    public boolean m_36063_(ItemStack stack) {
        for (int slot = 0; slot <= OFFHAND_SLOT; slot++) {
            ItemStack held = getItem(slot);
            if (!held.m_41619_() && held.m_41720_() == stack.m_41720_()) return true;
        }
        return false;
    }

    public int m_36030_(ItemStack stack) {
        for (int slot = 0; slot < SIZE; slot++) {
            ItemStack held = items.get(slot);
            if (!held.m_41619_() && held.m_41720_() == stack.m_41720_()) return slot;
        }
        return -1;
    }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack held = getItem(slot);
        if (held.m_41619_() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = held.copy();
        taken.setCount(Math.min(count, held.m_41613_()));
        held.m_41774_(taken.m_41613_());
        if (held.m_41619_()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }
}

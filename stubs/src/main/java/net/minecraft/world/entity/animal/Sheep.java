// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public class Sheep extends AgeableMob {
    private int eatAnimationTick;
    private DyeColor color = DyeColor.WHITE;

    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    public DyeColor m_29874_() { return color; }
    public void m_29855_(DyeColor color) { this.color = color; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (eatAnimationTick > 0) eatAnimationTick--;
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves only Color; vanilla also saves a Sheared flag, which this stub lacks.
        tag.m_128344_("Color", (byte) color.m_41060_());
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        color = DyeColor.m_41053_(tag.m_128445_("Color"));
    }
}

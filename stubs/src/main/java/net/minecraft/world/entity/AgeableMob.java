// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class AgeableMob extends Mob {
    private int age;

    public AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Override public boolean m_6162_() { return age < 0; }
    public void m_6863_(boolean baby) { setAge(baby ? -24000 : 0); }
    public int getAge() { return age; }

    public void setAge(int age) {
        boolean wasBaby = m_6162_();
        this.age = age;
        if (wasBaby != m_6162_()) m_6210_();
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // Only a negative age counts up; Minecraft also counts a positive age down toward zero.
        if (age < 0 && m_6084_() && !m_9236_().f_46443_) setAge(age + 1);
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setAge(tag.m_128451_("Age"));
    }
}

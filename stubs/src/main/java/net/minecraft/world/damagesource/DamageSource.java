// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity direct, attacker;

    public DamageSource(DamageType type, Entity direct, Entity attacker) {
        this.type = type;
        this.direct = direct;
        this.attacker = attacker;
    }

    public DamageType type() { return type; }
    public Entity m_7640_() { return direct; }
    public Entity attacker() { return attacker; }
    /**
     * Reads the tag set fixed on the DamageType, not loaded tag data.
     */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.tags().contains(tag); }

    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}

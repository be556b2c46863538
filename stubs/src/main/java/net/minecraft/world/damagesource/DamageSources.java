// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Only lava, onFire and fireball carry a tag here, the fire one, and every other type has an
     * empty tag set, though Minecraft's tag data puts types such as magic and wither in tags too.
     */
    private static final DamageType GENERIC = new DamageType("generic", Set.of());
    private static final DamageType MAGIC = new DamageType("magic", Set.of());
    private static final DamageType WITHER = new DamageType("wither", Set.of());
    private static final DamageType MOB = new DamageType("mob", Set.of());
    private static final DamageType PLAYER = new DamageType("player", Set.of());
    private static final DamageType ARROW = new DamageType("arrow", Set.of());
    private static final DamageType LAVA = new DamageType("lava", Set.of(DamageTypeTags.f_268745_));
    private static final DamageType ON_FIRE = new DamageType("onFire", Set.of(DamageTypeTags.f_268745_));
    private static final DamageType FIREBALL = new DamageType("fireball", Set.of(DamageTypeTags.f_268745_));

    public DamageSource m_269425_() { return new DamageSource(MAGIC, null, null); }
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(MOB, attacker, attacker); }
    public DamageSource m_269075_(Player attacker) { return new DamageSource(PLAYER, attacker, attacker); }
    public DamageSource generic() { return new DamageSource(GENERIC, null, null); }
    public DamageSource wither() { return new DamageSource(WITHER, null, null); }
    public DamageSource lava() { return new DamageSource(LAVA, null, null); }
    public DamageSource onFire() { return new DamageSource(ON_FIRE, null, null); }
    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(ARROW, arrow, owner); }
    public DamageSource fireball(Entity fireball, Entity owner) { return new DamageSource(FIREBALL, fireball, owner); }
}

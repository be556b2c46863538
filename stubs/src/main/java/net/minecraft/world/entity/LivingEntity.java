// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public float f_20900_, f_20902_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health;
    private boolean dead;
    private Player lastHurtByPlayer;
    private LivingEntity lastHurtByMob;
    private int lastHurtByPlayerTick, lastHurtByMobTick;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        if (type.attributes() != null) type.attributes().forEach((a, base) -> attributes.put(a, new AttributeInstance(a, base)));
        health = m_21233_();
    }

    /**
     * Registers no synched data, so health lives in a plain field; vanilla defines its health and
     * effect data accessors here.
     */
    @Override protected void m_8097_() {}

    @Override protected void runTick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)) || isRemoved()) return;
        for (MobEffectInstance effect : new ArrayList<>(effects.values()))
            if (!effect.tick(this)) effects.remove(effect.effect(), effect);
        m_8119_();
    }

    @Override public void m_8119_() {
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        f_267362_.m_267566_((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0, 1.0), 0.4F);
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        f_20883_ = f_20885_ = m_146908_();
        if (lastHurtByPlayer != null && f_19797_ - lastHurtByPlayerTick > 100) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (f_19797_ - lastHurtByMobTick > 100 || !lastHurtByMob.m_6084_())) lastHurtByMob = null;
    }

    @Override public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions size = super.m_6972_(pose);
        return m_6162_() ? size.scale(0.5F) : size;
    }

    public boolean m_6162_() { return false; }
    @Override public boolean m_6084_() { return !isRemoved() && health > 0.0F; }
    @Override public boolean m_6087_() { return !isRemoved(); }
    @Override public boolean m_6094_() { return m_6084_(); }
    public boolean isDead() { return dead; }

    // Health and damage.
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).m_22135_(); }

    /**
     * Posts no Forge LivingHealEvent, which Forge's heal fires so listeners can change or cancel
     * the amount.
     */
    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    /**
     * Damage comes straight off health with no armor, protection enchantments, absorption or
     * hurt-cooldown frames, all of which vanilla applies before health drops.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_9236_().f_46443_ || isRemoved() || health <= 0.0F) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && (m_6095_().m_20672_() || m_21023_(MobEffects.f_19607_))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        if (source.attacker() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTick = f_19797_;
            if (attacker instanceof Player player) {
                lastHurtByPlayer = player;
                lastHurtByPlayerTick = f_19797_;
            }
        }
        m_21153_(health - hurt.getAmount());
        if (health <= 0.0F) die(source);
        return true;
    }

    /**
     * Removes a non-player at once and drops no loot; vanilla keeps the body for a short death
     * animation before removing it.
     */
    protected void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (!(this instanceof Player)) m_146870_();
    }

    public LivingEntity m_21232_() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }

    // Effects.
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> activeEffects() { return effects.values(); }

    /**
     * Stores or merges without the canBeAffected check, the Forge effect events or the attribute
     * changes that vanilla runs when an effect is added.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.effect());
        if (old == null) {
            effects.put(instance.effect(), instance);
            return true;
        }
        return old.update(instance);
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    // Attributes and hands.
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }

    // Save and load.
    @Override protected void m_7380_(CompoundTag tag) {
        // Writes Attributes and ActiveEffects as compounds keyed by id, not as the lists vanilla
        // uses, so these tags do not match vanilla saves.
        tag.m_128350_("Health", health);
        CompoundTag attrs = new CompoundTag();
        for (AttributeInstance a : attributes.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128347_("Base", a.m_22115_());
            CompoundTag mods = new CompoundTag();
            for (AttributeModifier m : a.permanentModifiers()) {
                CompoundTag mod = new CompoundTag();
                mod.m_128359_("Name", m.getName());
                mod.m_128347_("Amount", m.getAmount());
                mod.m_128405_("Operation", m.getOperation().ordinal());
                mods.m_128365_(m.getId().toString(), mod);
            }
            entry.m_128365_("Modifiers", mods);
            attrs.m_128365_(a.getAttribute().id, entry);
        }
        tag.m_128365_("Attributes", attrs);
        CompoundTag active = new CompoundTag();
        for (MobEffectInstance e : effects.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Duration", e.m_19557_());
            entry.m_128344_("Amplifier", (byte) e.amplifier());
            entry.m_128379_("Ambient", e.ambient());
            entry.m_128379_("ShowParticles", e.visible());
            entry.m_128379_("ShowIcon", e.showIcon());
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(e.effect());
            if (id != null) active.m_128365_(id.toString(), entry);
        }
        tag.m_128365_("ActiveEffects", active);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        CompoundTag attrs = tag.m_128469_("Attributes");
        for (AttributeInstance a : attributes.values()) {
            if (!attrs.m_128441_(a.getAttribute().id)) continue;
            CompoundTag entry = attrs.m_128469_(a.getAttribute().id);
            a.setBaseValue(entry.m_128459_("Base"));
            CompoundTag mods = entry.m_128469_("Modifiers");
            for (String key : mods.keys()) {
                CompoundTag mod = mods.m_128469_(key);
                UUID id = UUID.fromString(key);
                a.m_22120_(id);
                a.m_22125_(new AttributeModifier(id, mod.m_128461_("Name"), mod.m_128459_("Amount"),
                        AttributeModifier.Operation.values()[mod.m_128451_("Operation")]));
            }
        }
        CompoundTag active = tag.m_128469_("ActiveEffects");
        for (String key : active.keys()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            MobEffect effect = id == null ? null : BuiltInRegistries.MOB_EFFECT.m_6612_(id).orElse(null);
            if (effect == null) continue;
            CompoundTag e = active.m_128469_(key);
            effects.put(effect, new MobEffectInstance(effect, e.m_128451_("Duration"), e.m_128445_("Amplifier"),
                    e.m_128471_("Ambient"), e.m_128471_("ShowParticles"), e.m_128471_("ShowIcon")));
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}

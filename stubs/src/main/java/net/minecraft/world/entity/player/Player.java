// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public abstract boolean m_5833_();

    public GameProfile m_36316_() { return profile; }
    public Abilities m_150110_() { return abilities; }
    public Inventory m_150109_() { return inventory; }
    public void m_5661_(Component message, boolean actionBar) {}
    public void m_6885_() {}

    /**
     * Sleeping and any other pose get 1.62 here; vanilla gives a sleeping player 0.2.
     */
    @Override protected float eyeHeightFor(Pose pose, EntityDimensions size) { return pose == Pose.SWIMMING ? 0.4F : pose == Pose.CROUCHING ? 1.27F : 1.62F; }

    @Override protected void runTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.runTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.OFFHAND_SLOT);
    }

    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    /**
     * Ignores includeThrowerName and sets no pickup delay or random spread; vanilla records the
     * thrower when asked and delays pickup.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_20256_(m_20154_().m_82490_(0.3));
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    @Override public String toString() { return getClass().getSimpleName() + "['" + profile.getName() + "', x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]"; }

    public double attackDamage() { return m_21051_(Attributes.f_22281_).m_22135_(); }

    // Save and load.
    @Override protected void m_7380_(CompoundTag tag) {
        // Saves Inventory as a compound keyed by slot number, not as vanilla's list with Slot
        // bytes, and abilities leave out vanilla's speeds, invulnerable and mayBuild.
        super.m_7380_(tag);
        CompoundTag items = new CompoundTag();
        for (int slot = 0; slot <= Inventory.OFFHAND_SLOT; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.m_41619_()) items.m_128365_(String.valueOf(slot), stack.save());
        }
        tag.m_128365_("Inventory", items);
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        CompoundTag ab = new CompoundTag();
        ab.m_128379_("flying", abilities.f_35935_);
        ab.m_128379_("mayfly", abilities.f_35936_);
        ab.m_128379_("instabuild", abilities.f_35937_);
        tag.m_128365_("abilities", ab);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        CompoundTag items = tag.m_128469_("Inventory");
        for (String key : items.keys()) inventory.setItem(Integer.parseInt(key), ItemStack.of(items.m_128469_(key)));
        inventory.selected = tag.m_128451_("SelectedItemSlot");
        CompoundTag ab = tag.m_128469_("abilities");
        abilities.f_35935_ = ab.m_128471_("flying");
        abilities.f_35936_ = ab.m_128471_("mayfly");
        abilities.f_35937_ = ab.m_128471_("instabuild");
    }
}

/*
 * Maps a host entity id string to an ability and runs it for a server player, falling back to a
 * hash-derived generic ability for ids with no entry. The static block fills the table once at
 * class load, mostly with lambdas that combine a few parameterised building blocks: self effects,
 * a single-target strike, an area burst, a leap, projectiles and some one-off behaviours. Every
 * path that completes ends in finish, which writes the cooldown into the player's "cordyceps"
 * persistent compound, shows the action-bar message and calls PossessionService.sync. Nothing in
 * this class checks that cooldown before running an ability.
 */
package com.example.cordyceps;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class HostAbilityRegistry {
    /**
     * Keyed by entity id such as "minecraft:cow"; filled by the static block and by any later
     * register call.
     */
    private static final Map<String, Consumer<ServerPlayer>> ABILITIES = new HashMap<>();

    static {
        // Argument order for self is effect, duration, amplifier, cooldown, message. For example,
        // the allay entry applies its effect for 120 ticks at amplifier 0 and stores a cooldown of
        // 100.
        register("minecraft:allay", p -> self(p, MobEffects.f_19591_, 120, 0, 100, "You drift on allay wings."));
        // In two-step entries the second call passes an empty message, so message() shows only the
        // first text. Its finish call writes the same cooldown again and syncs a second time.
        register("minecraft:axolotl", p -> { self(p, MobEffects.f_19605_, 100, 1, 180, "The axolotl's healing surge restores you."); self(p, MobEffects.f_19608_, 160, 0, 180, ""); });
        register("minecraft:bat", p -> self(p, MobEffects.f_19611_, 240, 0, 220, "Your sonar sharpens the darkness."));
        register("minecraft:bee", p -> strike(p, 4, MobEffects.f_19614_, 100, .1, 100, "You sting your target.", "You buzz defensively."));
        register("minecraft:blaze", p -> fireball(p, 55, "You launch a blaze fireball."));
        register("minecraft:camel", p -> leap(p, .80, .72, 140, "You bound forward with a camel's long stride."));
        register("minecraft:cat", p -> self(p, MobEffects.f_19609_, 80, 0, 180, "You vanish in a catlike pounce."));
        register("minecraft:cave_spider", p -> strike(p, 3, MobEffects.f_19614_, 160, 0, 100, "The cave spider's venom takes hold.", "You bare your fangs."));
        register("minecraft:chicken", p -> { self(p, MobEffects.f_19591_, 100, 0, 120, "You flutter into a soft landing."); leap(p, .35, .38, 120, ""); });
        register("minecraft:cod", p -> { self(p, MobEffects.f_19608_, 200, 0, 140, "You dart through the water like a cod."); leap(p, .55, .20, 140, ""); });
        // A null effect with damage 1 and push .9 makes burst deal damage and knock creatures back
        // without applying any effect.
        register("minecraft:cow", p -> burst(p, 3, 1, null, 0, 0, .9, 100, "The cow host stomps and scatters nearby creatures."));
        register("minecraft:creeper", HostAbilityRegistry::creeper);
        register("minecraft:dolphin", p -> { self(p, MobEffects.f_19593_, 160, 0, 180, "You surge through water with dolphin speed."); self(p, MobEffects.f_19608_, 160, 0, 180, ""); });
        register("minecraft:donkey", p -> self(p, MobEffects.f_19617_, 160, 1, 200, "The donkey braces under a protective burden."));
        register("minecraft:drowned", p -> strike(p, 5, MobEffects.f_19597_, 80, .2, 90, "You drag your target down like a drowned.", "You churn the water around you."));
        register("minecraft:elder_guardian", p -> burst(p, 7, 4, MobEffects.f_19599_, 100, 0, .1, 240, "The elder guardian sends out a crushing pulse."));
        register("minecraft:ender_dragon", p -> burst(p, 8, 8, MobEffects.f_19620_, 35, 0, 1, 200, "A dragon's shockwave tears through the area."));
        // Teleporting is delegated to PossessionService; the cooldown call only records 60 and
        // shows the message.
        register("minecraft:enderman", p -> { PossessionService.teleportHost(p); cooldown(p,60,"You teleport like an Enderman."); });
        register("minecraft:endermite", p -> blink(p, 4, 90, "The endermite blinks through the air."));
        register("minecraft:evoker", p -> burst(p,4,5,MobEffects.f_19613_,100,0,.2,200,"You call spectral fangs from the ground."));
        register("minecraft:fox", p -> { self(p,MobEffects.f_19609_,60,0,160,"You disappear in a fox's quick dash."); self(p,MobEffects.f_19596_,100,1,160,""); });
        register("minecraft:frog", p -> leap(p,.70,.68,100,"You spring forward with a frog's powerful legs."));
        register("minecraft:ghast", p -> fireball(p, 35, "You launch a ghast fireball."));
        register("minecraft:giant", p -> burst(p,4,8,MobEffects.f_19597_,80,1,1,150,"The giant's stomp shakes the ground."));
        register("minecraft:glow_squid", p -> burst(p,5,1,MobEffects.f_19619_,140,0,0,140,"Your glow pulses across nearby creatures."));
        register("minecraft:goat", p -> charge(p,1.25,.30,6,100,"You lower your horns and ram forward."));
        register("minecraft:guardian", p -> strike(p,7,MobEffects.f_19597_,60,0,90,"The guardian's beam hits its mark.","You focus a prismarine beam."));
        register("minecraft:hoglin", p -> strike(p,7,null,0,1.1,65,"Your tusks launch the target away.","You charge with a tusk-first lunge."));
        register("minecraft:horse", p -> { self(p,MobEffects.f_19596_,100,1,120,"You gallop in a burst of speed."); leap(p,.55,.28,120,""); });
        register("minecraft:husk", p -> strike(p,4,MobEffects.f_19612_,160,.1,100,"The husk's dry bite leaves your target hungry.","You swipe with a husk's hunger."));
        // Damage 0 and push 0 make this burst apply only the effect, for 50 ticks.
        register("minecraft:illusioner", p -> { self(p,MobEffects.f_19609_,100,0,180,"You vanish in a shimmer of false images."); burst(p,4,0,MobEffects.f_19610_,50,0,0,180,""); });
        register("minecraft:iron_golem", p -> strike(p,14,MobEffects.f_19597_,60,.8,50,"The iron golem's heavy fist lands.","You wind up a crushing iron fist."));
        register("minecraft:llama", p -> strike(p,2,null,0,1.2,80,"The llama's spit knocks the target back.","You spit a forceful stream."));
        register("minecraft:magma_cube", p -> { self(p,MobEffects.f_19607_,200,0,180,"Your magma body flares hot."); leap(p,.50,.62,180,""); });
        register("minecraft:mooshroom", p -> healNearby(p,5,4,160,"The mooshroom releases healing spores."));
        register("minecraft:mule", p -> { self(p,MobEffects.f_19606_,100,0,180,"The mule braces against incoming blows."); self(p,MobEffects.f_19617_,100,0,180,""); });
        register("minecraft:ocelot", p -> { self(p,MobEffects.f_19609_,90,0,180,"You melt into the undergrowth."); leap(p,.65,.30,180,""); });
        register("minecraft:panda", p -> burst(p,3.5,3,MobEffects.f_19597_,80,0,.8,130,"You roll and bowl over nearby creatures."));
        register("minecraft:parrot", p -> { self(p,MobEffects.f_19591_,180,0,150,"You spread your wings and glide."); self(p,MobEffects.f_19603_,100,1,150,""); });
        register("minecraft:phantom", HostAbilityRegistry::dive);
        register("minecraft:pig", p -> { self(p,MobEffects.f_19596_,100,1,150,"The pig bursts forward."); leap(p,.75,.25,150,""); });
        register("minecraft:piglin", p -> { self(p,MobEffects.f_19600_,100,0,160,"The piglin rallies for a golden charge."); self(p,MobEffects.f_19596_,100,0,160,""); });
        register("minecraft:piglin_brute", p -> strike(p,10,MobEffects.f_19613_,80,.5,70,"The brute's axe-crush leaves your target weakened.","You swing a brute's crushing blow."));
        register("minecraft:pillager", p -> arrow(p,false,35,"You loose a pillager's bolt."));
        register("minecraft:polar_bear", p -> strike(p,9,MobEffects.f_19597_,80,.7,65,"The polar bear's swipe knocks its target back.","You swipe with a polar bear's weight."));
        register("minecraft:pufferfish", p -> burst(p,3,1,MobEffects.f_19614_,100,0,.1,150,"You puff up and poison nearby creatures."));
        register("minecraft:rabbit", p -> leap(p,.55,.90,75,"You spring high with a rabbit's leap."));
        register("minecraft:ravager", p -> charge(p,1,.35,8,55,"The ravager barrels through its target."));
        register("minecraft:salmon", p -> { self(p,MobEffects.f_19608_,180,0,110,"You dart through water in a salmon's rush."); leap(p,.65,.22,110,""); });
        // Delegated entirely to PossessionService; no finish call here, so this class writes no
        // cooldown or message for sheep.
        register("minecraft:sheep", PossessionService::startSheepGraze);
        register("minecraft:shulker", p -> strike(p,2,MobEffects.f_19620_,70,0,120,"A shulker-like pulse lifts your target.","Your shell pulses with levitating energy."));
        register("minecraft:silverfish", p -> { self(p,MobEffects.f_19609_,50,0,100,"You burrow out of sight."); self(p,MobEffects.f_19596_,80,1,100,""); });
        register("minecraft:skeleton", p -> arrow(p,false,30,"You loose an arrow."));
        register("minecraft:skeleton_horse", p -> { self(p,MobEffects.f_19611_,200,0,160,"The skeleton horse races through the dark."); leap(p,.80,.42,160,""); });
        register("minecraft:slime", p -> leap(p,.55,.85,90,"You compress and bounce high."));
        // Particles are only sent when the player's level is a ServerLevel; 14 is the count
        // passed, with spreads 1.5, .4 and 1.5 and a speed of .02.
        register("minecraft:sniffer", p -> { self(p,MobEffects.f_19621_,240,0,200,"The sniffer locates a promising patch."); if(p.m_9236_() instanceof ServerLevel s) s.m_8767_(ParticleTypes.f_123748_,p.m_20185_(),p.m_20186_()+.5,p.m_20189_(),14,1.5,.4,1.5,.02); });
        register("minecraft:snow_golem", p -> burst(p,4,1,MobEffects.f_19597_,100,1,.1,140,"A snowburst chills nearby creatures."));
        register("minecraft:spider", p -> leap(p,.95,.45,100,"The spider lunges toward the ceiling."));
        register("minecraft:squid", p -> burst(p,4,0,MobEffects.f_19610_,70,0,0,140,"You release a cloud of blinding ink."));
        register("minecraft:stray", p -> arrow(p,true,50,"You fire a chilling arrow."));
        register("minecraft:strider", p -> { self(p,MobEffects.f_19607_,240,0,170,"The strider's warmth shields you from fire."); self(p,MobEffects.f_19596_,100,0,170,""); });
        register("minecraft:tadpole", p -> { self(p,MobEffects.f_19608_,220,0,120,"You dart through water as a tadpole."); self(p,MobEffects.f_19593_,100,0,120,""); });
        register("minecraft:trader_llama", p -> burst(p,3,1,null,0,0,1,140,"The trader llama spits a wide defensive spray."));
        register("minecraft:tropical_fish", p -> { self(p,MobEffects.f_19608_,200,0,130,"You shimmer through water in a bright dart."); self(p,MobEffects.f_19605_,80,0,130,""); });
        register("minecraft:turtle", p -> self(p,MobEffects.f_19606_,100,2,180,"You retreat into a turtle's shell."));
        register("minecraft:vex", p -> { self(p,MobEffects.f_19591_,120,0,100,"You flicker through the air like a vex."); leap(p,.70,.35,100,""); });
        register("minecraft:villager", p -> self(p,MobEffects.f_19595_,240,0,240,"The village rallies around you."));
        register("minecraft:vindicator", p -> strike(p,9,MobEffects.f_19613_,50,.35,50,"Your axe strike leaves the target reeling.","You raise the vindicator's axe."));
        register("minecraft:wandering_trader", p -> { self(p,MobEffects.f_19609_,120,0,200,"The wandering trader slips away unseen."); self(p,MobEffects.f_19596_,80,1,200,""); });
        register("minecraft:warden", p -> burst(p,8,12,MobEffects.f_19597_,80,1,.4,180,"A sonic boom erupts from the warden's core."));
        register("minecraft:witch", p -> { self(p,MobEffects.f_19605_,100,0,160,"You drink in a witch's restorative brew."); burst(p,3,1,MobEffects.f_19614_,100,0,0,160,""); });
        register("minecraft:wither", p -> burst(p,5,10,MobEffects.f_19615_,100,0,.7,180,"The wither releases a devastating blast."));
        register("minecraft:wither_skeleton", p -> strike(p,7,MobEffects.f_19615_,100,.15,70,"The wither skeleton's strike withers its target.","You sweep with a wither skeleton's blade."));
        register("minecraft:wolf", HostAbilityRegistry::howl);
        register("minecraft:zoglin", p -> strike(p,9,MobEffects.f_19597_,60,1.1,65,"The zoglin's charge sends its target flying.","You charge with a zoglin's ferocity."));
        register("minecraft:zombie", p -> strike(p,4,MobEffects.f_19613_,60,.1,30,"You swipe with the zombie's strength.","You lunge with a zombie's hunger."));
        register("minecraft:zombie_horse", p -> { self(p,MobEffects.f_19596_,120,1,130,"The zombie horse surges forward."); self(p,MobEffects.f_19606_,70,0,130,""); });
        register("minecraft:zombie_villager", p -> burst(p,3.5,2,MobEffects.f_19613_,100,0,0,160,"A sickly aura weakens nearby creatures."));
        register("minecraft:zombified_piglin", p -> { self(p,MobEffects.f_19600_,100,1,140,"The zombified piglin enters a berserk rage."); self(p,MobEffects.f_19606_,70,0,140,""); });
    }

    private HostAbilityRegistry() {}
    /**
     * Plain put, so registering an id that already exists replaces its earlier ability.
     */
    public static void register(String entityId, Consumer<ServerPlayer> ability) {
        ABILITIES.put(entityId, ability);
    }

    /**
     * A null or unknown id finds no entry in the map and goes to the generated fallback, so every
     * call runs some ability.
     */
    public static void use(ServerPlayer p, String id) {
        Consumer<ServerPlayer> ability = ABILITIES.get(id);
        if (ability != null) { ability.accept(p); return; }
        generatedModdedAbility(p, id);
    }

    /**
     * The effect is skipped for a null effect or a non-positive duration, but finish still runs,
     * so cooldown and message are applied regardless. The instance is built with its two boolean
     * flags set to true and false.
     */
    private static void self(ServerPlayer p, MobEffect e, int duration, int amplifier, int cooldown, String message) {
        if (e != null && duration > 0) p.m_7292_(new MobEffectInstance(e, duration, amplifier, true, false));
        finish(p, cooldown, message);
    }

    /**
     * A miss still stores the full cooldown and shows the miss text. On a hit the order is damage,
     * then optional effect (always amplifier 0), then knockback via push, then the hit message.
     */
    private static void strike(ServerPlayer p, float damage, MobEffect e, int duration, double push, int cooldown, String hit, String miss) {
        LivingEntity target = target(p, 3.2);
        if (target == null) { finish(p, cooldown, miss); return; }
        target.m_6469_(p.m_269291_().m_269075_(p), damage);
        if (e != null) target.m_7292_(new MobEffectInstance(e, duration, 0));
        push(target, p, push);
        finish(p, cooldown, hit);
    }

    /**
     * Targets every living non-player entity in the box except the caster. Damage is skipped when
     * zero and the effect when null, and push ignores a power of zero or below, so one method
     * covers effect-only and knockback-only pulses.
     */
    private static void burst(ServerPlayer p, double range, float damage, MobEffect e, int duration, int amplifier, double push, int cooldown, String message) {
        AABB box = p.m_20191_().m_82400_(range);
        for (LivingEntity entity : p.m_9236_().m_6443_(LivingEntity.class, box, le -> le != p && !(le instanceof Player) && le.m_6084_())) {
            if (damage > 0) entity.m_6469_(p.m_269291_().m_269075_(p), damage);
            if (e != null) entity.m_7292_(new MobEffectInstance(e, duration, amplifier));
            push(entity, p, push);
        }
        finish(p, cooldown, message);
    }

    /**
     * The look vector's vertical part is zeroed before normalising, so forward sets only
     * horizontal speed. Vertical speed is the larger of the current value and up, so a leap never
     * lowers an existing upward speed. For example, forward .80 while looking due east gives a
     * horizontal velocity of (.80, 0).
     */
    private static void leap(ServerPlayer p, double forward, double up, int cooldown, String message) {
        Vec3 look = p.m_20154_(); Vec3 boost = new Vec3(look.f_82479_,0,look.f_82481_).m_82541_().m_82490_(forward);
        p.m_20334_(boost.f_82479_, Math.max(p.m_20184_().f_82480_,up), boost.f_82481_); p.f_19789_=0; p.f_19812_=true; p.f_19864_=true; finish(p, cooldown, message);
    }
    /**
     * leap runs with an empty message, so its finish stores the cooldown silently. The real
     * message is then sent directly, without a second sync. A hit uses a fixed push of .65.
     */
    private static void charge(ServerPlayer p, double forward, double up, float damage, int cooldown, String message) { leap(p,forward,up,cooldown,""); LivingEntity target=target(p,3.2); if(target!=null){target.m_6469_(p.m_269291_().m_269075_(p),damage); push(target,p,.65);} message(p,message); }
    /**
     * The fireball is placed one look-vector step ahead horizontally and .1 below the m_20188_
     * height, with the look vector as its direction.
     */
    private static void fireball(ServerPlayer p, int cooldown, String message) { Vec3 look=p.m_20154_(); SmallFireball b=new SmallFireball(p.m_9236_(),p,look.f_82479_,look.f_82480_,look.f_82481_); b.m_6034_(p.m_20185_()+look.f_82479_,p.m_20188_()-.1,p.m_20189_()+look.f_82481_); p.m_9236_().m_7967_(b); finish(p,cooldown,message); }
    /**
     * The arrow-item check and the later removal are both skipped when the f_35937_ flag of
     * m_150110_ is set. Without that flag and without an arrow, the ability fails with a short
     * 20-tick cooldown. The consumed arrow comes from the slot m_36030_ returns, and only when
     * that index is non-negative.
     */
    private static void arrow(ServerPlayer p, boolean slow, int cooldown, String message) { if(!p.m_150110_().f_35937_ && !p.m_150109_().m_36063_(Items.f_42412_.m_7968_())){finish(p,20,"You need an arrow for this ability.");return;} Arrow a=new Arrow(p.m_9236_(),p); a.m_6034_(p.m_20185_(),p.m_20188_()-.1,p.m_20189_()); a.m_37251_(p,p.m_146909_(),p.m_146908_(),0,2,1); if(slow) a.m_36870_(new MobEffectInstance(MobEffects.f_19597_,100,0)); p.m_9236_().m_7967_(a); if(!p.m_150110_().f_35937_){int s=p.m_150109_().m_36030_(Items.f_42412_.m_7968_()); if(s>=0) p.m_150109_().m_7407_(s,1);} finish(p,cooldown,message); }
    /**
     * Only stores fuse = 30 in the "cordyceps" compound and a cooldown of 80; nothing in this
     * class reads the fuse value.
     */
    private static void creeper(ServerPlayer p) { p.getPersistentData().m_128469_("cordyceps").m_128405_("fuse",30); finish(p,80,"Creeper fuse lit! Move clear before it bursts."); }
    /**
     * Damage is dealt before the velocity change, using a target range of 5. The message depends
     * on whether a target was found, while the cooldown of 50 is the same either way.
     */
    private static void dive(ServerPlayer p) { LivingEntity target=target(p,5); if(target!=null)target.m_6469_(p.m_269291_().m_269075_(p),6); Vec3 look=p.m_20154_(); p.m_20256_(look.m_82490_(1.3)); p.f_19789_=0; p.f_19812_=true; p.f_19864_=true; finish(p,50,target==null?"You dive through the air.":"You dive-bomb your target."); }
    /**
     * Returns without any cooldown when the level is not a ServerLevel. It makes up to 12 random
     * tries within ±range horizontally and ±2 vertically, shifting the player's box by each offset
     * and testing it with m_45756_. The first passing spot is used, and velocity is zeroed there.
     * finish runs even when all 12 tries fail.
     */
    private static void blink(ServerPlayer p, double range, int cooldown, String message) { if(!(p.m_9236_() instanceof ServerLevel level)) return; for(int i=0;i<12;i++){double x=p.m_20185_()+(p.m_217043_().m_188500_()*2-1)*range,y=p.m_20186_()+(p.m_217043_().m_188500_()*2-1)*2,z=p.m_20189_()+(p.m_217043_().m_188500_()*2-1)*range; AABB box=p.m_20191_().m_82386_(x-p.m_20185_(),y-p.m_20186_(),z-p.m_20189_()); if(level.m_45756_(p,box)){p.f_8906_.m_9774_(x,y,z,p.m_146908_(),p.m_146909_());p.m_20256_(Vec3.f_82478_);p.f_19789_=0;p.f_19812_=true;break;}} finish(p,cooldown,message); }
    /**
     * The player query also matches the caster, so the howler receives the 120-tick effect too.
     * Mobs count as wolves only when their registry id string equals "minecraft:wolf", and each
     * such mob gets m_6710_(null).
     */
    private static void howl(ServerPlayer p) { AABB box=p.m_20191_().m_82400_(8); for(Player player:p.m_9236_().m_6443_(Player.class,box,LivingEntity::m_6084_)) player.m_7292_(new MobEffectInstance(MobEffects.f_19596_,120,0,true,false)); for(Mob mob:p.m_9236_().m_6443_(Mob.class,box,m -> "minecraft:wolf".equals(BuiltInRegistries.f_256780_.m_7981_(m.m_6095_()).toString()))) mob.m_6710_(null); finish(p,180,"Your howl rallies nearby allies."); }
    /**
     * Heals every living player in range, the caster included, by the same amount.
     */
    private static void healNearby(ServerPlayer p, double range, float amount, int cooldown, String message) { for(Player player:p.m_9236_().m_6443_(Player.class,p.m_20191_().m_82400_(range),LivingEntity::m_6084_)) player.m_5634_(amount); finish(p,cooldown,message); }
    // Fallback for unregistered hosts: the ability kind and strength are derived from the id's hash.
    private static void generatedModdedAbility(ServerPlayer p, String id) {
        // Shifting with >>> leaves a non-negative value, so duration is always 60 to 159 and level
        // is 0 or 1. floorMod keeps type between 0 and 5 even for a negative hash. For example, a
        // seed of 100 gives type 4, duration 63 (100>>>5 is 3) and level 0. The display name drops
        // everything up to the first colon and turns underscores into spaces, so "mod:big_beast"
        // becomes "big beast". An id with no colon is used whole, and a null or blank id becomes
        // "host".
        int seed = id == null ? 0 : id.hashCode(); int type = Math.floorMod(seed,6); int duration=60+Math.floorMod(seed>>>5,100); int level=Math.floorMod(seed>>>11,2); String n=id==null||id.isBlank()?"host":id.substring(id.indexOf(':')+1).replace('_',' ');
        // Level scales the strike damage (4 or 6), the burst range and damage, and the leap
        // strength. The survival case is reached for type 5 only.
        switch(type){case 0->self(p,MobEffects.f_19596_,duration,level,100,"The "+n+" host bursts forward."); case 1->self(p,MobEffects.f_19606_,duration,level,120,"The "+n+" host braces against damage."); case 2->strike(p,4+level*2,MobEffects.f_19597_,duration,.3,90,"The "+n+" host lashes out.","The "+n+" host braces to strike."); case 3->burst(p,3+level,2+level,MobEffects.f_19613_,duration,0,.4,130,"The "+n+" host releases a defensive pulse."); case 4->leap(p,.5+level*.3,.4+level*.2,100,"The "+n+" host makes a sudden leap."); default->self(p,MobEffects.f_19605_,duration,0,140,"The "+n+" host triggers its survival instinct."); }
    }

    /**
     * The search box is built from the player's box grown by range and the look vector scaled by
     * range. Players, the caster and entities failing m_6084_ are excluded. The match with the
     * smallest p.m_20280_ value wins, and null means nothing qualified.
     */
    private static LivingEntity target(ServerPlayer p,double range){AABB box=p.m_20191_().m_82400_(range).m_82369_(p.m_20154_().m_82490_(range));return p.m_9236_().m_6443_(LivingEntity.class,box,le->le!=p&&!(le instanceof Player)&&le.m_6084_()).stream().min(Comparator.comparingDouble(p::m_20280_)).orElse(null);}
    /**
     * The direction is the normalised offset from source to target, but only its x and z parts
     * scale with power. The vertical lift is power × .3, capped at .5, so power 1.1 lifts by .33
     * and power 2 by the .5 cap.
     */
    private static void push(LivingEntity target,ServerPlayer source,double power){if(power<=0)return;Vec3 v=target.m_20182_().m_82546_(source.m_20182_()).m_82541_();target.m_5997_(v.f_82479_*power,Math.min(.5,power*.3),v.f_82481_*power);}
    private static void cooldown(ServerPlayer p,int cooldown,String message){finish(p,cooldown,message);}
    /**
     * The cooldown is written before sync so the synced state already contains it. m_128469_ is
     * called on the "cordyceps" key each time before writing the cooldown.
     */
    private static void finish(ServerPlayer p,int cooldown,String message){p.getPersistentData().m_128469_("cordyceps").m_128405_("cooldown",cooldown);message(p,message);PossessionService.sync(p);}
    /**
     * Null and blank strings are dropped here, which is why combined abilities pass "" to hide
     * their second message.
     */
    private static void message(ServerPlayer p,String m){if(m!=null&&!m.isBlank())p.m_5661_(Component.m_237113_(m),true);}
}

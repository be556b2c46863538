// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.effect;

import static net.minecraft.world.effect.MobEffectCategory.BENEFICIAL;
import static net.minecraft.world.effect.MobEffectCategory.HARMFUL;
import static net.minecraft.world.effect.MobEffectCategory.NEUTRAL;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final MobEffect f_19596_ = register("speed", BENEFICIAL, 0x7CAFC6);
    public static final MobEffect f_19597_ = register("slowness", HARMFUL, 0x5A6C81);
    public static final MobEffect f_19599_ = register("mining_fatigue", HARMFUL, 0x4A4217);
    public static final MobEffect f_19600_ = register("strength", BENEFICIAL, 0x932423);
    public static final MobEffect f_19603_ = register("jump_boost", BENEFICIAL, 0x22FF4C);
    public static final MobEffect f_19605_ = register("regeneration", BENEFICIAL, 0xCD5CAB);
    public static final MobEffect f_19606_ = register("resistance", BENEFICIAL, 0x99453A);
    public static final MobEffect f_19607_ = register("fire_resistance", BENEFICIAL, 0xE49A3A);
    public static final MobEffect f_19608_ = register("water_breathing", BENEFICIAL, 0x2E5299);
    public static final MobEffect f_19609_ = register("invisibility", BENEFICIAL, 0x7F8392);
    public static final MobEffect f_19610_ = register("blindness", HARMFUL, 0x1F1F23);
    public static final MobEffect f_19611_ = register("night_vision", BENEFICIAL, 0x1F1FA1);
    public static final MobEffect f_19612_ = register("hunger", HARMFUL, 0x587653);
    public static final MobEffect f_19613_ = register("weakness", HARMFUL, 0x484D48);
    public static final MobEffect f_19614_ = register("poison", HARMFUL, 0x4E9331);
    public static final MobEffect f_19615_ = register("wither", HARMFUL, 0x352A27);
    public static final MobEffect f_19617_ = register("absorption", BENEFICIAL, 0x2552A5);
    public static final MobEffect f_19619_ = register("glowing", NEUTRAL, 0x94A061);
    public static final MobEffect f_19620_ = register("levitation", HARMFUL, 0xCEFFFF);
    public static final MobEffect f_19621_ = register("luck", BENEFICIAL, 0x339900);
    public static final MobEffect f_19591_ = register("slow_falling", BENEFICIAL, 0xFFEFD1);
    public static final MobEffect f_19593_ = register("dolphins_grace", BENEFICIAL, 0x88A3BE);
    public static final MobEffect f_19595_ = register("hero_of_the_village", BENEFICIAL, 0x44FF44);

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        // Each effect is a plain MobEffect without attribute modifiers, so speed, slowness,
        // strength and weakness change no attributes here, unlike Minecraft.
        MobEffect effect = new MobEffect(category, color);
        BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}

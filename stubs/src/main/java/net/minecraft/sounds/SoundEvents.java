// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11833_ = of("entity.cow.milk");
    public static final SoundEvent f_11837_ = of("entity.creeper.primed");
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    public static final SoundEvent f_144190_ = of("block.moss.place");
    public static final SoundEvent f_215740_ = of("block.sculk_catalyst.bloom");

    private static SoundEvent of(String id) { return new SoundEvent(new ResourceLocation("minecraft", id)); }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("minecraft:generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22279_ = new Attribute("minecraft:generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = new Attribute("minecraft:generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final List<Attribute> ALL = List.of(f_22276_, f_22279_, f_22281_);
}

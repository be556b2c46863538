// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only four items are registered here, unlike Minecraft's full item list.
 */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().stacksTo(1)));

    private static Item register(String id, Item item) {
        BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}

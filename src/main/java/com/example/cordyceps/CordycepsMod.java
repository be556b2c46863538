/*
 * Entry point that Forge constructs for the mod id cordyceps. It creates the deferred block and
 * item registers and attaches them, along with the other mod registers, to the mod event bus. It
 * also registers the server config and networking and hooks gameplay handlers onto the game event
 * bus. Block and item entries are suppliers that run only when their register fires, and three of
 * the blocks get items that are added to one creative tab.
 */
package com.example.cordyceps;

import com.example.cordyceps.entity.ModEntities;
import com.example.cordyceps.entity.ModParticles;
import com.example.cordyceps.network.ModNetwork;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("cordyceps")
public class CordycepsMod {
    public static final String MOD_ID = "cordyceps";

    /**
     * Both registers use MOD_ID as their namespace, so entries get ids such as cordyceps:mycelium.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    /**
     * MYCELIUM and INFECTED_BLOCK use the same property chain, so they differ only in their block
     * class.
     */
    public static final RegistryObject<Block> MYCELIUM =
            BLOCKS.register("mycelium", () -> new MyceliumBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283889_)
                            .m_60978_(0.5f)
                            .m_60918_(SoundType.f_56740_)
                            .m_60955_()
            ));

    public static final RegistryObject<Block> INFECTED_BLOCK =
            BLOCKS.register("infected_block", () -> new InfectedBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283889_)
                            .m_60978_(0.5f)
                            .m_60918_(SoundType.f_56740_)
                            .m_60955_()
            ));

    /**
     * Fungal leaves and shroom wood start from properties built from an existing Blocks entry and
     * change only the map color.
     */
    public static final RegistryObject<Block> FUNGAL_LEAVES =
            BLOCKS.register("fungal_leaves", () -> new FungalLeavesBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50050_)
                            .m_284180_(MapColor.f_283889_)
            ));

    public static final RegistryObject<Block> SHROOM_WOOD =
            BLOCKS.register("shroom_wood", () -> new ShroomWoodBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_49999_)
                            .m_284180_(MapColor.f_283889_)
            ));

    public static final RegistryObject<Block> SPORE_MUSHROOM =
            BLOCKS.register("spore_mushroom", () -> new SporeMushroomBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283913_)
                            .m_60910_()
                            .m_60966_()
                            .m_60918_(SoundType.f_56740_)
                            .m_60955_()
            ));

    /**
     * The supplier calls MYCELIUM.get(), which resolves only once the block has been registered.
     * INFECTED_BLOCK and SPORE_MUSHROOM get no item here.
     */
    public static final RegistryObject<Item> MYCELIUM_ITEM = ITEMS.register(
            "mycelium",
            () -> new BlockItem(MYCELIUM.get(), new Item.Properties())
    );

    public static final RegistryObject<Item> FUNGAL_LEAVES_ITEM = ITEMS.register(
            "fungal_leaves",
            () -> new BlockItem(FUNGAL_LEAVES.get(), new Item.Properties())
    );

    public static final RegistryObject<Item> SHROOM_WOOD_ITEM = ITEMS.register(
            "shroom_wood",
            () -> new BlockItem(SHROOM_WOOD.get(), new Item.Properties())
    );

    public CordycepsMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each deferred register must be attached to the mod bus during construction. Otherwise
        // its entries are never registered and get() on them fails.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        modBus.addListener(this::addCreative);
        // As a SERVER config, SPEC's values are loaded per world on the server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, CordycepsConfig.SPEC);
        ModNetwork.register();
        // Gameplay handlers and command registration go on the game event bus, not on the mod bus
        // used above.
        MinecraftForge.EVENT_BUS.register(new GameplayEvents());
        MinecraftForge.EVENT_BUS.addListener(SporeCommands::register);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Only the one tab key matched here receives the three block items, and other tabs are
        // left untouched.
        if (event.getTabKey() == CreativeModeTabs.f_256776_) {
            event.accept(MYCELIUM_ITEM);
            event.accept(FUNGAL_LEAVES_ITEM);
            event.accept(SHROOM_WOOD_ITEM);
        }
    }
}

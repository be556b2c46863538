/*
 * Checks that loading the mod registers its blocks, items, effect, entity types and particle under
 * the cordyceps namespace and puts items in one creative tab only. It also checks that the server
 * TOML config is read, with bad values dropped or reset and missing keys written back, and the
 * point thresholds between stages.
 */
package com.example.cordyceps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.example.cordyceps.entity.CorpseEntity;
import com.example.cordyceps.entity.HiveEntity;
import com.example.cordyceps.entity.ModEntities;
import com.example.cordyceps.entity.ModParticles;
import host.Host;
import host.ModLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    private static ResourceLocation id(String path) {
        return new ResourceLocation("cordyceps", path);
    }

    @Test
    void modLoadsItsRegistriesAndCreativeTab() {
        // Starting the host loads the mod, which fills the registries checked below.
        Fixture.host();
        for (String block : List.of("mycelium", "infected_block", "fungal_leaves", "shroom_wood", "spore_mushroom"))
            assertTrue(BuiltInRegistries.f_256975_.m_6612_(id(block)).isPresent(), block);
        assertEquals(CordycepsMod.MYCELIUM.get(), BuiltInRegistries.f_256975_.m_7745_(id("mycelium")));
        for (String item : List.of("mycelium", "fungal_leaves", "shroom_wood"))
            assertTrue(BuiltInRegistries.ITEM.m_6612_(id(item)).isPresent(), item);
        assertEquals(ModEffects.SPORE_INFECTION.get(), BuiltInRegistries.MOB_EFFECT.m_7745_(id("spore_infection")));
        assertEquals(ModEntities.CORPSE.get(), BuiltInRegistries.f_256780_.m_7745_(id("corpse")));
        assertEquals(ModEntities.HIVE.get(), BuiltInRegistries.f_256780_.m_7745_(id("hive")));
        // Each entity type's factory builds the mod's own class even without a level.
        assertTrue(ModEntities.CORPSE.get().m_20615_(null) instanceof CorpseEntity);
        assertTrue(ModEntities.HIVE.get().m_20615_(null) instanceof HiveEntity);
        assertEquals(ModParticles.SPORE.get(), BuiltInRegistries.PARTICLE_TYPE.m_7745_(id("spore")));
        // That tab holds exactly these three items in this order, and every other tab is left
        // empty.
        assertEquals(List.of(CordycepsMod.MYCELIUM_ITEM.get(), CordycepsMod.FUNGAL_LEAVES_ITEM.get(), CordycepsMod.SHROOM_WOOD_ITEM.get()),
                ModLoader.TAB_CONTENTS.get(CreativeModeTabs.f_256776_));
        ModLoader.TAB_CONTENTS.forEach((tab, items) -> {
            if (tab != CreativeModeTabs.f_256776_) assertEquals(List.of(), items);
        });
    }

    @Test
    void serverConfigIsReadCorrectedAndFiltered(@TempDir Path run) throws Exception {
        Path file = run.resolve("serverconfig/cordyceps-server.toml");
        Files.createDirectories(file.getParent());
        // A valid range of 12, an exclusion list with one malformed id, and a lifespan of 5 that
        // is out of range.
        Files.writeString(file, "[gameplay]\npossessionRange = 12\nexcludedHosts = [\"minecraft:cow\", \"Bad Id\"]\nzombieLifespanTicks = 5\n");
        try {
            Host.start(run);
            assertEquals(12, CordycepsConfig.POSSESSION_RANGE.get());
            assertEquals(List.of("minecraft:cow"), CordycepsConfig.EXCLUDED_HOSTS.get());
            // Out of range falls back to the default; a missing key gets its default.
            assertEquals(24000, CordycepsConfig.lifespan("minecraft:zombie"));
            assertEquals(12000, CordycepsConfig.lifespan("minecraft:unknown"));
            // A key missing from the file is written back to it with its default, here a spore
            // radius of 4.
            assertTrue(Files.readString(file).contains("sporeRadius = 4"));
        } finally {
            // Restarts on the shared run folder so later tests see the default config again; the
            // range is back to 6.
            Fixture.host();
        }
        assertEquals(6, CordycepsConfig.POSSESSION_RANGE.get());
    }

    @Test
    void stagesFollowTheirThresholds() {
        // Stages begin at 20, 60, 140, 280 and 500 points; anything below 20, negatives included,
        // is Stage I, and no total goes past Stage VI.
        assertEquals(1, Progression.stageFor(-5));
        assertEquals(1, Progression.stageFor(19));
        assertEquals(2, Progression.stageFor(20));
        assertEquals(2, Progression.stageFor(59));
        assertEquals(3, Progression.stageFor(60));
        assertEquals(4, Progression.stageFor(140));
        assertEquals(5, Progression.stageFor(280));
        assertEquals(6, Progression.stageFor(500));
        assertEquals(6, Progression.stageFor(100000));
    }
}

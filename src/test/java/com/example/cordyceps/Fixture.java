package com.example.cordyceps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import com.example.cordyceps.entity.CorpseEntity;
import host.Host;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

/** The one fixture: the example's host with the mod loaded, a fresh server and client per test. */
final class Fixture {
    static final Path RUN = Path.of("run");

    private Fixture() {
    }

    static Host host() {
        return Host.start(RUN);
    }

    /** The example's flat world with the operator Dev logged in at its centre and one tick run. */
    static Host world() {
        return world(RUN);
    }

    /** The same world, started from the given run folder. */
    static Host world(Path run) {
        Host host = Host.start(run);
        host.buildFlatWorld(12);
        host.login("Dev", 0.5D, 0.5D);
        host.tick(1);
        return host;
    }

    /** Presses a key: the client sends it on the first tick, the server handles it on the next. */
    static void key(Host host, String key) {
        host.press(key);
        host.tick(2);
    }

    /** The player's cordyceps state tag, as the mod stores it. */
    static CompoundTag state(ServerPlayer player) {
        return player.getPersistentData().m_128469_("cordyceps");
    }

    /** Kills a mob of the given type two blocks east of Dev and returns the corpse it leaves. */
    static CorpseEntity corpse(Host host, String id) {
        ServerPlayer dev = dev(host);
        host.kill(host.spawn(id, dev.m_20185_() + 2, dev.m_20189_()));
        List<CorpseEntity> all = corpses(host);
        return all.get(all.size() - 1);
    }

    /** The corpses lying in the level, oldest first. */
    static List<CorpseEntity> corpses(Host host) {
        return host.level.entities().stream().filter(e -> e instanceof CorpseEntity && !e.isRemoved()).map(e -> (CorpseEntity) e).toList();
    }

    /** Dev takes that corpse as its host. */
    static void possess(Host host, String id) {
        assertEquals(InteractionResult.CONSUME, host.use(dev(host), corpse(host, id)), id);
    }

    static ServerPlayer dev(Host host) {
        return host.localPlayer();
    }
}

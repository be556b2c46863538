package com.example.cordyceps;

import java.nio.file.Path;

import host.Host;
import net.minecraft.server.level.ServerPlayer;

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

    static ServerPlayer dev(Host host) {
        return host.localPlayer();
    }
}

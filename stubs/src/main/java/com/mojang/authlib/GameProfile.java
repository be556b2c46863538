// Stand-in for the host (authlib), not rebuilt: holds only what cordyceps calls.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }

    @Override public String toString() { return "GameProfile[id=" + id + ", name=" + name + "]"; }
}

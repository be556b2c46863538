/*
 * Keeps a client-side copy of each player's fungal and possession status, keyed by the player id
 * carried in sync packets. accept creates or refreshes an entry, and get reads one for a player.
 * tick counts the timers down locally between packets, and clear drops every entry. The map is a
 * ConcurrentHashMap, so concurrent accept and get calls do not corrupt it.
 */
package com.example.cordyceps.client;

import com.example.cordyceps.network.ModNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public final class ClientState {
    /**
     * Mutable snapshot of one player's synced values. Fields are public so readers use them
     * directly, and tick lowers the timer fields until the next packet overwrites them.
     */
    public static final class State {
        public boolean fungal;
        public boolean possessed;
        public boolean baby;
        public String host;
        public int remaining;
        public int total;
        public int cooldown;
        public int dashCooldown;
        public int sporeHunger;
        public int points;
        public int stage;
        public int hiveCooldown;
        public int breakTier;
        public int sheepGrazeTicks;
        public float hostStepHeight;
        public byte variant;

        private State(ModNetwork.SyncS2C packet) {
            update(packet);
        }

        /**
         * Copies every packet field over the current values without merging, so each packet fully
         * replaces the previous state.
         */
        private void update(ModNetwork.SyncS2C packet) {
            fungal = packet.fungal();
            possessed = packet.possessed();
            host = packet.host();
            remaining = packet.remaining();
            total = packet.total();
            variant = packet.variant();
            baby = packet.baby();
            cooldown = packet.cooldown();
            dashCooldown = packet.dashCooldown();
            sporeHunger = packet.sporeHunger();
            points = packet.points();
            stage = packet.stage();
            hiveCooldown = packet.hiveCooldown();
            breakTier = packet.breakTier();
            hostStepHeight = packet.hostStepHeight();
            sheepGrazeTicks = packet.sheepGrazeTicks();
        }
    }

    /**
     * In this class, only clear removes entries.
     */
    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    private ClientState() {}

    public static void accept(ModNetwork.SyncS2C packet) {
        // compute creates the entry on the first packet and otherwise updates the existing object
        // in place, so a State already returned by get keeps seeing new values.
        STATES.compute(packet.player(), (id, old) -> {
            if (old == null) return new State(packet);
            old.update(packet);
            return old;
        });
    }

    /**
     * Returns null until a packet for this player has arrived.
     */
    public static State get(Player player) {
        return STATES.get(player.m_20148_());
    }

    public static void tick() {
        for (State state : STATES.values()) {
            // These three timers only run while the player is possessed or fungal. For example,
            // remaining 40 with neither flag set stays 40 until a new packet replaces it.
            if (state.possessed || state.fungal) {
                if (state.remaining > 0) state.remaining--;
                if (state.cooldown > 0) state.cooldown--;
                if (state.dashCooldown > 0) state.dashCooldown--;
            }
            // The hive and graze timers count down in every state. Each decrement stops at zero,
            // so no value goes negative.
            if (state.hiveCooldown > 0) state.hiveCooldown--;
            if (state.sheepGrazeTicks > 0) state.sheepGrazeTicks--;
        }
    }

    public static void clear() {
        STATES.clear();
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, PLAYERS
}

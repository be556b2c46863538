// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}

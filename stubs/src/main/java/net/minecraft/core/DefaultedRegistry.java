// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}

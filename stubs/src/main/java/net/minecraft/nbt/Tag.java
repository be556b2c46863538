// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}

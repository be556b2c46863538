// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}

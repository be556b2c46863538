// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {
    public final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    public int width(String text) {
        try {
            return (int) Math.ceil(awt.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
        } catch (RuntimeException | Error e) {
            return text.length() * 6;
        }
    }
}

// Stand-in for the host (Blaze3D), not rebuilt: holds only what cordyceps calls.
package com.mojang.blaze3d.platform;

public class Window {
    private int guiWidth;
    private int guiHeight;

    public Window(int guiWidth, int guiHeight) { resize(guiWidth, guiHeight); }

    public int m_85445_() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public void resize(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }
}

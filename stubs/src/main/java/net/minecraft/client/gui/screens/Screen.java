// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) { this.title = title; }
}

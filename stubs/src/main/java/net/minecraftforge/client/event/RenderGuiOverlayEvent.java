// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/**
 * Keeps only graphics and overlay; Forge's event also carries the window and partial tick.
 */
public abstract class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics graphics;
    private final NamedGuiOverlay overlay;

    protected RenderGuiOverlayEvent(GuiGraphics graphics, NamedGuiOverlay overlay) {
        this.graphics = graphics;
        this.overlay = overlay;
    }

    public NamedGuiOverlay getOverlay() { return overlay; }

    public GuiGraphics getGuiGraphics() { return graphics; }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics graphics, NamedGuiOverlay overlay) { super(graphics, overlay); }
    }
}

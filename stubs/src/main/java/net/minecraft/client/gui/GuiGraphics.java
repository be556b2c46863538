// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

public class GuiGraphics {
    public record Text(String text, int x, int y, int colour) {}

    public record Fill(int x1, int y1, int x2, int y2, int colour) {}

    private final BufferedImage image;
    private final List<Text> strings = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();

    public GuiGraphics(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        fills.add(new Fill(x1, y1, x2, y2, argb));
        int left = Math.max(0, Math.min(x1, x2)), right = Math.min(image.getWidth(), Math.max(x1, x2));
        int top = Math.max(0, Math.min(y1, y2)), bottom = Math.min(image.getHeight(), Math.max(y1, y2));
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++) image.setRGB(x, y, blend(image.getRGB(x, y), argb));
    }

    public int m_280056_(Font font, String text, int x, int y, int argb, boolean dropShadow) {
        if ((argb & 0xFC000000) == 0) argb |= 0xFF000000;
        strings.add(new Text(text, x, y, argb));
        try {
            Graphics2D g = image.createGraphics();
            g.setFont(font.awt);
            if (dropShadow) {
                g.setColor(new Color((argb & 0xFCFCFC) >> 2 | (argb & 0xFF000000), true));
                g.drawString(text, x + 1, y + 8);
            }
            g.setColor(new Color(argb, true));
            g.drawString(text, x, y + 7);
            g.dispose();
        } catch (RuntimeException | Error e) {
            // No usable AWT font here: the string is still recorded.
        }
        // The width comes from an AWT sans-serif font, or six pixels per character when no font is
        // usable, not from the game's glyph widths, so end positions can differ from the game's.
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public List<Text> strings() { return strings; }

    public List<Fill> fills() { return fills; }

    public BufferedImage image() { return image; }

    public void save(Path png) {
        try {
            if (png.getParent() != null) Files.createDirectories(png.getParent());
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int blend(int dst, int src) {
        float a = (src >>> 24) / 255F, da = (dst >>> 24) / 255F, oa = a + da * (1 - a);
        if (oa <= 0) return 0;
        int out = Math.round(oa * 255) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            float c = (((src >> shift) & 0xFF) * a + ((dst >> shift) & 0xFF) * da * (1 - a)) / oa;
            out |= Math.round(c) << shift;
        }
        return out;
    }
}

// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int keyCode;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
        ALL.removeIf(k -> k.name.equals(name));
        ALL.add(this);
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String name() { return name; }

    public int keyCode() { return keyCode; }

    public String category() { return category; }

    public void press() { clickCount++; }

    public int queued() { return clickCount; }

    /**
     * Presses every mapping with that code, where Minecraft's click reaches only the one mapping
     * its key map holds.
     */
    public static boolean pressKey(int keyCode) {
        boolean found = false;
        for (KeyMapping mapping : ALL)
            if (mapping.keyCode == keyCode) {
                mapping.press();
                found = true;
            }
        return found;
    }
}

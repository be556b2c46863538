// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}

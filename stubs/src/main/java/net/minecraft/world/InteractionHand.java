// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }

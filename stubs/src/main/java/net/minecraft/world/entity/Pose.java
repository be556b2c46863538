// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING, SWIMMING, SLEEPING, DYING }

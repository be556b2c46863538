// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.network;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public PacketTarget noArg() { return new PacketTarget(this); }

    public static class PacketTarget {
        public final PacketDistributor<?> distributor;

        PacketTarget(PacketDistributor<?> distributor) {
            this.distributor = distributor;
        }
    }
}

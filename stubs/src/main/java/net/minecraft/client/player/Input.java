// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108572_;
    public boolean f_108573_;

    public Input() {}

    public Input(float forward, float left, boolean jumping, boolean shiftKeyDown) {
        f_108567_ = forward;
        f_108566_ = left;
        f_108572_ = jumping;
        f_108573_ = shiftKeyDown;
    }

    @Override
    public String toString() { return "Input[forward=" + f_108567_ + ", left=" + f_108566_ + ", jump=" + f_108572_ + ", sneak=" + f_108573_ + "]"; }
}

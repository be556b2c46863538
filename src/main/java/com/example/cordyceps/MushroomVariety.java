/*
 * Ten visual varieties, each with a lowercase serialized name, plus a uniform random pick.
 */
package com.example.cordyceps;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

/**
 * The visual variety of a mushroom; {@link #random(RandomSource)} picks one uniformly.
 */
public enum MushroomVariety implements StringRepresentable {
    CAP("cap"),
    TALL("tall"),

    WIDE("wide"),
    CUP("cup"),
    CLUSTER("cluster"),
    STAR("star"),
    BELL("bell"),
    PUFF("puff"),
    CROWN("crown"),
    SPIRAL("spiral");

    private final String name;

    MushroomVariety(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() {
        return name;
    }

    public static MushroomVariety random(RandomSource random) {
        // The bound is the constant count, so each of the ten has a 1/10 chance; adding a constant
        // widens the draw automatically.
        return values()[random.m_188503_(values().length)];
    }
}

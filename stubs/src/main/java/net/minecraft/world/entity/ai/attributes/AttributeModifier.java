// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Compares modifiers by identity in this stub; vanilla's modifier defines equals and hashCode on
 * its UUID.
 */
public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public double getAmount() { return amount; }
    public Operation getOperation() { return operation; }

    @Override public String toString() { return "AttributeModifier{" + name + " " + operation + " " + amount + " " + id + "}"; }
}

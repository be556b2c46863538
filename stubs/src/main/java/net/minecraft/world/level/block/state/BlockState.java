// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block owner;
    private final StateDefinition<Block, BlockState> definition;
    private final int index;

    public BlockState(Block owner, StateDefinition<Block, BlockState> definition, int index) {
        this.owner = owner;
        this.definition = definition;
        this.index = index;
    }

    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean m_204336_(TagKey<Block> tag) { return owner.tags().contains(tag); }

    private int propertyIndex(Property<?> property, String verb) {
        int i = definition.indexOf(property);
        if (i < 0) throw new IllegalArgumentException("Cannot " + verb + " property " + property + " as it does not exist in " + owner);
        return i;
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) { return property.valueClass().cast(definition.value(index, propertyIndex(property, "get"))); }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) { return definition.with(index, propertyIndex(property, "set"), value); }
    public <T extends Comparable<T>> boolean m_61138_(Property<T> property) { return definition.indexOf(property) >= 0; }

    public boolean m_155947_() { return owner.properties.hasBlockEntity; }
    public boolean m_247087_() { return owner.properties.replaceable; }
    public boolean m_60795_() { return owner.properties.isAir; }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return owner.properties.canOcclude && owner.m_7952_(this, level, pos).isFullBlock(); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.m_5939_(this, level, pos, context); }
    public boolean isBurning(BlockGetter level, BlockPos pos) { return owner.isBurning(this, level, pos); }
    public FluidState fluidState() { return owner.m_5888_(this); }

    @Override public String toString() {
        // The text starts with the key that m_7981_ gives for the owner, followed by name=value
        // pairs such as [axis=y,waterlogged=false]; Minecraft's state instead starts with the
        // block's own toString, which wraps that key as Block{...}.
        StringBuilder sb = new StringBuilder(String.valueOf(BuiltInRegistries.f_256975_.m_7981_(owner)));
        for (int i = 0; i < definition.properties().size(); i++)
            sb.append(i == 0 ? '[' : ',').append(definition.properties().get(i).name()).append('=').append(valueName(definition.properties().get(i)));
        return definition.properties().isEmpty() ? sb.toString() : sb.append(']').toString();
    }

    private <T extends Comparable<T>> String valueName(Property<T> property) { return property.valueName(m_61143_(property)); }
}

// Stand-in for Minecraft's BlockState: m_60734_() gives its block, m_204343_() the block's tags.
package net.minecraft.world.level.block.state;

import java.util.stream.Stream;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record BlockState(Block m_60734_) {
    public Stream<TagKey<Block>> m_204343_() {
        return m_60734_.tags.stream();
    }
}

// Stand-in for Minecraft's Block: holds the tags it was registered with.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.TagKey;

public class Block {
    public final List<TagKey<Block>> tags;

    public Block(List<TagKey<Block>> tags) {
        this.tags = tags;
    }
}

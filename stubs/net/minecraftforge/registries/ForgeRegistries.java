// Stand-in for Forge's registries: maps each registered block or entity type to its id.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final Registry<Block> BLOCKS = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>();

    public static class Registry<V> {
        private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

        public void register(ResourceLocation key, V value) {
            keys.put(value, key);
        }

        /** Null for a value never registered. */
        public ResourceLocation getKey(V value) {
            return keys.get(value);
        }
    }
}

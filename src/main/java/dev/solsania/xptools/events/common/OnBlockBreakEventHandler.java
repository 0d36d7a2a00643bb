/*
 * Rewrites the experience dropped when a block is broken. It looks up the block's registry id and
 * tags, then asks OperationUtils for the matching unique operations, using the block-break cache.
 * It puts the sorted global operations in front and applies the whole list to the event's xp. Both
 * lists come from Config.Server, which rebuilds them, and clears this same cache, whenever the
 * server config reloads.
 */
package dev.solsania.xptools.events.common;

import dev.solsania.xptools.XpTools;
import dev.solsania.xptools.config.Config;
import dev.solsania.xptools.operation.OperationCache;
import dev.solsania.xptools.operation.OperationItem;
import dev.solsania.xptools.operation.OperationUtils;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class OnBlockBreakEventHandler {
    /**
     * This is the same instance that Config.Server.onConfigReload clears, so cached entries never
     * outlive a config reload.
     */
    private final OperationCache cache = OperationCache.blockBreakCache;

    @SubscribeEvent
    public void onBlockBreakEvent(BlockEvent.BreakEvent event) {
        Instant start = Instant.now();
        float xpToDrop = event.getExpToDrop();

        ResourceLocation block_rl = ForgeRegistries.BLOCKS.getKey(event.getState().m_60734_());
        // An unregistered block leaves the id as an empty string, so only tag-based operations can
        // still match it.
        String block_id = "";
        if (block_rl != null) {
            block_id = block_rl.toString();
        }

        List<OperationItem> operations = OperationUtils.getOperationList(
                block_id, event.getState().m_204343_().toList(), Config.Server.blockBreakOperationItems, cache
        );
        // Inserting at index 0 makes the global operations run before any unique ones. This
        // inserts into the list returned by getOperationList, not into the config's global list.
        operations.addAll(0, Config.Server.blockBreakGlobalOperationItems);

        xpToDrop = OperationUtils.calculateNewXpAmount(xpToDrop, operations);

        if (Config.Server.debugExtra.get()) {
            XpTools.LOGGER.debug("Completed block break event:");
            XpTools.LOGGER.debug("\tOperations: {}", operations);
            XpTools.LOGGER.debug("\tCache entries: {}", cache.size());
            XpTools.LOGGER.debug("\tTime taken (nano seconds): {}", Duration.between(start, Instant.now()).toNanos());
            // The event has not been updated yet, so the first value logged is still the original
            // xp.
            XpTools.LOGGER.debug("\tXP: {} -> {}", event.getExpToDrop(), xpToDrop);
        }

        // The float result is truncated toward zero, so a computed 3.9 drops 3 xp.
        event.setExpToDrop((int) xpToDrop);
    }
}

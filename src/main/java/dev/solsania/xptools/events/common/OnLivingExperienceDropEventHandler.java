/*
 * Rewrites the experience dropped when a living entity dies, in the same way as the block-break
 * handler. The entity type's registry id and tags select the unique entity-kill operations through
 * OperationUtils and the entity-kill cache. The global entity-kill operations are put in front,
 * and the combined list is applied to the dropped xp. The lists and the cache belong to
 * Config.Server, whose reload rebuilds the lists and empties the cache.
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
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class OnLivingExperienceDropEventHandler {
    /**
     * This is the instance Config.Server.onConfigReload clears, so results cached under an old
     * config are dropped on reload.
     */
    private final OperationCache cache = OperationCache.entityKillCache;

    @SubscribeEvent
    public void onLivingExperienceDropEvent(LivingExperienceDropEvent event) {
        Instant start = Instant.now();
        float xpToDrop = event.getDroppedExperience();

        ResourceLocation entity_rl = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        // When the entity type has no registry key, the id stays empty and only tag rules can
        // apply.
        String entity_id = "";
        if (entity_rl != null) {
            entity_id = entity_rl.toString();
        }

        List<OperationItem> operations = OperationUtils.getOperationList(
                entity_id, event.getEntity().m_6095_().getTags().toList(), Config.Server.entityKillOperationItems, cache
        );
        // Placing the global operations at the front means they are applied before the unique
        // ones. The list returned by getOperationList is the one being modified, not the config's
        // global list.
        operations.addAll(0, Config.Server.entityKillGlobalOperationItems);

        xpToDrop = OperationUtils.calculateNewXpAmount(xpToDrop, operations);

        if (Config.Server.debugExtra.get()) {
            XpTools.LOGGER.debug("Completed entity kill event:");
            XpTools.LOGGER.debug("\tOperations: {}", operations);
            XpTools.LOGGER.debug("\tCache entries: {}", cache.size());
            XpTools.LOGGER.debug("\tTime taken (nano seconds): {}", Duration.between(start, Instant.now()).toNanos());
            XpTools.LOGGER.debug("\tXP: {} -> {}", event.getDroppedExperience(), xpToDrop);
        }

        // Casting truncates any fractional part, so a result of 0.7 drops no xp at all.
        event.setDroppedExperience((int) xpToDrop);
    }
}

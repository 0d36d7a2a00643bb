/*
 * Selects the rules that apply to one target and then applies them to an experience amount.
 * getOperationList gathers rules matching an id directly or through one of its tags, orders them
 * by priority, cuts them off after the first stop-flagged rule and, when the cache option is on,
 * stores the result per id. calculateNewXpAmount then folds that list over a starting amount in
 * order.
 */
package dev.solsania.xptools.operation;

import dev.solsania.xptools.config.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.tags.TagKey;

public class OperationUtils {
    public static <T extends TagKey<?>> List<OperationItem> getOperationList(String id,
            List<T> tagList,
            List<OperationItem> operationItems,
            OperationCache cache) {
        List<OperationItem> operations = null;

        if (Config.Server.optimizationUseCache.get()) {
            operations = cache.getEntry(id);
        }

        if (operations == null) {
            operations = new ArrayList<>();

            // Skipped for an empty id, so rules with an empty id, such as GlobalOperationItem
            // instances, never match by id.
            if (!id.isEmpty()) {
                for (var operationItem : operationItems) {
                    if (!operationItem.isTag() && operationItem.getId().equals(id)) {
                        operations.add(operationItem);
                    }
                }
            }

            for (var tagKey : tagList) {
                String tag_id = tagKey.f_203868_().toString();

                for (var operationItem : operationItems) {
                    if (operationItem.isTag() && operationItem.getId().equals(tag_id)) {
                        operations.add(operationItem);
                    }
                }
            }

            // List.sort is stable, so equal priorities keep insertion order: id matches first,
            // then tag matches in tagList order.
            operations.sort(Comparator.comparingInt(OperationItem::getPriority));

            // Drop everything after the first operation marked as last
            for (var operationItem : operations) {
                if (operationItem.isLast()) {
                    // subList keeps the flagged rule itself, and the break ends the loop right
                    // after the list is replaced.
                    operations = operations.subList(0, operations.indexOf(operationItem) + 1);
                    break;
                }
            }

            if (Config.Server.optimizationUseCache.get()) {
                cache.addEntry(id, operations);
            }
        }

        return operations;
    }

    public static float calculateNewXpAmount(float xp, List<OperationItem> operations) {
        for (var operation : operations) {
            // Equal bounds skip the random draw; otherwise min must be below max, because the
            // bounded nextFloat rejects other ranges. Example: 10 with ADD 5 then MULTIPLY 2 gives
            // 30.
            float opValue = operation.getMin() == operation.getMax() ? operation.getMin()
                    : ThreadLocalRandom.current().nextFloat(operation.getMin(), operation.getMax());
            switch (operation.getType()) {
                case SET -> xp = opValue;
                case ADD -> xp += opValue;
                case SUBTRACT -> xp -= opValue;
                case MULTIPLY -> xp *= opValue;
                case DIVIDE -> xp /= opValue;
            }
        }

        return xp;
    }
}

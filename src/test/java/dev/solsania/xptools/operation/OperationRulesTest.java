/*
 * Tests the xp operation rules without the game: how entry strings become operation items, which
 * entries getOperationList keeps for an id and its tags and in what order, and what
 * calculateNewXpAmount makes of an amount after a list of operations. Entries are written as an id
 * or #tag, a type, a min, a max, a priority and a last flag; global entries drop the id and the
 * flag.
 */
package dev.solsania.xptools.operation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solsania.xptools.config.Config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OperationRulesTest {
    @BeforeAll
    static void buildServerSpec() {
        // Config's static block defines the server values; unloaded, they hold their defaults (no cache).
        assertNotNull(Config.SERVER_SPEC);
    }

    private static OperationItem item(String config) {
        return OperationItem.fromConfig(config);
    }

    private static TagKey<Object> tag(String id) {
        return new TagKey<>(new ResourceLocation(id));
    }

    @Test
    void operationListTakesIdThenTagMatchesByPriorityUpToTheFirstLast() {
        OperationItem tagT = item("#a:t,add,1,1,1,false");
        OperationItem id = item("m:x,add,1,1,1,false");
        OperationItem tagU = item("#a:u,add,1,1,0,false");
        OperationItem otherId = item("m:y,add,1,1,0,false");
        OperationItem idLast = item("m:x,add,1,1,2,true");
        OperationItem afterLast = item("#a:t,add,1,1,3,false");

        List<OperationItem> operations = OperationUtils.getOperationList("m:x", List.of(tag("a:t"), tag("a:u")),
                List.of(tagT, id, tagU, otherId, idLast, afterLast), OperationCache.blockBreakCache);

        // Priority decides the order: tagU (0), then at priority 1 the id entry ahead of tagT
        // although tagT is listed first, then idLast (2); otherId names another id, and afterLast
        // (3) comes after the entry flagged last, so both are dropped.
        assertEquals(List.of(tagU, id, tagT, idLast), operations);
    }

    @Test
    void emptyIdMatchesTagEntriesOnly() {
        OperationItem emptyId = new OperationItem(false, "", OperationType.SET, 1, 1, 0, false);
        OperationItem tagT = item("#a:t,add,1,1,0,false");

        // With id "" the expected list holds only the tag entry, so an entry whose id is also
        // empty does not match.
        assertEquals(List.of(tagT), OperationUtils.getOperationList("", List.of(tag("a:t")), List.of(emptyId, tagT),
                OperationCache.blockBreakCache));
    }

    @Test
    void eachOperationTypeAppliesInTurn() {
        List<OperationItem> operations = List.of(item("a:b,set,4,4,0,false"), item("a:b,add,3,3,0,false"),
                item("a:b,subtract,1,1,0,false"), item("a:b,multiply,2.5,2.5,0,false"), item("a:b,divide,4,4,0,false"));

        // 10 set to 4, plus 3 is 7, minus 1 is 6, times 2.5 is 15, divided by 4 is 3.75.
        assertEquals(3.75f, OperationUtils.calculateNewXpAmount(10, operations));
    }

    @Test
    void aRangeGivesValuesFromMinUpToMax() {
        List<OperationItem> operations = List.of(new GlobalOperationItem(OperationType.ADD, 1, 2, 0));
        for (int i = 0; i < 1000; i++) {
            float xp = OperationUtils.calculateNewXpAmount(0, operations);
            // Every one of the thousand draws must be at least the min 1 and below the max 2.
            assertTrue(xp >= 1 && xp < 2, "xp " + xp);
        }
    }

    @Test
    void fromConfigParsesTagsAndTypesInAnyCase() {
        OperationItem tagItem = item("#forge:ores,multiply,1,2,1,false");
        assertTrue(tagItem.isTag());
        assertEquals("forge:ores", tagItem.getId());
        assertEquals(OperationType.MULTIPLY, tagItem.getType());

        // The type "Set" and the flag "TRUE" are accepted in any case.
        OperationItem idItem = item("minecraft:dirt,Set,2,2,0,TRUE");
        assertFalse(idItem.isTag());
        assertEquals("minecraft:dirt", idItem.getId());
        assertTrue(idItem.isLast());

        assertEquals(OperationType.SET, GlobalOperationItem.fromConfig("set,0,0,0").getType());
    }

    @Test
    void fromConfigRefusesWrongFieldCountsAndUnknownTypes() {
        // Five fields are one too few for an item and one too many for a global entry, and both
        // give null, while an unknown type throws.
        assertNull(item("minecraft:dirt,set,2,2,0"));
        assertNull(GlobalOperationItem.fromConfig("set,0,0,0,false"));
        assertThrows(IllegalArgumentException.class, () -> item("minecraft:dirt,frobnicate,2,2,0,true"));
        assertThrows(IllegalArgumentException.class, () -> GlobalOperationItem.fromConfig("frobnicate,0,0,0"));
    }
}

/*
 * Memoizes per-id operation lists, with one shared instance for block breaks and one for entity
 * kills; lists are copied on entry and on return, so edits to a returned list do not reach the
 * cache.
 */
package dev.solsania.xptools.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

public class OperationCache {
    public static OperationCache blockBreakCache = new OperationCache();
    public static OperationCache entityKillCache = new OperationCache();

    private HashMap<String, List<OperationItem>> cache;

    private OperationCache() {
        cache = new HashMap<>();
    }

    public void clear() {
        cache = new HashMap<>();
    }

    @Nullable
    public List<OperationItem> getEntry(String key) {
        // A miss returns null, while a cached empty list comes back empty so it is not rebuilt.
        if (cache.containsKey(key)) {
            return new ArrayList<OperationItem>(cache.get(key));
        }
        return null;
    }

    public void addEntry(String key, List<OperationItem> value) {
        // putIfAbsent keeps the first list stored for a key until clear replaces the whole map.
        cache.putIfAbsent(key, new ArrayList<OperationItem>(value));
    }

    public int size() {
        return cache.size();
    }
}

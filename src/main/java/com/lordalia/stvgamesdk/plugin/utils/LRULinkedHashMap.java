package com.lordalia.stvgamesdk.plugin.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Kept in access order: once past its capacity the least recently used entry is dropped.
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int capacity;

    public LRULinkedHashMap(int capacity) {
        super(capacity, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}

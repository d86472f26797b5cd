/*
 * Small replacement for androidx.recyclerview.selection, which no registry serves here: only the
 * members this app calls, written from their callers.
 */
package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** The selected keys, in the order they were selected. */
public final class Selection<K> implements Iterable<K> {
    private final Set<K> keys = new LinkedHashSet<>();

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }

    boolean contains(K key) {
        return keys.contains(key);
    }

    boolean isEmpty() {
        return keys.isEmpty();
    }

    void add(K key) {
        keys.add(key);
    }

    void clear() {
        keys.clear();
    }
}

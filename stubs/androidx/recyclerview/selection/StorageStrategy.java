/*
 * Small replacement for androidx.recyclerview.selection, which no registry serves here: only the
 * members this app calls, written from their callers.
 */
package androidx.recyclerview.selection;

/** The key type of a selection (Long keys here); no saved state is kept. */
public final class StorageStrategy<K> {

    private StorageStrategy() {
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>();
    }
}

/*
 * Small replacement for androidx.recyclerview.selection, which no registry serves here: only the
 * members this app calls, written from their callers.
 */
package androidx.recyclerview.selection;

/** Maps adapter positions to selection keys and back. */
public abstract class ItemKeyProvider<K> {

    /** The key at the position, or null. */
    public abstract K getKey(int position);

    /** The position of the key, or RecyclerView.NO_POSITION. */
    public abstract int getPosition(K key);
}

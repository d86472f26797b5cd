/*
 * Small replacement for androidx.recyclerview.selection, which no registry serves here: only the
 * members this app calls, written from their callers.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Finds the item under a touch. */
public abstract class ItemDetailsLookup<K> {

    /** The item under the event, or null when there is none. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}

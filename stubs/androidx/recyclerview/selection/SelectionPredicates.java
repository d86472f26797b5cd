/*
 * Small replacement for androidx.recyclerview.selection, which no registry serves here: only the
 * members this app calls, written from their callers.
 */
package androidx.recyclerview.selection;

public final class SelectionPredicates {

    private SelectionPredicates() {
    }

    /** Any one key may be selected, one at a time. */
    public static <K> SelectionTracker.SelectionPredicate<K> createSelectSingleAnything() {
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override
            public boolean canSelectMultiple() {
                return false;
            }
        };
    }
}

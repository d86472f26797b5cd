/*
 * Small replacement for androidx.recyclerview.selection, which no registry serves here: only the
 * members this app calls, written from their callers.
 */
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the selected keys of a RecyclerView's items. A tap on an item selects its key; with a
 * single-selection predicate the new key replaces the old one. Each change rebinds the items
 * concerned and is told to every observer.
 */
public final class SelectionTracker<K> {
    private final Selection<K> selection = new Selection<>();
    private final List<Observer<K>> observers = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final SelectionPredicate<K> predicate;

    private SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                             ItemDetailsLookup<K> detailsLookup, SelectionPredicate<K> predicate) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.predicate = predicate;
        GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                        if (details == null || details.getSelectionKey() == null) return false;
                        select(details.getSelectionKey());
                        return true;
                    }
                });
        // The touches are only watched, never taken, so the items keep their own click handling.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    public void addObserver(Observer<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    /** Selects the key; returns false when it was selected already. */
    public boolean select(K key) {
        if (key == null || selection.contains(key)) return false;
        if (predicate != null && !predicate.canSelectMultiple()) {
            removeAll();
        }
        selection.add(key);
        rebind(key);
        notifyObservers();
        return true;
    }

    /** Clears the selection; returns false when there was none. */
    public boolean clearSelection() {
        if (selection.isEmpty()) return false;
        removeAll();
        notifyObservers();
        return true;
    }

    private void removeAll() {
        List<K> removed = new ArrayList<>();
        for (K key : selection) removed.add(key);
        selection.clear();
        for (K key : removed) rebind(key);
    }

    /** Lets the adapter show the key's new state. */
    private void rebind(K key) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int position = keyProvider.getPosition(key);
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    private void notifyObservers() {
        for (Observer<K> observer : observers) observer.onSelectionChanged();
    }

    /** Hears of every change of the selection. */
    public abstract static class Observer<K> {
        public abstract void onSelectionChanged();
    }

    /** Decides how many keys may be selected at once. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate;

        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(recyclerView, keyProvider, detailsLookup, predicate);
        }
    }
}

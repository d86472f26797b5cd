/*
 * Binds a face's cards through ItemAdapter, with each card's url as thumbnail and its title as
 * text, and repaints each row's background from a SelectionTracker the caller sets. KeyProvider
 * and DetailsLookup feed that tracker, and both use the adapter position as the key, so key 2L
 * always names the card bound at position 2. The tracker is optional: without it no card shows as
 * selected, and release drops it along with the items and the listener.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenia.miband4.R;

import adapters.ItemAdapter;
import model.CardItem;

/**
 * The cards of a face, each shown as its preview and title. The selection key of a card is its
 * position; the selected card is shown on another background.
 */
public class CardAdapter extends ItemAdapter<CardItem> {
    /**
     * Null until setSelectionTracker is called, and again after release; onBindViewHolder checks
     * for that.
     */
    private SelectionTracker<Long> selectionTracker;

    public void setSelectionTracker(SelectionTracker<Long> selectionTracker) {
        this.selectionTracker = selectionTracker;
    }

    @Override
    protected String thumbOf(CardItem item) {
        return item.url;
    }

    @Override
    protected String textOf(CardItem item) {
        return item.title;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemAdapter.Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The key is the position as a long, the same value KeyProvider and DetailsLookup hand
        // out.
        boolean selected = selectionTracker != null && selectionTracker.isSelected((long) position);
        holder.itemView.setBackgroundResource(selected ? R.color.color_card_selected : R.color.color_background);
    }

    @Override
    public void release() {
        super.release();
        selectionTracker = null;
    }

    /** The key of a card is its position. */
    public static class KeyProvider extends ItemKeyProvider<Long> {
        @Override
        public Long getKey(int position) {
            return (long) position;
        }

        @Override
        public int getPosition(Long key) {
            // A null key maps to NO_POSITION; any other key is its int value, so 5L gives position
            // 5.
            return key == null ? RecyclerView.NO_POSITION : key.intValue();
        }
    }

    /** The card under a touch, or null. */
    public static class DetailsLookup extends ItemDetailsLookup<Long> {
        private final RecyclerView recyclerView;

        public DetailsLookup(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public ItemDetails<Long> getItemDetails(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A touch between or outside cards finds no child view and yields no details.
            if (view == null) return null;
            int position = recyclerView.getChildAdapterPosition(view);
            // A child whose adapter position is unknown, as during pending updates, counts as no
            // card.
            if (position == RecyclerView.NO_POSITION) return null;
            return new ItemDetails<Long>() {
                @Override
                public int getPosition() {
                    return position;
                }

                @Override
                public Long getSelectionKey() {
                    return (long) position;
                }
            };
        }
    }
}

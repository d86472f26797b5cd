/*
 * Keeps its own copy of the items and binds each one into a Holder made from layoutOf, through the
 * subclass's thumbOf and textOf. Taps go to one optional listener. setItems replaces the whole
 * list and redraws everything; clear and release empty it and drop the listener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrenia.miband4.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of items, each shown as its thumbnail and a line of text; a tap on one reports it.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.Holder> {

    /** Hears which item was tapped. */
    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list are
     * not seen.
     */
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> listener;

    /** The thumbnail's URL, or null for none. */
    protected abstract String thumbOf(T item);

    protected abstract String textOf(T item);

    /** The item layout: it holds a TextView tvText and, where thumbOf gives URLs, an ImageView ivThumb. */
    protected int layoutOf() {
        return R.layout.item_thumb;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Rebinds every row, whatever changed.
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy; subclasses read it by position while binding.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Passing null to setItems empties the list without adding anything.
     */
    public void clear() {
        setItems(null);
        listener = null;
    }

    public void release() {
        clear();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutOf(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        holder.text.setText(textOf(item));
        String thumb = thumbOf(item);
        // A null URL loads nothing, so layouts without ivThumb work as long as thumbOf always
        // returns null.
        if (thumb != null) {
            Glide.with(holder.thumb.getContext()).load(thumb).into(holder.thumb);
        }
        // The item is captured at bind time, while the listener is read at click time, so a
        // listener set or cleared later still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView text;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivThumb);
            text = view.findViewById(R.id.tvText);
        }
    }
}

package com.ralrenia.miband4.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenia.miband4.R;
import com.ralrenia.miband4.models.PageModel;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemAdapter;

/**
 * The page strip: each page by its title, the page shown highlighted; a tap on one reports it.
 */
public class PageNumberAdapter extends RecyclerView.Adapter<PageNumberAdapter.Holder> {
    private final List<PageModel> items = new ArrayList<>();
    private ItemAdapter.OnItemClickListener<PageModel> listener;

    public void setOnItemClickListener(ItemAdapter.OnItemClickListener<PageModel> listener) {
        this.listener = listener;
    }

    public void setItems(List<PageModel> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void release() {
        setItems(null);
        listener = null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PageModel item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.title.setBackgroundColor(ContextCompat.getColor(holder.title.getContext(),
                item.isSelected() ? R.color.color_page_selected : R.color.color_background));
        holder.title.setOnClickListener(v -> {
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
        final TextView title;

        Holder(TextView view) {
            super(view);
            title = view;
        }
    }
}

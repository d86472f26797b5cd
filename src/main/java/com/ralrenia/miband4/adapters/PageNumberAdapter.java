/*
 * Binds pages through ItemAdapter into item_page rows without images, then paints each row by that
 * page's own selected flag.
 */
package com.ralrenia.miband4.adapters;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralrenia.miband4.R;
import com.ralrenia.miband4.models.PageModel;

import adapters.ItemAdapter;

/**
 * The page strip: each page by its title, the page shown highlighted; a tap on one reports it.
 */
public class PageNumberAdapter extends ItemAdapter<PageModel> {
    @Override
    protected int layoutOf() {
        // item_page only needs tvText, since thumbOf never returns a URL.
        return R.layout.item_page;
    }

    @Override
    protected String thumbOf(PageModel item) {
        return null;
    }

    @Override
    protected String textOf(PageModel item) {
        return item.getTitle();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The highlight comes from the PageModel, not from the adapter, so the caller must update
        // the flags and rebind, for example through setItems.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                getItems().get(position).isSelected() ? R.color.color_page_selected : R.color.color_background));
    }
}

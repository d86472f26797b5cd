/*
 * Offers list-style calls over CategoryAdapter: submitList replaces every item through setItems,
 * and getCurrentList returns the adapter's own backing list.
 */
package adapter;

import java.util.List;

import model.CategoryModel;

/**
 * The faces of a store album's page, by their preview and author: a CategoryAdapter with no
 * language.
 */
public class SongAdapter extends CategoryAdapter {
    public void submitList(List<CategoryModel> list) {
        setItems(list);
    }

    public List<CategoryModel> getCurrentList() {
        return getItems();
    }
}

package adapter;

import java.util.List;

import adapters.ItemAdapter;
import model.CategoryModel;

/**
 * The faces of a store album's page, by their preview and author.
 */
public class SongAdapter extends ItemAdapter<CategoryModel> {
    @Override
    protected String thumbOf(CategoryModel item) {
        return item.linkThumb;
    }

    @Override
    protected String textOf(CategoryModel item) {
        return item.author;
    }

    public void submitList(List<CategoryModel> list) {
        setItems(list);
    }

    public List<CategoryModel> getCurrentList() {
        return getItems();
    }
}

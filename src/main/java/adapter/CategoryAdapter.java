/*
 * Shows each face's linkThumb and its author text, optionally tagged with a language the caller
 * sets before binding.
 */
package adapter;

import adapters.ItemAdapter;
import model.CategoryModel;

/**
 * The faces of a language's page, by their preview and author, with the language they are listed
 * under.
 */
public class CategoryAdapter extends ItemAdapter<CategoryModel> {
    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    protected String thumbOf(CategoryModel item) {
        return item.linkThumb;
    }

    @Override
    protected String textOf(CategoryModel item) {
        // Without a language the text is the author alone; author "x" with language "en" gives "x
        // (en)".
        return language == null ? item.author : item.author + " (" + language + ")";
    }
}

package app.store.dao;

import java.util.List;

import model.CategoryModel;

public final class CategoryReplacer {
    // Clears the table, then inserts the given rows.
    public static void replaceAll(CategoryDao categoryDao, List<CategoryModel> categoryModels) {
        // Separate transactions: observers may see the table empty in between.
        categoryDao.clear();
        categoryDao.insert(categoryModels);
    }
}

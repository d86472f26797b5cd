package app.store.dao;

import java.util.List;

import model.CategoryModel;

public final class CategoryReplacer {
    // Clears the table, then inserts the given rows.
    public static void replaceAll(CategoryDao categoryDao, List<CategoryModel> categoryModels) {
        // The caller holds one transaction around both, so observers never see an empty table.
        categoryDao.clear();
        categoryDao.insert(categoryModels);
    }
}

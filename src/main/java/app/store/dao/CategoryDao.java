/*
 * Storage contract for category rows: an observable lookup by category string and int value, bulk
 * insert, clear and full replacement.
 */
package app.store.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.CategoryModel;

public interface CategoryDao {

    LiveData<List<CategoryModel>> getByKey(String category, int value);

    void replaceAll(List<CategoryModel> categoryModels);

    void clear();

    void insert(List<CategoryModel> categoryModels);
}

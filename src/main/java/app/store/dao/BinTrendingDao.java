/*
 * Storage contract for trending rows: an observable read of all rows, bulk insert, clear and full
 * replacement.
 */
package app.store.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.BinTrendingModel;

public interface BinTrendingDao {

    LiveData<List<BinTrendingModel>> getAll();

    void replaceAll(List<BinTrendingModel> binHomeModels);

    void insert(List<BinTrendingModel> binHomeModels);

    void clear();
}

/*
 * Storage contract for home list rows: an observable read of all rows, bulk insert, clear and full
 * replacement.
 */
package app.store.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.BinHomeModel;

public interface BinHomeDao {

    LiveData<List<BinHomeModel>> getAll();

    void replaceAll(List<BinHomeModel> data);

    void insert(List<BinHomeModel> binHome);

    void clear();
}

/*
 * Declares single-row insert, LiveData of all HistoryEntity rows, and clear.
 */
package app.store.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.HistoryEntity;

public interface HistoryDao {
  void insert(HistoryEntity gamePlay);

  LiveData<List<HistoryEntity>> observeAll();

  void clear();
}

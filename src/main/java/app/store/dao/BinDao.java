package app.store.dao;

import androidx.lifecycle.LiveData;

import model.BinEntity;

public interface BinDao {
  /**
   * Searches six tables and emits null when none of them has a matching row.
   */
  LiveData<BinEntity> observeByIdAndLink(String idBin, String linkBin);
}

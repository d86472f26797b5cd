package app.store.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.BinEntity;

public interface BinDao {
  /**
   * Searches six tables and emits null when none of them has a matching row.
   */
  LiveData<BinEntity> observeByIdAndLink(String idBin, String linkBin);

  /**
   * Adds faces to tableDetailBinModel; a face already stored there is kept.
   */
  void insert(List<BinEntity> bins);
}

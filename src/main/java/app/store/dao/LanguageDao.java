/*
 * Declares LiveData reads of LanguageEntity rows (all of them or one by value), plus clear, list
 * insert and replaceAll.
 */
package app.store.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.LanguageEntity;

public interface LanguageDao {
  LiveData<List<LanguageEntity>> observeAll();

  void clear();

  void insertAll(List<LanguageEntity> language);

  void replaceAll(List<LanguageEntity> language);

  LiveData<LanguageEntity> observeByLanguage(String value);
}

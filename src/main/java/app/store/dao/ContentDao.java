/*
 * Declares LiveData reads of ContentEntity rows (all of them, by one value, or by link, type and
 * language id) and list writes plus clear.
 */
package app.store.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.ContentEntity;

public interface ContentDao {
  LiveData<List<ContentEntity>> observeAll();

  void clear();

  void insertAll(List<ContentEntity> language);

  void insertOrUpdateAll(List<ContentEntity> language);

  LiveData<List<ContentEntity>> observeByLanguage(String value);

  LiveData<ContentEntity> observeByLinkAndType(String link, String type, String idLanguage);
}

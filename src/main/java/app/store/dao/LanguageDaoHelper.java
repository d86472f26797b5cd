package app.store.dao;

import java.util.List;

import model.LanguageEntity;

public final class LanguageDaoHelper {
  // Empties the language table, then inserts the given rows.
  public static void replaceAllInTransaction(LanguageDao _this, List<LanguageEntity> languages) {
    // Because clear runs first, INSERT OR IGNORE in insertAll can only drop rows that clash within
    // the given list.
    _this.clear();
    _this.insertAll(languages);
  }
}

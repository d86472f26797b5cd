package app.store.dao;

import java.util.List;

import model.ContentEntity;

public final class ContentDaoHelper {
  // Empties the content table, then inserts the given rows.
  public static void replaceAllInTransaction(ContentDao _this,
      List<ContentEntity> languages) {
    // insertAll always runs after clear, adding the list to whatever clear leaves.
    _this.clear();
    _this.insertAll(languages);
  }
}

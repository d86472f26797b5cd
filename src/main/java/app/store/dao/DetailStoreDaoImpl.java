/*
 * Keeps CategoryModel rows in tableDetailStoreModel and serves them back by stored page link and
 * index through Room. The insertion adapter binds ten columns: three list fields through
 * Converters and two int fields directly. Each insert call runs in one transaction. clear deletes
 * every row through a reusable prepared statement. replaceAll runs CategoryReplacer.replaceAll
 * inside one outer transaction. getByKey returns matching rows as LiveData that reloads whenever
 * the table changes.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import converter.Converters;
import model.CategoryModel;

public final class DetailStoreDaoImpl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoryModel> __insertionAdapterOfCategoryModel;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public DetailStoreDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryModel = new EntityInsertionAdapter<CategoryModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that clashes with a uniqueness constraint instead of failing the
        // batch. Placeholders 1 to 10 follow this column order, which bind must match.
        return "INSERT OR IGNORE INTO `tableDetailStoreModel` (`array_tags`,`author`,`id_bin`,`link_bin`,`link_thumb`,`list_album`,`list_language`,`temp_page_store_index`,`temp_page_store_link`,`temp_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryModel value) {
        // A converter result of null is stored as SQL NULL; the check keeps bindString from
        // receiving null.
        final String _tmp = Converters.tagsToString(value.arrayTags);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.author == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.author);
        }
        if (value.idBin == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.idBin);
        }
        if (value.linkBin == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.linkBin);
        }
        if (value.linkThumb == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.linkThumb);
        }
        final String _tmp_1 = Converters.albumsToString(value.listAlbum);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = Converters.languagesToString(value.listLanguage);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // tempPageStoreIndex and tempType are primitive ints, so they are always bound as numbers,
        // never as NULL.
        stmt.bindLong(8, value.tempPageStoreIndex);
        if (value.tempPageStoreLink == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.tempPageStoreLink);
        }
        stmt.bindLong(10, value.tempType);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause and so removes every row. SharedSQLiteStatement compiles it once and
        // hands the same statement out again on later acquire calls.
        final String _query = "DELETE  From tableDetailStoreModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<CategoryModel> categories) {
    this.__db.assertNotSuspendingTransaction();
    // Runs the adapter over the whole list in one transaction. If one row throws, none of this
    // call's rows are kept; an empty list changes nothing.
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfCategoryModel.insert(categories);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<CategoryModel> categories) {
    // Any writes CategoryReplacer.replaceAll makes on this database run inside this single
    // transaction, including nested begin and end calls. They commit together, or all roll back if
    // it throws.
    this.__db.runInTransaction(() -> CategoryReplacer.replaceAll(this, categories));
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CategoryModel>> getByKey(final String link, final int page) {
    // The link is matched with LIKE: ASCII case is ignored, and % and _ act as wildcards. The page
    // index must be equal. For example, link "x/list" with page 2 returns only the rows stored
    // with index 2 for that link.
    final String _sql = "select * from tableDetailStoreModel WHERE (temp_page_store_link like ? And temp_page_store_index == ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (link == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, link);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    // Reruns on any change to tableDetailStoreModel, including the clear and insert calls above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableDetailStoreModel"}, false, new Callable<List<CategoryModel>>() {
      @Override
      public List<CategoryModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because the query uses select *, so the table's physical
          // column order does not matter. A missing column throws here, before any row is read.
          final int _cursorIndexOfArrayTags = CursorUtil.getColumnIndexOrThrow(_cursor, "array_tags");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfIdBin = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bin");
          final int _cursorIndexOfLinkBin = CursorUtil.getColumnIndexOrThrow(_cursor, "link_bin");
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
          final int _cursorIndexOfListAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "list_album");
          final int _cursorIndexOfListLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "list_language");
          final int _cursorIndexOfTempPageStoreIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_page_store_index");
          final int _cursorIndexOfTempPageStoreLink = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_page_store_link");
          final int _cursorIndexOfTempType = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_type");
          // Presized from the row count. With no match, the LiveData gets an empty list, not null.
          final List<CategoryModel> _result = new ArrayList<CategoryModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CategoryModel _item;
            _item = new CategoryModel();
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfArrayTags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfArrayTags);
            }
            _item.arrayTags = Converters.stringToTags(_tmp);
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _item.author = null;
            } else {
              _item.author = _cursor.getString(_cursorIndexOfAuthor);
            }
            if (_cursor.isNull(_cursorIndexOfIdBin)) {
              _item.idBin = null;
            } else {
              _item.idBin = _cursor.getString(_cursorIndexOfIdBin);
            }
            if (_cursor.isNull(_cursorIndexOfLinkBin)) {
              _item.linkBin = null;
            } else {
              _item.linkBin = _cursor.getString(_cursorIndexOfLinkBin);
            }
            if (_cursor.isNull(_cursorIndexOfLinkThumb)) {
              _item.linkThumb = null;
            } else {
              _item.linkThumb = _cursor.getString(_cursorIndexOfLinkThumb);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfListAlbum)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfListAlbum);
            }
            _item.listAlbum = Converters.stringToAlbums(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfListLanguage)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfListLanguage);
            }
            _item.listLanguage = Converters.stringToLanguages(_tmp_2);
            _item.tempPageStoreIndex = _cursor.getInt(_cursorIndexOfTempPageStoreIndex);
            if (_cursor.isNull(_cursorIndexOfTempPageStoreLink)) {
              _item.tempPageStoreLink = null;
            } else {
              _item.tempPageStoreLink = _cursor.getString(_cursorIndexOfTempPageStoreLink);
            }
            _item.tempType = _cursor.getInt(_cursorIndexOfTempType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back only when the Callable is collected, since every rerun
        // reuses it.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list; Converters is only reached through static calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

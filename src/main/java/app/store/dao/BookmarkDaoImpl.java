/*
 * Implements BookmarkDao over tableBookmarkModel on a RoomDatabase, with the same seven columns
 * and converters as the other bin tables. Writes add one bookmark at a time, or delete rows where
 * both id_bin and link_bin match through LIKE. Each write runs in its own transaction. getAll
 * observes the whole table and getByIdBin observes the first row whose id_bin matches. Both are
 * LiveData that re-query whenever the table changes, so a delete or insert shows up in any screen
 * observing either one.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import converter.Converters;
import model.BookmarkModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkDaoImpl implements BookmarkDao {
  // Every write, query and invalidation subscription in this class goes through this database.
  private final RoomDatabase __db;

  // Reusable insert adapter that maps one BookmarkModel onto the seven placeholders.
  private final EntityInsertionAdapter<BookmarkModel> __insertionAdapterOfBookmarkModel;

  // Shared compiled two-argument delete; each call binds it, then releases it for reuse.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmarkModel = new EntityInsertionAdapter<BookmarkModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means adding a bookmark that conflicts with an existing row's unique or
        // primary key does nothing, so the stored fields are not updated.
        return "INSERT OR IGNORE INTO `tableBookmarkModel` (`array_tags`,`author`,`id_bin`,`link_bin`,`link_thumb`,`list_album`,`list_language`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkModel value) {
        // Placeholder positions 1 to 7 follow the INSERT column list. Each null is bound with
        // bindNull because bindString needs a non-null value.
        final String _tmp;
        // Tags, then albums and languages below, are stored as single converter strings. A null
        // converter result becomes NULL.
        _tmp = Converters.tagsToString(value.arrayTags);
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
        final String _tmp_1;
        _tmp_1 = Converters.albumsToString(value.listAlbum);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.languagesToString(value.listLanguage);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches with LIKE rather than =. A % or _ in an argument acts as a wildcard, and ASCII
        // letters compare case-insensitively, so an id_bin of a_c would also delete a row holding
        // abc. Both conditions must hold for a row to go.
        final String _query = "DELETE FROM tableBookmarkModel  where (id_bin like ? and link_bin like ?)";
        return _query;
      }
    };
  }

  // Empty, because Converters is called only through static methods here.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(BookmarkModel binHome) {
    // Rejects this blocking call when it is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and inserts the single entity. Because of OR IGNORE, a conflicting row leaves the
      // table unchanged.
      __insertionAdapterOfBookmarkModel.insert(binHome);
      // Without this mark endTransaction rolls back, so a failed insert leaves no partial change.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String id_bin, String link_bin) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding; the finally block below always returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds NULL. Since x LIKE NULL is never true, the delete then removes no rows.
    if (id_bin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id_bin);
    }
    // The second placeholder takes link_bin, with the same null rule.
    _argIndex = 2;
    if (link_bin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, link_bin);
    }
    __db.beginTransaction();
    try {
      // Deletes every row matching both patterns, which can be zero, one or several rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is reused even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BookmarkModel>> getAll() {
    final String _sql = "select * from tableBookmarkModel";
    // The query has no placeholders, so it takes zero bind arguments. It is kept for the
    // LiveData's lifetime and released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the read, outside a transaction, after each change to tableBookmarkModel while the
    // LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableBookmarkModel"}, false, new Callable<List<BookmarkModel>>() {
      @Override
      public List<BookmarkModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name on each run; a missing column throws rather than
          // misreading.
          final int _cursorIndexOfArrayTags = CursorUtil.getColumnIndexOrThrow(_cursor, "array_tags");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfIdBin = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bin");
          final int _cursorIndexOfLinkBin = CursorUtil.getColumnIndexOrThrow(_cursor, "link_bin");
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
          final int _cursorIndexOfListAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "list_album");
          final int _cursorIndexOfListLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "list_language");
          // Sized to the row count; no bookmarks gives an empty list, not null.
          final List<BookmarkModel> _result = new ArrayList<BookmarkModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookmarkModel _item;
            _item = new BookmarkModel();
            final String _tmp;
            // Checks for NULL first so the converter receives null, not a string.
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
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even if a converter throws.
          _cursor.close();
        }
      }

      // Returns the query to Room's pool only when the callable is collected, because every re-run
      // uses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<BookmarkModel> getByIdBin(String id_bin) {
    // Matches with LIKE, so wildcards and ASCII case folding apply to the id here as well.
    final String _sql = "select * from tableBookmarkModel where (id_bin like ?)";
    // One placeholder, so it is acquired with a bind count of 1. The argument is bound once here
    // and reused on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the LiveData always yields null.
    if (id_bin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_bin);
    }
    // Watches tableBookmarkModel, so adding or deleting this bookmark re-runs the lookup and
    // pushes the new result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableBookmarkModel"}, false, new Callable<BookmarkModel>() {
      @Override
      public BookmarkModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfArrayTags = CursorUtil.getColumnIndexOrThrow(_cursor, "array_tags");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfIdBin = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bin");
          final int _cursorIndexOfLinkBin = CursorUtil.getColumnIndexOrThrow(_cursor, "link_bin");
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
          final int _cursorIndexOfListAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "list_album");
          final int _cursorIndexOfListLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "list_language");
          final BookmarkModel _result;
          // Only the first matching row is mapped, and any further LIKE matches are ignored. With
          // no match the result is null, which lets observers tell whether the id is bookmarked.
          if (_cursor.moveToFirst()) {
            _result = new BookmarkModel();
            final String _tmp;
            // A NULL tags column is passed to the converter as null.
            if (_cursor.isNull(_cursorIndexOfArrayTags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfArrayTags);
            }
            _result.arrayTags = Converters.stringToTags(_tmp);
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _result.author = null;
            } else {
              _result.author = _cursor.getString(_cursorIndexOfAuthor);
            }
            if (_cursor.isNull(_cursorIndexOfIdBin)) {
              _result.idBin = null;
            } else {
              _result.idBin = _cursor.getString(_cursorIndexOfIdBin);
            }
            if (_cursor.isNull(_cursorIndexOfLinkBin)) {
              _result.linkBin = null;
            } else {
              _result.linkBin = _cursor.getString(_cursorIndexOfLinkBin);
            }
            if (_cursor.isNull(_cursorIndexOfLinkThumb)) {
              _result.linkThumb = null;
            } else {
              _result.linkThumb = _cursor.getString(_cursorIndexOfLinkThumb);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfListAlbum)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfListAlbum);
            }
            _result.listAlbum = Converters.stringToAlbums(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfListLanguage)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfListLanguage);
            }
            _result.listLanguage = Converters.stringToLanguages(_tmp_2);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally even when mapping throws.
          _cursor.close();
        }
      }

      // Releases the query, bound to this id, only when the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

/*
 * Records HistoryEntity rows in tableHistoryModel and exposes them through Room. insert binds one
 * entity's seven columns inside its own transaction, turning its tag, album and language lists
 * into strings with Converters. clear deletes the whole table through a reusable prepared
 * statement. observeAll returns LiveData of every row, rebuilt from those stored strings, and
 * reloads after any write to the table, including the two above.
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
import model.HistoryEntity;

public final class HistoryDaoImpl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public HistoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE drops an entity that clashes with a uniqueness constraint without error, and
        // the stored row stays unchanged. Placeholder numbers follow this column list.
        return "INSERT OR IGNORE INTO `tableHistoryModel` (`array_tags`,`author`,`id_bin`,`link_bin`,`link_thumb`,`list_album`,`list_language`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        // A null converter result is stored as SQL NULL rather than passed to bindString.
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
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every history row goes.
        final String _query = "DELETE FROM tableHistoryModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HistoryEntity gamePlay) {
    this.__db.assertNotSuspendingTransaction();
    // The single row is written in its own transaction. If the insert throws, endTransaction rolls
    // it back and the exception reaches the caller.
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntity.insert(gamePlay);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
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
  public LiveData<List<HistoryEntity>> observeAll() {
    // No ORDER BY, so rows come back in whatever order SQLite scans them. There are no
    // placeholders, hence zero bindings.
    final String _sql = "select * from tableHistoryModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns the Callable after any write to tableHistoryModel.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableHistoryModel"}, false, new Callable<List<HistoryEntity>>() {
      @Override
      public List<HistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Lookups by name make select * independent of column order; a missing column throws
          // before any row is read.
          final int _cursorIndexOfArrayTags = CursorUtil.getColumnIndexOrThrow(_cursor, "array_tags");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfIdBin = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bin");
          final int _cursorIndexOfLinkBin = CursorUtil.getColumnIndexOrThrow(_cursor, "link_bin");
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
          final int _cursorIndexOfListAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "list_album");
          final int _cursorIndexOfListLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "list_language");
          // Presized from the row count. An empty table gives an empty list, not null.
          final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HistoryEntity _item;
            _item = new HistoryEntity();
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfArrayTags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfArrayTags);
            }
            // Stored strings return to lists through the Converters methods paired with those in
            // bind; a NULL column arrives as null.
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only once the Callable is collected, since the LiveData may
        // rerun it until then.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list; Converters is only called statically.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

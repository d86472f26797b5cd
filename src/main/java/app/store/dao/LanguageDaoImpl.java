/*
 * Keeps LanguageEntity rows in tableLanguageModel through Room. Writes use an insertion adapter
 * that stores the detail list as a Converters string and two counts as integers, plus a shared
 * delete-all statement. replaceAll chains them through LanguageDaoHelper, clear then insertAll,
 * inside one outer transaction. Two LiveData reads, all rows or the first row whose language
 * matches, rerun whenever the table changes.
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
import model.LanguageEntity;

public final class LanguageDaoImpl implements LanguageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LanguageEntity> __insertionAdapterOfLanguageEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public LanguageDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguageEntity = new EntityInsertionAdapter<LanguageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that clashes with a uniqueness constraint and keeps the stored
        // one. Placeholders follow this column order.
        return "INSERT OR IGNORE INTO `tableLanguageModel` (`language`,`list_detail`,`size_max_detail_page`,`total`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageEntity value) {
        if (value.language == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.language);
        }
        final String _tmp = Converters.detailsToString(value.listDetail);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // sizeMaxDetailPage and total are ints and always bound as numbers. language and the
        // converted detail list become NULL when absent.
        stmt.bindLong(3, value.sizeMaxDetailPage);
        stmt.bindLong(4, value.total);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  From tableLanguageModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<LanguageEntity> language) {
    this.__db.assertNotSuspendingTransaction();
    // One transaction for the list: if any row throws, none from this call remain.
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfLanguageEntity.insert(language);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<LanguageEntity> language) {
    // The helper's clear and insertAll open nested transactions that join this one, so the delete
    // and the inserts commit together. If insertAll throws, the delete is rolled back too and the
    // old rows stay.
    this.__db.runInTransaction(() -> LanguageDaoHelper.replaceAllInTransaction(this, language));
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
    // Released in finally after the transaction ends, so the shared statement is returned even if
    // the delete throws.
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
  public LiveData<List<LanguageEntity>> observeAll() {
    // No ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "select * from tableLanguageModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableLanguageModel"}, false, new Callable<List<LanguageEntity>>() {
      @Override
      public List<LanguageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfListDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "list_detail");
          final int _cursorIndexOfSizeMaxDetailPage = CursorUtil.getColumnIndexOrThrow(_cursor, "size_max_detail_page");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          // Presized from the row count; an empty table yields an empty list.
          final List<LanguageEntity> _result = new ArrayList<LanguageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LanguageEntity _item;
            _item = new LanguageEntity();
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _item.language = null;
            } else {
              _item.language = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfListDetail)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfListDetail);
            }
            _item.listDetail = Converters.stringToDetails(_tmp);
            // Count columns are read as ints with no null check.
            _item.sizeMaxDetailPage = _cursor.getInt(_cursorIndexOfSizeMaxDetailPage);
            _item.total = _cursor.getInt(_cursorIndexOfTotal);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<LanguageEntity> observeByLanguage(final String value) {
    // LIKE ignores ASCII case and treats % and _ in value as wildcards, so "en" also matches a
    // stored "EN". A null value matches nothing.
    final String _sql = "select * from tableLanguageModel where (language like ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableLanguageModel"}, false, new Callable<LanguageEntity>() {
      @Override
      public LanguageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfListDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "list_detail");
          final int _cursorIndexOfSizeMaxDetailPage = CursorUtil.getColumnIndexOrThrow(_cursor, "size_max_detail_page");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final LanguageEntity _result;
          // Only the first row is used; with several matches and no ORDER BY, SQLite picks which
          // one. No match emits null.
          if (_cursor.moveToFirst()) {
            _result = new LanguageEntity();
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _result.language = null;
            } else {
              _result.language = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfListDetail)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfListDetail);
            }
            _result.listDetail = Converters.stringToDetails(_tmp);
            _result.sizeMaxDetailPage = _cursor.getInt(_cursorIndexOfSizeMaxDetailPage);
            _result.total = _cursor.getInt(_cursorIndexOfTotal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the Callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list; Converters is only used through static calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements BinHomeDao over tableBinHomeModel on a RoomDatabase. The constructor builds a
 * reusable insert adapter and a shared delete statement, and the write methods run them inside
 * transactions. getAll returns LiveData that re-runs its query whenever the table changes. Tags,
 * albums and languages pass through Converters as strings on write and are parsed back on read;
 * the other four columns map straight across. replaceAll runs clear and then insert through
 * BinHomeReplacer inside one outer transaction, and the transactions that clear and insert open
 * themselves nest inside it.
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
import model.BinHomeModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BinHomeDaoImpl implements BinHomeDao {
  // Every statement, transaction and invalidation-tracker call in this class goes through this
  // database.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call; it binds one row per entity.
  private final EntityInsertionAdapter<BinHomeModel> __insertionAdapterOfBinHomeModel;

  // Compiled delete handed out by acquire and returned by release, so the statement is reused
  // across clear calls.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BinHomeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBinHomeModel = new EntityInsertionAdapter<BinHomeModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a unique or primary key constraint without
        // raising an error, so an insert never overwrites an existing row.
        return "INSERT OR IGNORE INTO `tableBinHomeModel` (`array_tags`,`author`,`id_bin`,`link_bin`,`link_thumb`,`list_album`,`list_language`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BinHomeModel value) {
        // Placeholders are numbered from 1 in the INSERT's column order. Each null becomes
        // bindNull because bindString needs a non-null value.
        final String _tmp;
        // The tag list is stored as a single string, and a null result from the converter becomes
        // a NULL column.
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
        // Albums are stored the same way as tags, as one converted string in column 6.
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
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row; getAll observers are notified once the
        // write transaction ends.
        final String _query = "DELETE  From tableBinHomeModel";
        return _query;
      }
    };
  }

  // Reports no converter classes for this DAO; the conversions here call Converters statically.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    // Room's check that rejects this blocking call when it is made from inside a coroutine-based
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the statement goes back for
    // reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark endTransaction rolls back, so an exception from the delete leaves the
      // table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void insert(List<BinHomeModel> binHome) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the insert once for each element in list order. An empty list runs nothing
      // but still commits.
      __insertionAdapterOfBinHomeModel.insert(binHome);
      // Reached only after every row is handled, so a failure partway through the list rolls back
      // the rows this call already inserted.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The raw List is passed unchanged to BinHomeReplacer, whose parameter is a list of
  // BinHomeModel.
  @Override
  public void replaceAll(List data) {
    // One transaction: observers never see an empty table; a failed insert keeps the old rows.
    __db.runInTransaction(() -> BinHomeReplacer.replaceAll(this, data));
  }

  @Override
  public LiveData<List<BinHomeModel>> getAll() {
    final String _sql = "select * from tableBinHomeModel";
    // The query has no placeholders, so it takes zero bind arguments. The callable keeps it and
    // releases it in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. While the LiveData is observed, the
    // callable runs again each time tableBinHomeModel is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableBinHomeModel"}, false, new Callable<List<BinHomeModel>>() {
      @Override
      public List<BinHomeModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, and a missing column throws
          // rather than reading the wrong index.
          final int _cursorIndexOfArrayTags = CursorUtil.getColumnIndexOrThrow(_cursor, "array_tags");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfIdBin = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bin");
          final int _cursorIndexOfLinkBin = CursorUtil.getColumnIndexOrThrow(_cursor, "link_bin");
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
          final int _cursorIndexOfListAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "list_album");
          final int _cursorIndexOfListLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "list_language");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<BinHomeModel> _result = new ArrayList<BinHomeModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BinHomeModel _item;
            _item = new BinHomeModel();
            final String _tmp;
            // Checked before getString, so a NULL column reaches the converter as null.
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
          // Closed in finally so the cursor is freed even when a converter throws.
          _cursor.close();
        }
      }

      // Runs when the callable is garbage collected and returns the query to Room's pool; until
      // then the same query serves every re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

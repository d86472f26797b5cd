/*
 * Implements BinTrendingDao over tableBinTrendingModel on a RoomDatabase, with the same column
 * layout and conversions as the home table. The constructor prepares an insert adapter and a
 * shared delete statement. insert and clear each run in their own transaction. replaceAll wraps
 * clear followed by insert, through BinTrendingReplacer, in one outer transaction that both join.
 * getAll exposes the whole table as LiveData, re-querying after each change, and turns the tag,
 * album and language strings back into lists through Converters.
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
import model.BinTrendingModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BinTrendingDaoImpl implements BinTrendingDao {
  // The database that backs every statement, transaction and LiveData in this class.
  private final RoomDatabase __db;

  // Prepared once and reused for every insert; it maps one BinTrendingModel to the seven
  // placeholders.
  private final EntityInsertionAdapter<BinTrendingModel> __insertionAdapterOfBinTrendingModel;

  // Shared compiled delete for clear; each call acquires it and must release it.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BinTrendingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBinTrendingModel = new EntityInsertionAdapter<BinTrendingModel>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that conflicts with an existing unique or primary key is dropped
        // silently instead of failing the whole insert.
        return "INSERT OR IGNORE INTO `tableBinTrendingModel` (`array_tags`,`author`,`id_bin`,`link_bin`,`link_thumb`,`list_album`,`list_language`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BinTrendingModel value) {
        // Nullable values are bound as NULL because bindString does not take null. Positions 1 to
        // 7 follow the column list above.
        final String _tmp;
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
        // Album and language lists go in as converter strings at positions 6 and 7, and a null
        // converter result becomes NULL.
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
        // Has no WHERE clause, so every row is deleted.
        final String _query = "DELETE  From tableBinTrendingModel";
        return _query;
      }
    };
  }

  // An empty list because Converters is only called statically in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // The raw List goes straight to BinTrendingReplacer, which reads its elements as
  // BinTrendingModel.
  @Override
  public void replaceAll(List binHomeModels) {
    // One transaction: observers never see an empty table; a failed insert keeps the old rows.
    __db.runInTransaction(() -> BinTrendingReplacer.replaceAll(this, binHomeModels));
  }

  @Override
  public void insert(List<BinTrendingModel> binHomeModels) {
    // Rejects this blocking call when it is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert once for each element in order. An empty list inserts nothing, and the
      // transaction still commits.
      __insertionAdapterOfBinTrendingModel.insert(binHomeModels);
      // Marked only after every row succeeds, so an exception rolls back this call's inserts.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Released in finally so the compiled statement returns for reuse even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark the delete is rolled back when the transaction ends.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BinTrendingModel>> getAll() {
    final String _sql = "select * from tableBinTrendingModel";
    // No placeholders, so the bind count is 0. The query stays acquired for the LiveData's
    // lifetime and is freed in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listens for invalidation of tableBinTrendingModel. false means the read runs without a
    // transaction, and it runs again after each committed change while observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableBinTrendingModel"}, false, new Callable<List<BinTrendingModel>>() {
      @Override
      public List<BinTrendingModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each name is resolved to a column index once per run; an absent column throws instead
          // of silently misreading.
          final int _cursorIndexOfArrayTags = CursorUtil.getColumnIndexOrThrow(_cursor, "array_tags");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfIdBin = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bin");
          final int _cursorIndexOfLinkBin = CursorUtil.getColumnIndexOrThrow(_cursor, "link_bin");
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "link_thumb");
          final int _cursorIndexOfListAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "list_album");
          final int _cursorIndexOfListLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "list_language");
          // Capacity is taken from the row count, and an empty table gives an empty list.
          final List<BinTrendingModel> _result = new ArrayList<BinTrendingModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BinTrendingModel _item;
            _item = new BinTrendingModel();
            final String _tmp;
            // A NULL column gives null to stringToTags instead of a string.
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
          // The finally block closes the cursor even if a converter throws partway through.
          _cursor.close();
        }
      }

      // Releases the pooled query only when the callable is collected, because each re-run binds
      // and uses the same query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

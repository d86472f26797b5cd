/*
 * Stores BinEntity rows in tableDetailBinModel and looks up one entry across six tables through
 * Room's SQLite layer. The constructor builds an insertion adapter whose bind step turns each
 * entity's tag, album and language lists into strings with Converters. insert runs that adapter
 * over a whole list in one transaction. observeByIdAndLink binds the same two arguments six times
 * into a UNION ALL query and gives it to the invalidation tracker. The tracker reruns the read and
 * pushes a fresh BinEntity, or null, to observers whenever any of the six tables changes.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import converter.Converters;
import model.BinEntity;

public final class BinDaoImpl implements BinDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BinEntity> __insertionAdapterOfDetailBinEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BinDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDetailBinEntity = new EntityInsertionAdapter<BinEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that clashes with a uniqueness constraint is skipped without error
        // and the stored row keeps its values. Placeholder numbers follow this column list, so
        // bind must fill them in the same order.
        return "INSERT OR IGNORE INTO `tableDetailBinModel` (`array_tags`,`author`,`id_bin`,`link_bin`,`link_thumb`,`list_album`,`list_language`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BinEntity value) {
        // List fields are flattened by Converters into one text column. A null result from the
        // converter is stored as SQL NULL, and the null check keeps bindString from receiving
        // null.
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
        final String _query = "DELETE  From tableDetailBinModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<BinEntity> bins) {
    __db.assertNotSuspendingTransaction();
    // The whole list shares one transaction. If any row's insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of this call. An empty list commits
    // nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDetailBinEntity.insert(bins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<BinEntity> observeByIdAndLink(final String idBin, final String linkBin) {
    // Every branch selects the same seven columns in the same order, and the reader below takes
    // them by position 0 to 6, so this order, not the aliases, decides which field gets which
    // value. LIKE ignores case for ASCII letters and treats % and _ as wildcards, so an idBin of
    // "ab%" matches "ABC1".
    final String _sql = "select id_bin,link_bin,link_thumb,author,list_language,array_tags,list_album from tableBinHomeModel where id_bin like ? and link_bin like ? union all select id_bin,link_bin,link_thumb,author,list_language,array_tags,list_album from tableDetailStoreModel where id_bin like ? and link_bin like ? union all select id_bin,link_bin,link_thumb,author,list_language,array_tags,list_album from tableBinTrendingModel where id_bin like ? and link_bin like ? union all select id_bin,link_bin,link_thumb,author,list_language,array_tags,list_album  as type from tableBookmarkModel where id_bin like ? and link_bin like ? union all select id_bin,link_bin,link_thumb,author,list_language,array_tags,list_album  as type from tableHistoryModel where id_bin like ? and link_bin like ? union all select id_bin,link_bin,link_thumb,author,list_language,array_tags,list_album  as type from tableDetailBinModel where id_bin like ? and link_bin like ? ";
    // Twelve placeholders, one id_bin and one link_bin test per branch. Odd indexes take idBin and
    // even ones take linkBin; for example, index 7 is the fourth branch's id test.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and LIKE NULL is never true. So a null idBin or linkBin
    // empties every branch and the LiveData emits null.
    if (idBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idBin);
    }
    _argIndex = 2;
    if (linkBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkBin);
    }
    _argIndex = 3;
    if (idBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idBin);
    }
    _argIndex = 4;
    if (linkBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkBin);
    }
    _argIndex = 5;
    if (idBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idBin);
    }
    _argIndex = 6;
    if (linkBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkBin);
    }
    _argIndex = 7;
    if (idBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idBin);
    }
    _argIndex = 8;
    if (linkBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkBin);
    }
    _argIndex = 9;
    if (idBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idBin);
    }
    _argIndex = 10;
    if (linkBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkBin);
    }
    _argIndex = 11;
    if (idBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idBin);
    }
    _argIndex = 12;
    if (linkBin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkBin);
    }
    // These are all six tables the query reads, so a write to any of them triggers a rerun. The
    // false flag runs the read without a wrapping transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableBinHomeModel","tableDetailStoreModel","tableBinTrendingModel","tableBookmarkModel","tableHistoryModel","tableDetailBinModel"}, false, new Callable<BinEntity>() {
      @Override
      public BinEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BinEntity _result;
          // Only the first row of the union is used. With no ORDER BY, SQLite decides which table
          // supplies it when several match; no match yields null.
          if (_cursor.moveToFirst()) {
            _result = new BinEntity();
            if (_cursor.isNull(0)) {
              _result.idBin = null;
            } else {
              _result.idBin = _cursor.getString(0);
            }
            if (_cursor.isNull(1)) {
              _result.linkBin = null;
            } else {
              _result.linkBin = _cursor.getString(1);
            }
            if (_cursor.isNull(2)) {
              _result.linkThumb = null;
            } else {
              _result.linkThumb = _cursor.getString(2);
            }
            if (_cursor.isNull(3)) {
              _result.author = null;
            } else {
              _result.author = _cursor.getString(3);
            }
            final String _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(4);
            }
            // Each stored string goes back through the Converters method paired with the one used
            // in bind. A NULL column reaches the converter as null.
            _result.listLanguage = Converters.stringToLanguages(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(5)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(5);
            }
            _result.arrayTags = Converters.stringToTags(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(6)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(6);
            }
            _result.listAlbum = Converters.stringToAlbums(_tmp_2);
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
        // Returns the query to RoomSQLiteQuery's pool only once the Callable is collected, because
        // the LiveData may rerun it until then.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list; Converters is only reached through static calls here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

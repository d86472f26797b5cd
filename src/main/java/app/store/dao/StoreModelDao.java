/*
 * Stores ContentEntity rows in tableStoreModel through Room's RoomDatabase, with one text column,
 * list_detail, converted to and from value.listDetail by Converters on every write and read.
 * insertAll and clear run in their own transactions. The three observe methods return LiveData
 * tied to the invalidation tracker for tableStoreModel, so each query runs again after a write to
 * that table while it is observed. The read methods share one row-mapping pattern that looks up
 * columns by name and turns SQL NULL into null fields.
 */
package app.store.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.Converters;
import model.ContentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class StoreModelDao implements ContentDao {
  /**
   * Used for every transaction, query and invalidation-tracker lookup in this class.
   */
  private final RoomDatabase database;

  /**
   * Built once here and reused by each insertAll call.
   */
  private final EntityInsertionAdapter<ContentEntity> insertionAdapter;

  /**
   * Shared statement that clear acquires and must release after each use.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public StoreModelDao(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ContentEntity>(database) {
      @Override
      public String createQuery(
            ) {
        // OR IGNORE means a row that breaks a table constraint is skipped and the stored row stays
        // as it was, so insertAll never overwrites existing entries. The six placeholders are
        // filled in the order of the bind calls below.
        return "INSERT OR IGNORE INTO `tableStoreModel` (`id_album`,`link_thumb`,`list_detail`,`size_max_detail_page`,`title`,`total`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
             ContentEntity value) {
        // bindString is only given non-null values, so each null string field is written as SQL
        // NULL instead.
        if (value.idAlbum == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.idAlbum);
        }
        if (value.linkThumb == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.linkThumb);
        }
        // list_detail holds the text form of value.listDetail, and the readers rebuild c from it with
        // Converters.f. Both sides must agree on that format.
        final String _tmp = Converters.detailsToString(value.listDetail);
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // The numeric fields are bound as given, with no null branch.
        statement.bindLong(4, value.sizeMaxDetailPage);
        if (value.title == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.title);
        }
        statement.bindLong(6, value.total);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery(
            ) {
        final String _query = "DELETE  From tableStoreModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ContentEntity> list) {
    // The whole list goes in one transaction. setTransactionSuccessful is reached only if insert
    // does not throw, so a failure part way through rolls back every row of the batch.
    this. database.assertNotSuspendingTransaction();
    this. database.beginTransaction();
    try {
      this. insertionAdapter.insert(list);
      this. database.setTransactionSuccessful();
    } finally {
      this. database.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(List entities) {

    // The helper call runs inside runInTransaction, so all of its database work commits or rolls
    // back together.
    this.database.runInTransaction(() -> ContentDaoHelper.replaceAllInTransaction(this,entities));

  }

  @Override
  public void clear(
        ) {
    this. database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement stmt = this. deleteAllStatement.acquire();
    this. database.beginTransaction();
    try {
      // With no WHERE clause this removes every row, and active observers of tableStoreModel then
      // get an empty list.
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this. deleteAllStatement.release(stmt);
    }
  }

  @Override
  public LiveData<List<ContentEntity>> observeAll(
        ) {
    // The query is acquired once and reused on every run of the callable. It is released only in
    // the callable's finalize, not after each run.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from tableStoreModel", 0 );
    // Passing false for inTransaction means each run is not wrapped in a transaction.
    return this. database.getInvalidationTracker().createLiveData( new String[]{"tableStoreModel"}, false, new Callable<List<ContentEntity>>() {
      @Override
      public List<ContentEntity> call(
            ) throws Exception {
        // The cursor is closed in the finally block even when a column lookup throws.
        final Cursor c = DBUtil.query(database, query, false, null);
        try {
          // Column positions are found by name on each run, and getColumnIndexOrThrow throws if
          // the table lacks a column.
          final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(c, "id_album" );
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(c, "link_thumb" );
          final int _cursorIndexOfListDetail = CursorUtil.getColumnIndexOrThrow(c, "list_detail" );
          final int _cursorIndexOfSizeMaxDetailPage = CursorUtil.getColumnIndexOrThrow(c, "size_max_detail_page" );
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(c, "title" );
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(c, "total" );
          // An empty table yields an empty list, never null.
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(c.getCount());
          while(c.moveToNext()) {
            final ContentEntity _item;
            _item = new ContentEntity();
            if (c.isNull(_cursorIndexOfIdAlbum)) {
              _item.idAlbum = null;
            } else {
              _item.idAlbum = c.getString(_cursorIndexOfIdAlbum);
            }
            if (c.isNull(_cursorIndexOfLinkThumb)) {
              _item.linkThumb = null;
            } else {
              _item.linkThumb = c.getString(_cursorIndexOfLinkThumb);
            }
            final String _tmp;
            if (c.isNull(_cursorIndexOfListDetail)) {
              _tmp = null;
            } else {
              _tmp = c.getString(_cursorIndexOfListDetail);
            }
            // stringToDetails receives null when list_detail is SQL NULL.
            _item.listDetail = Converters.stringToDetails(_tmp);
            _item.sizeMaxDetailPage = c.getInt(_cursorIndexOfSizeMaxDetailPage);
            if (c.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = c.getString(_cursorIndexOfTitle);
            }
            _item.total = c.getInt(_cursorIndexOfTotal);
            _result.add(_item);
          }
          return _result;
        } finally {
          c.close();
        }
      }

      @Override
      protected void finalize(
            ) {
        query.release();
      }
    });
  }

  @Override
  public LiveData<List<ContentEntity>> observeByLanguage(
      String title) {
    // The argument is wrapped in % on both sides, so this is a substring match. For example,
    // "rock" matches the title "Hard Rock Hits", because SQLite's LIKE ignores ASCII case by
    // default. A % or _ in the argument acts as a wildcard. A null argument makes the pattern
    // NULL, which matches no row.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM  tableStoreModel WHERE (title LIKE '%'|| ?|| '%')", 1 );
    if (title == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, title);
    }
    return this. database.getInvalidationTracker().createLiveData( new String[]{"tableStoreModel"}, false, new Callable<List<ContentEntity>>() {
      @Override
      public List<ContentEntity> call(
            ) throws Exception {
        final Cursor c = DBUtil.query(database, query, false, null);
        try {
          final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(c, "id_album" );
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(c, "link_thumb" );
          final int _cursorIndexOfListDetail = CursorUtil.getColumnIndexOrThrow(c, "list_detail" );
          final int _cursorIndexOfSizeMaxDetailPage = CursorUtil.getColumnIndexOrThrow(c, "size_max_detail_page" );
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(c, "title" );
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(c, "total" );
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(c.getCount());
          while(c.moveToNext()) {
            final ContentEntity _item;
            _item = new ContentEntity();
            if (c.isNull(_cursorIndexOfIdAlbum)) {
              _item.idAlbum = null;
            } else {
              _item.idAlbum = c.getString(_cursorIndexOfIdAlbum);
            }
            if (c.isNull(_cursorIndexOfLinkThumb)) {
              _item.linkThumb = null;
            } else {
              _item.linkThumb = c.getString(_cursorIndexOfLinkThumb);
            }
            final String _tmp;
            if (c.isNull(_cursorIndexOfListDetail)) {
              _tmp = null;
            } else {
              _tmp = c.getString(_cursorIndexOfListDetail);
            }
            _item.listDetail = Converters.stringToDetails(_tmp);
            _item.sizeMaxDetailPage = c.getInt(_cursorIndexOfSizeMaxDetailPage);
            if (c.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = c.getString(_cursorIndexOfTitle);
            }
            _item.total = c.getInt(_cursorIndexOfTotal);
            _result.add(_item);
          }
          return _result;
        } finally {
          c.close();
        }
      }

      @Override
      protected void finalize(
            ) {
        query.release();
      }
    });
  }

  @Override
  public LiveData<ContentEntity> observeByLinkAndType(
      String id_album, String path_album, String title) {
    // No % is added here, so each column must equal its argument apart from ASCII case and any
    // wildcards the caller passes. A null argument matches nothing.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM  tableStoreModel WHERE (id_album LIKE ? AND link_thumb like ? AND title like ?)", 3 );
    if (id_album == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, id_album);
    }
    if (path_album == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, path_album);
    }
    if (title == null) {
      query.bindNull(3);
    } else {
      query.bindString(3, title);
    }
    return this. database.getInvalidationTracker().createLiveData( new String[]{"tableStoreModel"}, false, new Callable<ContentEntity>() {
      @Override
      public ContentEntity call(
            ) throws Exception { ContentEntity r=null;
        final Cursor c = DBUtil.query(database, query, false, null);
        try {
          final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(c, "id_album" );
          final int _cursorIndexOfLinkThumb = CursorUtil.getColumnIndexOrThrow(c, "link_thumb" );
          final int _cursorIndexOfListDetail = CursorUtil.getColumnIndexOrThrow(c, "list_detail" );
          final int _cursorIndexOfSizeMaxDetailPage = CursorUtil.getColumnIndexOrThrow(c, "size_max_detail_page" );
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(c, "title" );
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(c, "total" );
          // Only the first matching row is mapped. With no ORDER BY, which row comes first when
          // several match is not fixed.
          if (c.moveToFirst()) {
            final ContentEntity _result;
            _result = new ContentEntity();
            if (c.isNull(_cursorIndexOfIdAlbum)) {
              _result.idAlbum = null;
            } else {
              _result.idAlbum = c.getString(_cursorIndexOfIdAlbum);
            }
            if (c.isNull(_cursorIndexOfLinkThumb)) {
              _result.linkThumb = null;
            } else {
              _result.linkThumb = c.getString(_cursorIndexOfLinkThumb);
            }
            final String _tmp;
            if (c.isNull(_cursorIndexOfListDetail)) {
              _tmp = null;
            } else {
              _tmp = c.getString(_cursorIndexOfListDetail);
            }
            _result.listDetail = Converters.stringToDetails(_tmp);
            _result.sizeMaxDetailPage = c.getInt(_cursorIndexOfSizeMaxDetailPage);
            if (c.isNull(_cursorIndexOfTitle)) {
              _result.title = null;
            } else {
              _result.title = c.getString(_cursorIndexOfTitle);
            }
            _result.total = c.getInt(_cursorIndexOfTotal);
            r = _result;
          }
        } finally {
          c.close();
        }
       return r;
      }

      @Override
      protected void finalize(
            ) {
        query.release();
      }
    });
  }

  /**
   * Converters is called directly in this class, so an empty list is reported here.
   */
  public static List<Class<?>> getRequiredConverters(
        ) {
    return Collections.emptyList();
  }
}

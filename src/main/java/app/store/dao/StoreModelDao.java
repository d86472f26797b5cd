package app.store.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b1.c0_2;
import b1.w_2;

import converter.Converters;
import model.ContentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each row of tableStoreModel maps to one ContentEntity. Fields a to f follow the column order
 * id_album, link_thumb, list_detail, size_max_detail_page, title, total.
 */
public final class StoreModelDao implements ContentDao {
  private final b1.t_2 database;

  private final b1.h_2<ContentEntity> insertionAdapter;

  private final c0_2 deleteAllStatement;

  public StoreModelDao(b1.t_2 database) {
    this.database = database;
    this.insertionAdapter = new b1.h_2<ContentEntity>(database) {
      @Override
      public String e(
            ) {
        // OR IGNORE skips a row that would break a key or unique constraint instead of failing, so
        // existing rows stay unchanged.
        return "INSERT OR IGNORE INTO `tableStoreModel` (`id_album`,`link_thumb`,`list_detail`,`size_max_detail_page`,`title`,`total`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void i(g1.n_2 statement,
             ContentEntity value) {
        if (value.a == null) {
          statement.M(1);
        } else {
          statement.m(1, value.a);
        }
        if (value.b == null) {
          statement.M(2);
        } else {
          statement.m(2, value.b);
        }
        // list_detail holds the text form of value.c, and the readers rebuild c from it with
        // Converters.f. Both sides must agree on that format.
        final String _tmp = Converters.b(value.c);
        if (_tmp == null) {
          statement.M(3);
        } else {
          statement.m(3, _tmp);
        }
        statement.x(4, value.d);
        if (value.e == null) {
          statement.M(5);
        } else {
          statement.m(5, value.e);
        }
        statement.x(6, value.f);
      }
    };
    this.deleteAllStatement = new c0_2(database) {
      @Override
      public String e(
            ) {
        final String _query = "DELETE  From tableStoreModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ContentEntity> list) {
    this. database.d();
    this. database.e();
    // A() is reached only when every insert succeeded. The finally call runs either way.
    try {
      this. insertionAdapter.j(list);
      this. database.A();
    } finally {
      this. database.i();
    }
  }

  @Override
  public void insertOrUpdateAll(List entities) {

    // This goes through the shared helper, unlike insertAll, whose INSERT OR IGNORE leaves
    // existing rows untouched.
    ContentDaoHelper.replaceAllInTransaction(this,entities);

  }

  @Override
  public void clear(
        ) {
    this. database.d();
    // The statement taken here is always handed back in finally, even when the delete throws.
    final g1.n_2 stmt = this. deleteAllStatement.b();
    this. database.e();
    try {
      stmt.o();
      this.database.A();
    } finally {
      this.database.i();
      this. deleteAllStatement.h(stmt);
    }
  }

  @Override
  public LiveData<List<ContentEntity>> observeAll(
        ) {
    // The second argument matches the placeholder count: 0 here, and 1 and 3 in the filtered
    // queries.
    final w_2 query = w_2.j("select * from tableStoreModel", 0 );
    // Keep this table name in step with the table the query reads.
    return this. database.l().d( new String[]{"tableStoreModel"}, false, new Callable<List<ContentEntity>>() {
      @Override
      public List<ContentEntity> call(
            ) throws Exception {
        final Cursor c = d1.b_2.b(database, query, false, null);
        try {
          // Column indexes are looked up once per read, not once per row.
          final int _cursorIndexOfIdAlbum = d1.a_2.e(c, "id_album" );
          final int _cursorIndexOfLinkThumb = d1.a_2.e(c, "link_thumb" );
          final int _cursorIndexOfListDetail = d1.a_2.e(c, "list_detail" );
          final int _cursorIndexOfSizeMaxDetailPage = d1.a_2.e(c, "size_max_detail_page" );
          final int _cursorIndexOfTitle = d1.a_2.e(c, "title" );
          final int _cursorIndexOfTotal = d1.a_2.e(c, "total" );
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(c.getCount());
          while(c.moveToNext()) {
            final ContentEntity _item;
            _item = new ContentEntity();
            if (c.isNull(_cursorIndexOfIdAlbum)) {
              _item.a = null;
            } else {
              _item.a = c.getString(_cursorIndexOfIdAlbum);
            }
            if (c.isNull(_cursorIndexOfLinkThumb)) {
              _item.b = null;
            } else {
              _item.b = c.getString(_cursorIndexOfLinkThumb);
            }
            final String _tmp;
            if (c.isNull(_cursorIndexOfListDetail)) {
              _tmp = null;
            } else {
              _tmp = c.getString(_cursorIndexOfListDetail);
            }
            _item.c = Converters.f(_tmp);
            _item.d = c.getInt(_cursorIndexOfSizeMaxDetailPage);
            if (c.isNull(_cursorIndexOfTitle)) {
              _item.e = null;
            } else {
              _item.e = c.getString(_cursorIndexOfTitle);
            }
            _item.f = c.getInt(_cursorIndexOfTotal);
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
        // Every run of call uses the same query, so it is released here rather than after a read.
        query.v();
      }
    });
  }

  @Override
  public LiveData<List<ContentEntity>> observeByLanguage(
      String title) {
    // This is a substring match, so "ab" becomes '%ab%'. SQLite LIKE ignores ASCII case, and a %
    // or _ inside title acts as a wildcard. A null title makes the pattern NULL, so no row
    // matches.
    final w_2 query = w_2.j("SELECT * FROM  tableStoreModel WHERE (title LIKE '%'|| ?|| '%')", 1 );
    if (title == null) {
      query.M(1);
    } else {
      query.m(1, title);
    }
    return this. database.l().d( new String[]{"tableStoreModel"}, false, new Callable<List<ContentEntity>>() {
      @Override
      public List<ContentEntity> call(
            ) throws Exception {
        final Cursor c = d1.b_2.b(database, query, false, null);
        try {
          final int _cursorIndexOfIdAlbum = d1.a_2.e(c, "id_album" );
          final int _cursorIndexOfLinkThumb = d1.a_2.e(c, "link_thumb" );
          final int _cursorIndexOfListDetail = d1.a_2.e(c, "list_detail" );
          final int _cursorIndexOfSizeMaxDetailPage = d1.a_2.e(c, "size_max_detail_page" );
          final int _cursorIndexOfTitle = d1.a_2.e(c, "title" );
          final int _cursorIndexOfTotal = d1.a_2.e(c, "total" );
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(c.getCount());
          while(c.moveToNext()) {
            final ContentEntity _item;
            _item = new ContentEntity();
            if (c.isNull(_cursorIndexOfIdAlbum)) {
              _item.a = null;
            } else {
              _item.a = c.getString(_cursorIndexOfIdAlbum);
            }
            if (c.isNull(_cursorIndexOfLinkThumb)) {
              _item.b = null;
            } else {
              _item.b = c.getString(_cursorIndexOfLinkThumb);
            }
            final String _tmp;
            if (c.isNull(_cursorIndexOfListDetail)) {
              _tmp = null;
            } else {
              _tmp = c.getString(_cursorIndexOfListDetail);
            }
            _item.c = Converters.f(_tmp);
            _item.d = c.getInt(_cursorIndexOfSizeMaxDetailPage);
            if (c.isNull(_cursorIndexOfTitle)) {
              _item.e = null;
            } else {
              _item.e = c.getString(_cursorIndexOfTitle);
            }
            _item.f = c.getInt(_cursorIndexOfTotal);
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
        query.v();
      }
    });
  }

  @Override
  public LiveData<ContentEntity> observeByLinkAndType(
      String id_album, String path_album, String title) {
    // With no added wildcards, each LIKE compares the whole value and ignores ASCII case. A % or _
    // inside an argument still acts as a wildcard, and a null argument matches no row.
    final w_2 query = w_2.j("SELECT * FROM  tableStoreModel WHERE (id_album LIKE ? AND link_thumb like ? AND title like ?)", 3 );
    if (id_album == null) {
      query.M(1);
    } else {
      query.m(1, id_album);
    }
    if (path_album == null) {
      query.M(2);
    } else {
      query.m(2, path_album);
    }
    if (title == null) {
      query.M(3);
    } else {
      query.m(3, title);
    }
    return this. database.l().d( new String[]{"tableStoreModel"}, false, new Callable<ContentEntity>() {
      @Override
      public ContentEntity call(
            ) throws Exception { ContentEntity r=null;
        final Cursor c = d1.b_2.b(database, query, false, null);
        try {
          final int _cursorIndexOfIdAlbum = d1.a_2.e(c, "id_album" );
          final int _cursorIndexOfLinkThumb = d1.a_2.e(c, "link_thumb" );
          final int _cursorIndexOfListDetail = d1.a_2.e(c, "list_detail" );
          final int _cursorIndexOfSizeMaxDetailPage = d1.a_2.e(c, "size_max_detail_page" );
          final int _cursorIndexOfTitle = d1.a_2.e(c, "title" );
          final int _cursorIndexOfTotal = d1.a_2.e(c, "total" );
          // Only the first matching row is used. With no match, call returns null.
          if (c.moveToFirst()) {
            final ContentEntity _result;
            _result = new ContentEntity();
            if (c.isNull(_cursorIndexOfIdAlbum)) {
              _result.a = null;
            } else {
              _result.a = c.getString(_cursorIndexOfIdAlbum);
            }
            if (c.isNull(_cursorIndexOfLinkThumb)) {
              _result.b = null;
            } else {
              _result.b = c.getString(_cursorIndexOfLinkThumb);
            }
            final String _tmp;
            if (c.isNull(_cursorIndexOfListDetail)) {
              _tmp = null;
            } else {
              _tmp = c.getString(_cursorIndexOfListDetail);
            }
            _result.c = Converters.f(_tmp);
            _result.d = c.getInt(_cursorIndexOfSizeMaxDetailPage);
            if (c.isNull(_cursorIndexOfTitle)) {
              _result.e = null;
            } else {
              _result.e = c.getString(_cursorIndexOfTitle);
            }
            _result.f = c.getInt(_cursorIndexOfTotal);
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
        query.v();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters(
        ) {
    return Collections.emptyList();
  }
}

package app.store.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b1.c0_2;
import b1.h_2;
import b1.t_2;
import b1.w_2;

import g1.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import converter.Converters;
import model.CategoryModel;

/**
 * Reads and writes tableDetailStoreModel. Besides the seven columns shared with the history and
 * bin tables, each row carries a page store link, a page index and a type.
 */
public final class DetailStoreDaoImpl implements CategoryDao {
  private final t_2 __db;

  private final h_2<CategoryModel> __insertionAdapterOfCategoryModel;

  private final c0_2 __preparedStmtOfClear;

  public DetailStoreDaoImpl(final t_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryModel = new h_2<CategoryModel>(__db) {
      @Override
      public String e() {
        // With OR IGNORE, a row that breaks a table constraint is skipped rather than replacing
        // the stored row, so re-inserting an existing row keeps the old values.
        return "INSERT OR IGNORE INTO `tableDetailStoreModel` (`array_tags`,`author`,`id_bin`,`link_bin`,`link_thumb`,`list_album`,`list_language`,`temp_page_store_index`,`temp_page_store_link`,`temp_type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column order in the INSERT above, so reordering either one
      // shifts values into the wrong columns. Null fields go through M, so m is never given null.
      @Override
      public void i(n_2 stmt, CategoryModel value) {
        // The tag, album and language lists are stored as strings built by Converters. A null
        // string from a converter takes the same branch as a null field.
        final String _tmp = Converters.tagsToString(value.arrayTags);
        if (_tmp == null) {
          stmt.M(1);
        } else {
          stmt.m(1, _tmp);
        }
        if (value.author == null) {
          stmt.M(2);
        } else {
          stmt.m(2, value.author);
        }
        if (value.idBin == null) {
          stmt.M(3);
        } else {
          stmt.m(3, value.idBin);
        }
        if (value.linkBin == null) {
          stmt.M(4);
        } else {
          stmt.m(4, value.linkBin);
        }
        if (value.linkThumb == null) {
          stmt.M(5);
        } else {
          stmt.m(5, value.linkThumb);
        }
        final String _tmp_1 = Converters.albumsToString(value.listAlbum);
        if (_tmp_1 == null) {
          stmt.M(6);
        } else {
          stmt.m(6, _tmp_1);
        }
        final String _tmp_2 = Converters.languagesToString(value.listLanguage);
        if (_tmp_2 == null) {
          stmt.M(7);
        } else {
          stmt.m(7, _tmp_2);
        }
        // tempPageStoreIndex and tempType are plain ints with no null branch, both here and when
        // read back.
        stmt.x(8, value.tempPageStoreIndex);
        if (value.tempPageStoreLink == null) {
          stmt.M(9);
        } else {
          stmt.m(9, value.tempPageStoreLink);
        }
        stmt.x(10, value.tempType);
      }
    };
    this.__preparedStmtOfClear = new c0_2(__db) {
      @Override
      public String e() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE  From tableDetailStoreModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<CategoryModel> categories) {
    this.__db.d();
    this.__db.e();
    try {
      __insertionAdapterOfCategoryModel.j(categories);
      this.__db.A();
    } finally {
      this.__db.i();
    }
  }

  @Override
  public void replaceAll(final List<CategoryModel> categories) {
    CategoryDaoHelper.replaceAllInTransaction(this, categories);
  }

  @Override
  public void clear() {
    this.__db.d();
    final n_2 _stmt = this.__preparedStmtOfClear.b();
    this.__db.e();
    try {
      _stmt.o();
      this.__db.A();
    } finally {
      this.__db.i();
      __preparedStmtOfClear.h(_stmt);
    }
  }

  @Override
  public LiveData<List<CategoryModel>> getByKey(final String link, final int page) {
    // LIKE treats any % or _ inside link as a wildcard and, in SQLite, ignores ASCII case. The
    // page index must match exactly.
    final String _sql = "select * from tableDetailStoreModel WHERE (temp_page_store_link like ? And temp_page_store_index == ?)";
    final w_2 _statement = w_2.j(_sql, 2);
    int _argIndex = 1;
    // A null link makes the LIKE test NULL, so the query matches no rows.
    if (link == null) {
      _statement.M(_argIndex);
    } else {
      _statement.m(_argIndex, link);
    }
    _argIndex = 2;
    _statement.x(_argIndex, page);
    // The array names the one table the query reads.
    return __db.l().d(new String[]{"tableDetailStoreModel"}, false, new Callable<List<CategoryModel>>() {
      @Override
      public List<CategoryModel> call() throws Exception {
        final Cursor _cursor = d1.b_2.b(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of select * does not matter here.
          final int _cursorIndexOfArrayTags = d1.a_2.e(_cursor, "array_tags");
          final int _cursorIndexOfAuthor = d1.a_2.e(_cursor, "author");
          final int _cursorIndexOfIdBin = d1.a_2.e(_cursor, "id_bin");
          final int _cursorIndexOfLinkBin = d1.a_2.e(_cursor, "link_bin");
          final int _cursorIndexOfLinkThumb = d1.a_2.e(_cursor, "link_thumb");
          final int _cursorIndexOfListAlbum = d1.a_2.e(_cursor, "list_album");
          final int _cursorIndexOfListLanguage = d1.a_2.e(_cursor, "list_language");
          final int _cursorIndexOfTempPageStoreIndex = d1.a_2.e(_cursor, "temp_page_store_index");
          final int _cursorIndexOfTempPageStoreLink = d1.a_2.e(_cursor, "temp_page_store_link");
          final int _cursorIndexOfTempType = d1.a_2.e(_cursor, "temp_type");
          // getCount presizes the list. No matching rows gives an empty list, never null.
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
            // A NULL column reaches the converter as null, and Converters decides what the field
            // then holds.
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
          // The cursor is closed even when a converter throws.
          _cursor.close();
        }
      }

      // _statement is shared by every run of call(), so it stays out of the finally above and is
      // only passed to v() here.
      @Override
      protected void finalize() {
        _statement.v();
      }
    });
  }

  /**
   * Returns an immutable empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements the abstract database from the companion class: it opens one SQLite file through
 * Room, creates and checks eight tables, and hands out DAO objects that all work through this one
 * database. Room's builder in getInstance creates this class and asks it for an open helper and an
 * invalidation tracker. The helper then drives the delegate callbacks below: createAllTables on a
 * new file, dropAllTables and createAllTables on the destructive path, and onValidateSchema and
 * onOpen whenever the file is opened. The DAO fields, mDatabase and the tracker are state shared
 * by every caller, so DAOs should be fetched only from the instance that getInstance returns.
 */
package com.ralrenia.miband4.data.room_sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.store.dao.BinDao;
import app.store.dao.BinDaoImpl;
import app.store.dao.BinHomeDao;
import app.store.dao.BinHomeDaoImpl;
import app.store.dao.BinTrendingDao;
import app.store.dao.BinTrendingDaoImpl;
import app.store.dao.BookmarkDao;
import app.store.dao.BookmarkDaoImpl;
import app.store.dao.CategoryDao;
import app.store.dao.ContentDao;
import app.store.dao.DetailStoreDaoImpl;
import app.store.dao.HistoryDao;
import app.store.dao.HistoryDaoImpl;
import app.store.dao.LanguageDao;
import app.store.dao.LanguageDaoImpl;
import app.store.dao.StoreModelDao;

public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  /**
   * Each DAO field starts null and is filled on the first call to its getter. It is volatile so
   * that the unlocked null check in a getter sees another thread's instance only once that
   * instance is fully built.
   */
  private volatile BinHomeDao _binHomeDao;

  /**
   * Holds the BinTrendingDao that getStoreDao returns; this field and those below carry the
   * getter's name rather than their type's name.
   */
  private volatile BinTrendingDao _storeDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile CategoryDao _historyDao;

  private volatile HistoryDao _binTrendingDao;

  private volatile LanguageDao _detailStoreDao;

  private volatile BinDao _languageDao;

  private volatile ContentDao _detailBinDao;

  /**
   * Double-checked locking: the fast path returns an existing DAO without locking; otherwise it
   * locks on this database and rechecks the field, so two threads racing on first use still share
   * one BinHomeDaoImpl. The other seven getters repeat this pattern with their own field and
   * class.
   */
  @Override
  public BinHomeDao getBinHomeDao() {
    if (_binHomeDao != null) {
      return _binHomeDao;
    } else {
      synchronized(this) {
        if(_binHomeDao == null) {
          _binHomeDao = new BinHomeDaoImpl(this);
        }
        return _binHomeDao;
      }
    }
  }

  @Override
  public BinTrendingDao getStoreDao() {
    if (_storeDao != null) {
      return _storeDao;
    } else {
      synchronized(this) {
        if(_storeDao == null) {
          _storeDao = new BinTrendingDaoImpl(this);
        }
        return _storeDao;
      }
    }
  }

  @Override
  public BookmarkDao getBookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDaoImpl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  /**
   * Returns a DetailStoreDaoImpl typed as CategoryDao; getRequiredTypeConverters pairs the same
   * interface and class, so a change here needs the same change there.
   */
  @Override
  public CategoryDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new DetailStoreDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public HistoryDao getBinTrendingDao() {
    if (_binTrendingDao != null) {
      return _binTrendingDao;
    } else {
      synchronized(this) {
        if(_binTrendingDao == null) {
          _binTrendingDao = new HistoryDaoImpl(this);
        }
        return _binTrendingDao;
      }
    }
  }

  @Override
  public LanguageDao getDetailStoreDao() {
    if (_detailStoreDao != null) {
      return _detailStoreDao;
    } else {
      synchronized(this) {
        if(_detailStoreDao == null) {
          _detailStoreDao = new LanguageDaoImpl(this);
        }
        return _detailStoreDao;
      }
    }
  }

  @Override
  public BinDao getLanguageDao() {
    if (_languageDao != null) {
      return _languageDao;
    } else {
      synchronized(this) {
        if(_languageDao == null) {
          _languageDao = new BinDaoImpl(this);
        }
        return _languageDao;
      }
    }
  }

  /**
   * Builds a StoreModelDao for the ContentDao type; as with every getter here, that object lives
   * as long as this database instance.
   */
  @Override
  public ContentDao getDetailBinDao() {
    if (_detailBinDao != null) {
      return _detailBinDao;
    } else {
      synchronized(this) {
        if(_detailBinDao == null) {
          _detailBinDao = new StoreModelDao(this);
        }
        return _detailBinDao;
      }
    }
  }

  /**
   * Empties every table but keeps the schema, the identity row and the version, so the next open
   * needs no recreate or migration.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder; the builder in getInstance does not allow them, so callers must use a background
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All DELETEs share one transaction. If any fails, the exception skips
    // setTransactionSuccessful and the endTransaction in finally rolls back, so either every table
    // is cleared or none is.
    try {
      super.beginTransaction();
      // This list must name the same eight tables as createAllTables; a table left out of it would
      // keep its rows after a clear.
      for (String _table : new String[]{"tableBinHomeModel","tableStoreModel","tableBookmarkModel","tableHistoryModel","tableBinTrendingModel","tableDetailStoreModel","tableLanguageModel","tableDetailBinModel"}) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Gives Room the eight tables whose writes it tracks, so that queries observing one of them
   * learn when its data changes. Both maps are empty because the schema has no FTS shadow tables
   * and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tableBinHomeModel","tableStoreModel","tableBookmarkModel","tableHistoryModel","tableBinTrendingModel","tableDetailStoreModel","tableLanguageModel","tableDetailBinModel");
  }

  /**
   * Builds the SupportSQLiteOpenHelper that owns the connection. The Room callback made here
   * decides what happens when a file is new, has an older version, or is simply reopened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version stored in the file. If it is raised without a Migration, the
    // builder's fallbackToDestructiveMigration sends the open down the destructive path, which
    // calls dropAllTables and then createAllTables and loses every row.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement a no-op when the table already exists. The key is the
        // pair (link_bin, id_bin), so a second insert of the same pair meets a key conflict that
        // the DAO's conflict strategy must resolve; both key columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableBinHomeModel` (`array_tags` TEXT, `author` TEXT, `id_bin` TEXT NOT NULL, `link_bin` TEXT NOT NULL, `link_thumb` TEXT, `list_album` TEXT, `list_language` TEXT, PRIMARY KEY(`link_bin`, `id_bin`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableStoreModel` (`id_album` TEXT NOT NULL, `link_thumb` TEXT, `list_detail` TEXT, `size_max_detail_page` INTEGER NOT NULL, `title` TEXT NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`total`, `id_album`, `title`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableBookmarkModel` (`array_tags` TEXT, `author` TEXT, `id_bin` TEXT NOT NULL, `link_bin` TEXT NOT NULL, `link_thumb` TEXT, `list_album` TEXT, `list_language` TEXT, PRIMARY KEY(`link_bin`, `id_bin`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableHistoryModel` (`array_tags` TEXT, `author` TEXT, `id_bin` TEXT NOT NULL, `link_bin` TEXT NOT NULL, `link_thumb` TEXT, `list_album` TEXT, `list_language` TEXT, PRIMARY KEY(`link_bin`, `id_bin`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableBinTrendingModel` (`array_tags` TEXT, `author` TEXT, `id_bin` TEXT NOT NULL, `link_bin` TEXT NOT NULL, `link_thumb` TEXT, `list_album` TEXT, `list_language` TEXT, PRIMARY KEY(`link_bin`, `id_bin`))");
        // Has the same seven columns as the other bin tables plus three temp_ columns; the two
        // INTEGER ones are NOT NULL, while temp_page_store_link may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableDetailStoreModel` (`array_tags` TEXT, `author` TEXT, `id_bin` TEXT NOT NULL, `link_bin` TEXT NOT NULL, `link_thumb` TEXT, `list_album` TEXT, `list_language` TEXT, `temp_page_store_index` INTEGER NOT NULL, `temp_page_store_link` TEXT, `temp_type` INTEGER NOT NULL, PRIMARY KEY(`link_bin`, `id_bin`))");
        // Here size_max_detail_page is part of the key, so the same total and language with a
        // different page size is a separate row. In tableStoreModel the same column is outside the
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableLanguageModel` (`language` TEXT NOT NULL, `list_detail` TEXT, `size_max_detail_page` INTEGER NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`total`, `language`, `size_max_detail_page`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableDetailBinModel` (`array_tags` TEXT, `author` TEXT, `id_bin` TEXT NOT NULL, `link_bin` TEXT NOT NULL, `link_thumb` TEXT, `list_album` TEXT, `list_language` TEXT, PRIMARY KEY(`link_bin`, `id_bin`))");
        // room_master_table holds a single row, id 42, with the schema identity hash. On later
        // opens Room compares the stored hash with the hashes passed to RoomOpenHelper below and
        // refuses to open on a mismatch, so these strings must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '208f16d96b53f4b52869f680afec7ff1')");
      }

      // Runs on the destructive path before createAllTables. IF EXISTS lets it run on a file where
      // some tables are missing without failing.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tableBinHomeModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableStoreModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableBookmarkModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableHistoryModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableBinTrendingModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableDetailStoreModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableLanguageModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableDetailBinModel`");
        // mCallbacks holds the callbacks added on the Room builder and may be null when none were
        // added; the builder in getInstance adds none.
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called once, when the file has just been created and its tables built; it only passes the
      // event on to builder callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after the schema has been created or migrated and has passed
      // validation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection first, because DAO queries and the invalidation tracker both
        // work through mDatabase.
        MyRoomDatabase_Impl.this.mDatabase = _db;
        // Prepares the tracking of writes to the eight tables before any builder callback runs, so
        // it is already in place when those callbacks see the database.
        MyRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Left empty: with no FTS tables there are no sync triggers to restore after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Removes FTS sync triggers before migration code changes tables; this schema declares no
      // FTS tables, so there is nothing of its own to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table in a fixed order against the layout this class expects. The first
      // mismatch returns an invalid result that names the table, its entity class and both
      // layouts, and Room then refuses to open the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type affinity, NOT NULL flag, position in the primary key (0
        // for a column outside the key), default value and a source flag. Each must match the
        // CREATE TABLE statement for that table or validation fails.
        final HashMap<String, TableInfo.Column> _columnsTableBinHomeModel = new HashMap<String, TableInfo.Column>(7);
        _columnsTableBinHomeModel.put("array_tags", new TableInfo.Column("array_tags", "TEXT", false, 0, null, 1));
        _columnsTableBinHomeModel.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        // Key positions follow the PRIMARY KEY clause, not the column list. The clause reads
        // (link_bin, id_bin), so link_bin is 1 and id_bin is 2, even though id_bin comes first
        // among the columns.
        _columnsTableBinHomeModel.put("id_bin", new TableInfo.Column("id_bin", "TEXT", true, 2, null, 1));
        _columnsTableBinHomeModel.put("link_bin", new TableInfo.Column("link_bin", "TEXT", true, 1, null, 1));
        _columnsTableBinHomeModel.put("link_thumb", new TableInfo.Column("link_thumb", "TEXT", false, 0, null, 1));
        _columnsTableBinHomeModel.put("list_album", new TableInfo.Column("list_album", "TEXT", false, 0, null, 1));
        _columnsTableBinHomeModel.put("list_language", new TableInfo.Column("list_language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableBinHomeModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableBinHomeModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableBinHomeModel = new TableInfo("tableBinHomeModel", _columnsTableBinHomeModel, _foreignKeysTableBinHomeModel, _indicesTableBinHomeModel);
        final TableInfo _existingTableBinHomeModel = TableInfo.read(_db, "tableBinHomeModel");
        // The comparison covers columns, foreign keys and indices. Both expected sets are empty
        // here, so an index or foreign key added to the file by hand would also fail the check.
        if (! _infoTableBinHomeModel.equals(_existingTableBinHomeModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableBinHomeModel(com.ralrenia.miband4.models.table_room.BinHomeModel).\n"
                  + " Expected:\n" + _infoTableBinHomeModel + "\n"
                  + " Found:\n" + _existingTableBinHomeModel);
        }
        // The map is sized for the six columns of tableStoreModel.
        final HashMap<String, TableInfo.Column> _columnsTableStoreModel = new HashMap<String, TableInfo.Column>(6);
        _columnsTableStoreModel.put("id_album", new TableInfo.Column("id_album", "TEXT", true, 2, null, 1));
        _columnsTableStoreModel.put("link_thumb", new TableInfo.Column("link_thumb", "TEXT", false, 0, null, 1));
        _columnsTableStoreModel.put("list_detail", new TableInfo.Column("list_detail", "TEXT", false, 0, null, 1));
        _columnsTableStoreModel.put("size_max_detail_page", new TableInfo.Column("size_max_detail_page", "INTEGER", true, 0, null, 1));
        _columnsTableStoreModel.put("title", new TableInfo.Column("title", "TEXT", true, 3, null, 1));
        // Traced against its CREATE statement, PRIMARY KEY(total, id_album, title) gives total 1,
        // id_album 2 and title 3. size_max_detail_page is NOT NULL but has position 0 because it
        // is not a key column.
        _columnsTableStoreModel.put("total", new TableInfo.Column("total", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableStoreModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableStoreModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableStoreModel = new TableInfo("tableStoreModel", _columnsTableStoreModel, _foreignKeysTableStoreModel, _indicesTableStoreModel);
        final TableInfo _existingTableStoreModel = TableInfo.read(_db, "tableStoreModel");
        if (! _infoTableStoreModel.equals(_existingTableStoreModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableStoreModel(com.ralrenia.miband4.models.table_room.StoreModel).\n"
                  + " Expected:\n" + _infoTableStoreModel + "\n"
                  + " Found:\n" + _existingTableStoreModel);
        }
        final HashMap<String, TableInfo.Column> _columnsTableBookmarkModel = new HashMap<String, TableInfo.Column>(7);
        _columnsTableBookmarkModel.put("array_tags", new TableInfo.Column("array_tags", "TEXT", false, 0, null, 1));
        _columnsTableBookmarkModel.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsTableBookmarkModel.put("id_bin", new TableInfo.Column("id_bin", "TEXT", true, 2, null, 1));
        _columnsTableBookmarkModel.put("link_bin", new TableInfo.Column("link_bin", "TEXT", true, 1, null, 1));
        _columnsTableBookmarkModel.put("link_thumb", new TableInfo.Column("link_thumb", "TEXT", false, 0, null, 1));
        _columnsTableBookmarkModel.put("list_album", new TableInfo.Column("list_album", "TEXT", false, 0, null, 1));
        _columnsTableBookmarkModel.put("list_language", new TableInfo.Column("list_language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableBookmarkModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableBookmarkModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableBookmarkModel = new TableInfo("tableBookmarkModel", _columnsTableBookmarkModel, _foreignKeysTableBookmarkModel, _indicesTableBookmarkModel);
        final TableInfo _existingTableBookmarkModel = TableInfo.read(_db, "tableBookmarkModel");
        if (! _infoTableBookmarkModel.equals(_existingTableBookmarkModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableBookmarkModel(com.ralrenia.miband4.models.table_room.BookmarkModel).\n"
                  + " Expected:\n" + _infoTableBookmarkModel + "\n"
                  + " Found:\n" + _existingTableBookmarkModel);
        }
        final HashMap<String, TableInfo.Column> _columnsTableHistoryModel = new HashMap<String, TableInfo.Column>(7);
        _columnsTableHistoryModel.put("array_tags", new TableInfo.Column("array_tags", "TEXT", false, 0, null, 1));
        _columnsTableHistoryModel.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsTableHistoryModel.put("id_bin", new TableInfo.Column("id_bin", "TEXT", true, 2, null, 1));
        _columnsTableHistoryModel.put("link_bin", new TableInfo.Column("link_bin", "TEXT", true, 1, null, 1));
        _columnsTableHistoryModel.put("link_thumb", new TableInfo.Column("link_thumb", "TEXT", false, 0, null, 1));
        _columnsTableHistoryModel.put("list_album", new TableInfo.Column("list_album", "TEXT", false, 0, null, 1));
        _columnsTableHistoryModel.put("list_language", new TableInfo.Column("list_language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableHistoryModel = new TableInfo("tableHistoryModel", _columnsTableHistoryModel, _foreignKeysTableHistoryModel, _indicesTableHistoryModel);
        final TableInfo _existingTableHistoryModel = TableInfo.read(_db, "tableHistoryModel");
        if (! _infoTableHistoryModel.equals(_existingTableHistoryModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableHistoryModel(com.ralrenia.miband4.models.table_room.HistoryModel).\n"
                  + " Expected:\n" + _infoTableHistoryModel + "\n"
                  + " Found:\n" + _existingTableHistoryModel);
        }
        final HashMap<String, TableInfo.Column> _columnsTableBinTrendingModel = new HashMap<String, TableInfo.Column>(7);
        _columnsTableBinTrendingModel.put("array_tags", new TableInfo.Column("array_tags", "TEXT", false, 0, null, 1));
        _columnsTableBinTrendingModel.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsTableBinTrendingModel.put("id_bin", new TableInfo.Column("id_bin", "TEXT", true, 2, null, 1));
        _columnsTableBinTrendingModel.put("link_bin", new TableInfo.Column("link_bin", "TEXT", true, 1, null, 1));
        _columnsTableBinTrendingModel.put("link_thumb", new TableInfo.Column("link_thumb", "TEXT", false, 0, null, 1));
        _columnsTableBinTrendingModel.put("list_album", new TableInfo.Column("list_album", "TEXT", false, 0, null, 1));
        _columnsTableBinTrendingModel.put("list_language", new TableInfo.Column("list_language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableBinTrendingModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableBinTrendingModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableBinTrendingModel = new TableInfo("tableBinTrendingModel", _columnsTableBinTrendingModel, _foreignKeysTableBinTrendingModel, _indicesTableBinTrendingModel);
        final TableInfo _existingTableBinTrendingModel = TableInfo.read(_db, "tableBinTrendingModel");
        if (! _infoTableBinTrendingModel.equals(_existingTableBinTrendingModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableBinTrendingModel(com.ralrenia.miband4.models.table_room.BinTrendingModel).\n"
                  + " Expected:\n" + _infoTableBinTrendingModel + "\n"
                  + " Found:\n" + _existingTableBinTrendingModel);
        }
        // Ten entries: the seven shared bin columns plus the three temp_ columns, with the map
        // sized to match.
        final HashMap<String, TableInfo.Column> _columnsTableDetailStoreModel = new HashMap<String, TableInfo.Column>(10);
        _columnsTableDetailStoreModel.put("array_tags", new TableInfo.Column("array_tags", "TEXT", false, 0, null, 1));
        _columnsTableDetailStoreModel.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsTableDetailStoreModel.put("id_bin", new TableInfo.Column("id_bin", "TEXT", true, 2, null, 1));
        _columnsTableDetailStoreModel.put("link_bin", new TableInfo.Column("link_bin", "TEXT", true, 1, null, 1));
        _columnsTableDetailStoreModel.put("link_thumb", new TableInfo.Column("link_thumb", "TEXT", false, 0, null, 1));
        _columnsTableDetailStoreModel.put("list_album", new TableInfo.Column("list_album", "TEXT", false, 0, null, 1));
        _columnsTableDetailStoreModel.put("list_language", new TableInfo.Column("list_language", "TEXT", false, 0, null, 1));
        _columnsTableDetailStoreModel.put("temp_page_store_index", new TableInfo.Column("temp_page_store_index", "INTEGER", true, 0, null, 1));
        _columnsTableDetailStoreModel.put("temp_page_store_link", new TableInfo.Column("temp_page_store_link", "TEXT", false, 0, null, 1));
        _columnsTableDetailStoreModel.put("temp_type", new TableInfo.Column("temp_type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableDetailStoreModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableDetailStoreModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableDetailStoreModel = new TableInfo("tableDetailStoreModel", _columnsTableDetailStoreModel, _foreignKeysTableDetailStoreModel, _indicesTableDetailStoreModel);
        final TableInfo _existingTableDetailStoreModel = TableInfo.read(_db, "tableDetailStoreModel");
        if (! _infoTableDetailStoreModel.equals(_existingTableDetailStoreModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableDetailStoreModel(com.ralrenia.miband4.models.table_room.DetailStoreModel).\n"
                  + " Expected:\n" + _infoTableDetailStoreModel + "\n"
                  + " Found:\n" + _existingTableDetailStoreModel);
        }
        // The key order total, language, size_max_detail_page gives positions 1, 2 and 3;
        // list_detail is the only nullable column in this table.
        final HashMap<String, TableInfo.Column> _columnsTableLanguageModel = new HashMap<String, TableInfo.Column>(4);
        _columnsTableLanguageModel.put("language", new TableInfo.Column("language", "TEXT", true, 2, null, 1));
        _columnsTableLanguageModel.put("list_detail", new TableInfo.Column("list_detail", "TEXT", false, 0, null, 1));
        _columnsTableLanguageModel.put("size_max_detail_page", new TableInfo.Column("size_max_detail_page", "INTEGER", true, 3, null, 1));
        _columnsTableLanguageModel.put("total", new TableInfo.Column("total", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableLanguageModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableLanguageModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableLanguageModel = new TableInfo("tableLanguageModel", _columnsTableLanguageModel, _foreignKeysTableLanguageModel, _indicesTableLanguageModel);
        final TableInfo _existingTableLanguageModel = TableInfo.read(_db, "tableLanguageModel");
        if (! _infoTableLanguageModel.equals(_existingTableLanguageModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableLanguageModel(com.ralrenia.miband4.models.table_room.LanguageModel).\n"
                  + " Expected:\n" + _infoTableLanguageModel + "\n"
                  + " Found:\n" + _existingTableLanguageModel);
        }
        final HashMap<String, TableInfo.Column> _columnsTableDetailBinModel = new HashMap<String, TableInfo.Column>(7);
        _columnsTableDetailBinModel.put("array_tags", new TableInfo.Column("array_tags", "TEXT", false, 0, null, 1));
        _columnsTableDetailBinModel.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsTableDetailBinModel.put("id_bin", new TableInfo.Column("id_bin", "TEXT", true, 2, null, 1));
        _columnsTableDetailBinModel.put("link_bin", new TableInfo.Column("link_bin", "TEXT", true, 1, null, 1));
        _columnsTableDetailBinModel.put("link_thumb", new TableInfo.Column("link_thumb", "TEXT", false, 0, null, 1));
        _columnsTableDetailBinModel.put("list_album", new TableInfo.Column("list_album", "TEXT", false, 0, null, 1));
        _columnsTableDetailBinModel.put("list_language", new TableInfo.Column("list_language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableDetailBinModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableDetailBinModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableDetailBinModel = new TableInfo("tableDetailBinModel", _columnsTableDetailBinModel, _foreignKeysTableDetailBinModel, _indicesTableDetailBinModel);
        final TableInfo _existingTableDetailBinModel = TableInfo.read(_db, "tableDetailBinModel");
        if (! _infoTableDetailBinModel.equals(_existingTableDetailBinModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableDetailBinModel(com.ralrenia.miband4.models.table_room.DetailBinModel).\n"
                  + " Expected:\n" + _infoTableDetailBinModel + "\n"
                  + " Found:\n" + _existingTableDetailBinModel);
        }
        // Reached only when all eight tables compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "208f16d96b53f4b52869f680afec7ff1", "bc5f4e3f06d8f3d9613144604063f638");
    // Names the file with the name given to the builder, "_BIN_2_0" appended to the resolved app
    // name in getInstance, and attaches the Room callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration Room assembled, so the builder, not this method,
    // chooses the SQLite implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No auto-migrations are declared, and the builder in getInstance adds no manual ones, so a
   * version change is handled only by the destructive fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Empty set: no auto-migration needs a spec object, so the builder is not required to supply
   * any.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so that Room can
   * check them against converters given on the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry must pair the interface with the same class that its getter creates; for example,
    // CategoryDao is paired with DetailStoreDaoImpl and ContentDao with StoreModelDao.
    _typeConvertersMap.put(BinHomeDao.class, BinHomeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BinTrendingDao.class, BinTrendingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, DetailStoreDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LanguageDao.class, LanguageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BinDao.class, BinDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContentDao.class, StoreModelDao.getRequiredConverters());
    return _typeConvertersMap;
  }
}

/*
 * Supplies the concrete database: it lazily creates one MoreAppDaoImpl, names tableMoreAppModel as
 * its only table, and builds an open helper whose callbacks create or drop that table and relay
 * each event to the callbacks held in g. The helper also checks an existing table against the
 * expected four-column layout. The helper configuration is assembled from the configuration
 * object's fields and handed to its factory in f.
 */
package com.ralrenia.miband4.data.room_sqlite;

import androidx.room.c0;
import androidx.room.j0;
import androidx.room.r0;
import androidx.room.t0;

import c.t.a.g_2;
import c.t.a.h_2;

import com.ralrenia.miband4.data.room_sqlite.dao.MoreAppDao;
import com.ralrenia.miband4.data.room_sqlite.dao.MoreAppDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MyOtherRoomDatabase_Impl extends MyOtherRoomDatabase {
   /**
    * Volatile, so the lock-free read in getMoreAppDao sees a fully constructed DAO once another
    * thread has published it.
    */
   private volatile MoreAppDao moreAppDao;

   @Override
   public MoreAppDao getMoreAppDao() {
      // Fast path without locking; the second null check inside the lock ensures at most one
      // MoreAppDaoImpl per database object, even when two threads race here.
      if (this.moreAppDao != null) {
         return this.moreAppDao;
      } else {
         synchronized(this) {
            if (this.moreAppDao == null) {
               this.moreAppDao = new MoreAppDaoImpl(this);
            }

            return this.moreAppDao;
         }
      }
   }

   @Override
   protected j0 e() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // tableMoreAppModel is the only table name passed, with empty maps for the other two
      // arguments.
      return new j0(this, shadowTables, viewTables, "tableMoreAppModel");
   }

   @Override
   protected h_2 f(c0 configuration) {
      t0 openHelper = new t0(configuration, new t0.a(1) {
         @Override
         public void a(g_2 db) {
            // package_android is the NOT NULL primary key; the other three columns are nullable
            // TEXT.
            db.execSQL("CREATE TABLE IF NOT EXISTS `tableMoreAppModel` (`package_android` TEXT NOT NULL, `package_ios` TEXT, `link_image` TEXT, `title_app` TEXT, PRIMARY KEY(`package_android`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 stores the same hash string that is passed as the first trailing argument
            // below, so the stored and expected values match.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6eb0b570526c2c71c81fe73b91fa85c')");
         }

         @Override
         public void b(g_2 db) {
            // The table is dropped first, then each callback in g gets b(db), in list order.
            db.execSQL("DROP TABLE IF EXISTS `tableMoreAppModel`");
            if (MyOtherRoomDatabase_Impl.this.g != null) {
               int size = MyOtherRoomDatabase_Impl.this.g.size();

               for(int i = 0; i < size; ++i) {
                  ((r0.b_2)MyOtherRoomDatabase_Impl.this.g.get(i)).b(db);
               }
            }

         }

         @Override
         protected void c(g_2 db) {
            // g may be null when no callbacks were registered; in that case nothing is notified.
            if (MyOtherRoomDatabase_Impl.this.g != null) {
               int size = MyOtherRoomDatabase_Impl.this.g.size();

               for(int i = 0; i < size; ++i) {
                  ((r0.b_2)MyOtherRoomDatabase_Impl.this.g.get(i)).a(db);
               }
            }

         }

         @Override
         public void d(g_2 db) {
            // The database is stored in a_4 and passed to t(db) before any callback in g receives
            // c(db).
            MyOtherRoomDatabase_Impl.this.a_4 = db;
            MyOtherRoomDatabase_Impl.this.t(db);
            if (MyOtherRoomDatabase_Impl.this.g != null) {
               int size = MyOtherRoomDatabase_Impl.this.g.size();

               for(int i = 0; i < size; ++i) {
                  ((r0.b_2)MyOtherRoomDatabase_Impl.this.g.get(i)).c(db);
               }
            }

         }

         // Nothing is done at this point.
         @Override
         public void e(g_2 db) {
         }

         @Override
         public void f(g_2 db) {
            androidx.room.b1.c_2.a(db);
         }

         @Override
         protected t0.b_2 g(g_2 db) {
            HashMap columns = new HashMap(4);
            // For package_android, true and 1 match NOT NULL and PRIMARY KEY at column one in the
            // CREATE statement; the others use false and 0 because they are nullable and not part
            // of the key.
            columns.put("package_android", new androidx.room.b1.g_2.a("package_android", "TEXT", true, 1, (String)null, 1));
            columns.put("package_ios", new androidx.room.b1.g_2.a("package_ios", "TEXT", false, 0, (String)null, 1));
            columns.put("link_image", new androidx.room.b1.g_2.a("link_image", "TEXT", false, 0, (String)null, 1));
            columns.put("title_app", new androidx.room.b1.g_2.a("title_app", "TEXT", false, 0, (String)null, 1));
            HashSet foreignKeys = new HashSet(0);
            HashSet indices = new HashSet(0);
            androidx.room.b1.g_2 expected = new androidx.room.b1.g_2("tableMoreAppModel", columns, foreignKeys, indices);
            // The live table is read from db under the same name, and equals compares columns,
            // foreign keys and indices; any difference gives a false result whose message prints
            // both descriptions.
            androidx.room.b1.g_2 existing = androidx.room.b1.g_2.a(db, "tableMoreAppModel");
            if (!expected.equals(existing)) {
               return new t0.b_2(false, "tableMoreAppModel(com.ralrenia.miband4.models.table_room.MoreAppTableModel).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
            } else {
               return new t0.b_2(true, (String)null);
            }
         }
      }, "b6eb0b570526c2c71c81fe73b91fa85c", "60b952c5da7ecf6eb90aba9ed484d9a4");
      // The builder takes configuration.b, then configuration.c and the open helper, and
      // configuration.a builds the result from that config.
      h_2.b_2.a configBuilder = h_2.b_2.a(configuration.b);
      configBuilder.c(configuration.c);
      configBuilder.b(openHelper);
      h_2.b_2 helperConfig = configBuilder.a();
      return configuration.a.a(helperConfig);
   }

   @Override
   public List<androidx.room.a1.b_2> h(Map<Class<? extends androidx.room.a1.a>, androidx.room.a1.a> autoMigrationSpecs) {
      // Always an empty list, whatever the spec map holds.
      return Arrays.asList();
   }

   @Override
   public Set<Class<? extends androidx.room.a1.a>> m() {
      return new HashSet();
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> n() {
      HashMap typeConverters = new HashMap();
      // Maps the DAO interface to whatever converter classes MoreAppDaoImpl reports as required.
      typeConverters.put(MoreAppDao.class, MoreAppDaoImpl.getRequiredConverters());
      return typeConverters;
   }
}

/*
 * Keeps one database object for the whole process, built on the first call that passes a non-null
 * context, using the application context and a file name made by hashing the dotted application id
 * with its dots removed and appending "_OAPP_1_0".
 */
package com.ralrenia.miband4.data.room_sqlite;

import android.content.Context;

import androidx.room.q0;
import androidx.room.r0;

import com.ralrenia.miband4.data.room_sqlite.dao.MoreAppDao;
import com.ralrenia.miband4.utils.NameHasher;

public abstract class MyOtherRoomDatabase extends r0 {
   private static MyOtherRoomDatabase instance;

   static MyOtherRoomDatabase getInstance(Context context) {
      synchronized (MyOtherRoomDatabase.class) {
         if (instance == null) {
            synchronized (MyOtherRoomDatabase.class) {
               // With a null context and no instance yet, nothing is built and null is returned,
               // so a later call with a context can still create it.
               if (instance == null && context != null) {
                  // the database file name is built from the application id
                  r0.a builder = q0.a(context.getApplicationContext(), MyOtherRoomDatabase.class, NameHasher.getInstance().hash("com.ralrenia.miband4".replace(".", "")) + "_OAPP_1_0");
                  builder.e();
                  instance = (MyOtherRoomDatabase)builder.d();
               }
            }
         }

         return instance;
      }
   }

   public abstract MoreAppDao getMoreAppDao();
}

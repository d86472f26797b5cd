package com.ralrenia.miband4.data.room_sqlite;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.store.dao.BinDao;
import app.store.dao.BinHomeDao;
import app.store.dao.BinTrendingDao;
import app.store.dao.BookmarkDao;
import app.store.dao.CategoryDao;
import app.store.dao.ContentDao;
import app.store.dao.HistoryDao;
import app.store.dao.LanguageDao;

import util.StringResolver;

/**
 * Database singleton; the instance is built once per process by getInstance and then reused by
 * every caller.
 */
public abstract class MyRoomDatabase extends RoomDatabase {

    private static MyRoomDatabase instance;

    /**
     * Singleton design pattern. If needed, create new instance of MyRoomDatabase; otherwise, return old instance.
     *
     * @param context any context; its application context is used. May be null once an instance exists.
     * @return an instance of MyRoomDatabase, or null if none exists yet and context is null.
     */
    static synchronized MyRoomDatabase getInstance(Context context) {

        if (instance == null) {

            synchronized (MyRoomDatabase.class) {

                // A null context leaves instance null, so a later call with a context can still
                // create it.
                if (instance == null && context != null) {

                    // The application context is kept so the long-lived singleton never holds on
                    // to an activity.
                    Context appContext = context.getApplicationContext();
                    // Database file name is derived from the app's package name.
                    String appName = StringResolver.getInstance().resolve("com.ralrenia.miband4".replace(".", ""));

                    // Changing the name or the _BIN_2_0 suffix opens a different file, leaving
                    // rows in the old one unreachable.
                    instance = Room.databaseBuilder(appContext, MyRoomDatabase.class,
                                    appName + "_BIN_2_0")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }

        return instance;
    }

    public abstract BinHomeDao getBinHomeDao();

    public abstract BinTrendingDao getStoreDao();

    public abstract BookmarkDao getBookmarkDao();

    public abstract CategoryDao getHistoryDao();

    public abstract HistoryDao getBinTrendingDao();

    public abstract LanguageDao getDetailStoreDao();

    public abstract BinDao getLanguageDao();

    public abstract ContentDao getDetailBinDao();

}

/*
 * Gives the app one access point to its local database: it takes eight DAOs from MyRoomDatabase at
 * construction and exposes writes and reads over them. Each public write (the save methods,
 * clearAll, updateSetting) posts a private helper to the AppExecutors disk IO executor, so it
 * returns before the write runs. That helper skips the call when its DAO field is null. Public
 * reads return the DAO's LiveData at once, with no executor and no null check, so observers see
 * each background write once it lands.
 */
package com.ralrenia.miband4.data.room_sqlite;

import android.app.Application;

import androidx.lifecycle.LiveData;

import executor.AppExecutors;

import java.util.List;

import app.store.dao.BinDao;
import app.store.dao.BinHomeDao;
import app.store.dao.BinTrendingDao;
import app.store.dao.BookmarkDao;
import app.store.dao.CategoryDao;
import app.store.dao.ContentDao;
import app.store.dao.HistoryDao;
import app.store.dao.LanguageDao;

import model.BookmarkModel;
import model.BinEntity;
import model.HistoryEntity;
import model.ContentEntity;
import model.BinHomeModel;
import model.BinTrendingModel;
import model.CategoryModel;
import model.LanguageEntity;

public class RoomRepository {
    private final HistoryDao entryDao;
    private final BookmarkDao configDao;
    private final ContentDao pageDao;
    private final LanguageDao groupDao;
    private final BinHomeDao albumDao;
    private final BinTrendingDao trackDao;
    private final BinDao detailDao;
    private final CategoryDao itemDao;
    /**
     * One executor per repository instance, created with the object; every write in this class
     * goes through its disk IO executor and never runs on the caller's thread.
     */
    private final AppExecutors executor = new AppExecutors();

    public RoomRepository(Application application) {
        // All DAO fields come from this one database object, assigned in the constructor so they
        // can stay final.
        MyRoomDatabase db = MyRoomDatabase.getInstance(application);
        albumDao = db.getBinHomeDao();
        pageDao = db.getDetailBinDao();
        configDao = db.getBookmarkDao();
        entryDao = db.getBinTrendingDao();
        trackDao = db.getStoreDao();
        itemDao = db.getHistoryDao();
        detailDao = db.getLanguageDao();
        groupDao = db.getDetailStoreDao();
    }

    /**
     * A null DAO makes the write a silent no-op; the caller gets no signal either way, since the
     * caller has already returned by the time this runs.
     */
    private void insertAlbums(List<BinHomeModel> albums) {
        if (albumDao != null) {
            albumDao.replaceAll(albums);
        }
    }

    private void insertTracks(List<BinTrendingModel> items) {
        if (trackDao != null) {
            trackDao.replaceAll(items);
        }
    }

    private void insertItems(List<CategoryModel> songs) {
        if (itemDao != null) {
            itemDao.replaceAll(songs);
        }
    }

    private void insertGroups(List<LanguageEntity> details) {
        if (groupDao != null) {
            groupDao.replaceAll(details);
        }
    }

    private void insertPages(List<ContentEntity> samples) {
        if (pageDao != null) {
            // Pages use insertOrUpdateAll while the list tables above use replaceAll, so the two
            // kinds of table are written through different DAO calls.
            pageDao.insertOrUpdateAll(samples);
        }
    }

    private void insertDetails(List<BinEntity> bins) {
        if (detailDao != null) {
            detailDao.insert(bins);
        }
    }

    /**
     * Only the history DAO is cleared; bookmarks, albums, tracks, categories, languages, pages and
     * details stay as they are.
     */
    private void clearEntries() {
        if (entryDao != null) {
            entryDao.clear();
        }
    }

    /**
     * Both arguments go to the bookmark DAO's delete, so the rows matching the id and status pair
     * are removed rather than changed.
     */
    private void updateName(String idSong, String status) {
        if (configDao != null) {
            configDao.delete(idSong, status);
        }
    }

    private void insertConfig(BookmarkModel c) {
        if (configDao != null) {
            configDao.insert(c);
        }
    }

    private void insertEntry(HistoryEntity h) {
        if (entryDao != null) {
            entryDao.insert(h);
        }
    }

    /**
     * Looks up one page by the three keys together; a caller that passes a different env value for
     * the same album and page gets a different row.
     */
    public LiveData<ContentEntity> getPage(String idAlbum, String page, String env) {
        return pageDao.observeByLinkAndType(idAlbum, page, env);
    }

    public LiveData<List<ContentEntity>> getPagesFor(String language) {
        return pageDao.observeByLanguage(language);
    }

    public void saveConfig(BookmarkModel c) {
        // The lambda captures the argument, and the insert runs later on the disk IO thread; a
        // list changed by the caller after this call may be stored in its changed form.
        executor.getDiskIO().execute(() -> insertConfig(c));
    }

    public void saveEntry(HistoryEntity h) {
        executor.getDiskIO().execute(() -> insertEntry(h));
    }

    public void saveAlbums(List<BinHomeModel> a) {
        executor.getDiskIO().execute(() -> insertAlbums(a));
    }

    public void saveTracks(List<BinTrendingModel> i) {
        executor.getDiskIO().execute(() -> insertTracks(i));
    }

    public void saveItems(List<CategoryModel> s) {
        executor.getDiskIO().execute(() -> insertItems(s));
    }

    public void saveGroups(List<LanguageEntity> d) {
        executor.getDiskIO().execute(() -> insertGroups(d));
    }

    public void savePages(List<ContentEntity> s) {
        executor.getDiskIO().execute(() -> insertPages(s));
    }

    /**
     * Faces that no list table holds, kept in tableDetailBinModel so that getDetail finds them.
     */
    public void saveDetails(List<BinEntity> bins) {
        executor.getDiskIO().execute(() -> insertDetails(bins));
    }

    public void clearAll() {
        // Only history is removed, so this is not a full reset of the stored data.
        executor.getDiskIO().execute(this::clearEntries);
    }

    public void updateSetting(String id_bon, String status) {
        // Reaches updateName, which deletes the matching bookmark.
        executor.getDiskIO().execute(() -> updateName(id_bon, status));
    }

    public LiveData<List<BookmarkModel>> getConfigs() {
        return configDao.getAll();
    }

    public LiveData<List<HistoryEntity>> getEntries() {
        return entryDao.observeAll();
    }

    public LiveData<List<BinHomeModel>> getAlbums() {
        return albumDao.getAll();
    }

    public LiveData<List<BinTrendingModel>> getTracks() {
        return trackDao.getAll();
    }

    /**
     * Both the id and the slot number select the rows, so the same id with another slot is a
     * separate result.
     */
    public LiveData<List<CategoryModel>> getItems(String sampleId, int slot) {
        return itemDao.getByKey(sampleId, slot);
    }

    public LiveData<List<ContentEntity>> getPages() {
        return pageDao.observeAll();
    }

    public LiveData<List<LanguageEntity>> getGroups() {
        return groupDao.observeAll();
    }

    public LiveData<BookmarkModel> getConfig(String id_track) {
        return configDao.getByIdBin(id_track);
    }

    public LiveData<LanguageEntity> getGroup(String albumId) {
        // The albumId argument is passed as the language key of observeByLanguage.
        return groupDao.observeByLanguage(albumId);
    }

    public LiveData<BinEntity> getDetail(String albumId, String page) {
        // Reads back rows written by saveDetails, matched on the id and link pair.
        return detailDao.observeByIdAndLink(albumId, page);
    }
}

/*
 * Storage contract for bookmarks: insert one, delete by id and link, and observe all bookmarks or
 * one by id.
 */
package app.store.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.BookmarkModel;

public interface BookmarkDao {

    void insert(BookmarkModel binHome);

    void delete(String id_bin, String link_bin);

    LiveData<List<BookmarkModel>> getAll();

    LiveData<BookmarkModel> getByIdBin(String id_bin);
}

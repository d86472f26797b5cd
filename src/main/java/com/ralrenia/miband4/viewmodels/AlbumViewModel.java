/*
 * Holds the page strip and the faces of one album in LiveData for the album screen, plus the first
 * face id per page. setAlbumRequest must come first, because switching albums wipes all three.
 * Faces published through setAlbumItems are first written through RoomRepository. Every setter
 * uses setValue, so it must be called on the main thread.
 */
package com.ralrenia.miband4.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;
import com.ralrenia.miband4.models.AlbumRequest;
import com.ralrenia.miband4.models.PageModel;
import com.ralrenia.miband4.models.album.AlbumItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BinEntity;

/**
 * An album of a language: the page strip and the faces of the page shown, kept in memory. The
 * faces also go into Room's detail table, where the download screen looks a tapped face up.
 */
public class AlbumViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final MutableLiveData<List<PageModel>> pages = new MutableLiveData<>();
    private final MutableLiveData<List<AlbumItem>> albumItems = new MutableLiveData<>();
    private final Map<Integer, String> firstItemIds = new HashMap<>();
    private AlbumRequest request;

    public AlbumViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    /**
     * The pages and faces answer one album: a request for another album drops the last one's.
     */
    public void setAlbumRequest(AlbumRequest albumRequest) {
        // Ids are compared as text, with String.valueOf turning a held null id into "null".
        // Another page of the same album keeps the pages, faces and first ids. The first request,
        // or one for a different album, clears all three before the new request is stored.
        if (request == null || !String.valueOf(request.getAlbumId()).equals(albumRequest.getAlbumId())) {
            pages.setValue(null);
            albumItems.setValue(null);
            firstItemIds.clear();
        }
        request = albumRequest;
    }

    public LiveData<List<PageModel>> getPages() {
        return pages;
    }

    public void setPages(List<PageModel> list) {
        pages.setValue(list);
    }

    public LiveData<List<AlbumItem>> getAlbumItems() {
        return albumItems;
    }

    public void setAlbumItems(List<AlbumItem> items) {
        // Saved before being published; the copy widens the element type, since a List<AlbumItem>
        // is not a List<BinEntity>.
        repository.saveDetails(new ArrayList<BinEntity>(items));
        albumItems.setValue(items);
    }

    public void setFirstItemId(String id, int page) {
        // One id per page; a later call for the same page replaces the earlier id.
        firstItemIds.put(page, id);
    }
}

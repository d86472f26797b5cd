/*
 * Backs the download screen with two streams from RoomRepository. The face detail follows the
 * selection shared through MeViewModel, and the bookmark follows whatever id loadBookmark sets.
 * Both are switchMaps, so a new selection or id swaps the Room query underneath while the screen
 * keeps observing the same LiveData.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import model.BinEntity;
import model.BookmarkModel;

/**
 * The download screen's face: the one selected through MeViewModel, and its bookmark.
 */
public class AppDetailViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final MutableLiveData<String> bookmarkId = new MutableLiveData<>();
    private final LiveData<BookmarkModel> bookmark;

    public AppDetailViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
        // Until loadBookmark has run once, bookmarkId holds no value and this stream emits
        // nothing.
        bookmark = Transformations.switchMap(bookmarkId, repository::getConfig);
    }

    /**
     * A new LiveData for each screen: one kept in this activity-wide model would first hand a new
     * screen the face shown before.
     */
    public LiveData<BinEntity> getDetail() {
        // selected is the pair sendEvent stores: index 0 is the id and index 1 is the link, and
        // both are passed on to the detail query.
        return Transformations.switchMap(MeViewModel.getSelected(),
                selected -> repository.getDetail(selected[0], selected[1]));
    }

    public LiveData<BookmarkModel> getBookmark() {
        return bookmark;
    }

    public void loadBookmark(String idBin) {
        bookmarkId.setValue(idBin);
    }
}

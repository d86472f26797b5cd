/*
 * Lists the bookmark rows through RoomListViewModel's getItems and writes to them: insert saves a
 * bookmark, and publishEvent passes the face's id and link to updateSetting.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import java.util.List;

import model.BookmarkModel;
import viewmodels.RoomListViewModel;

/**
 * The bookmarks (the Yours page): insert adds one, publishEvent removes the face's bookmark.
 */
public class YoursViewModel extends RoomListViewModel<BookmarkModel> {
    public YoursViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected LiveData<List<BookmarkModel>> load(RoomRepository repository) {
        return repository.getConfigs();
    }

    public void insert(BookmarkModel bookmark) {
        repository.saveConfig(bookmark);
    }

    public void publishEvent(String idBin, String linkBin) {
        // RoomRepositoryTest shows this call removing the bookmark with that id from getConfigs
        // while other bookmarks stay.
        repository.updateSetting(idBin, linkBin);
    }
}

/*
 * Binds the Store page's albums to RoomListViewModel: load hands over the repository's pages
 * stream, and setItems writes fetched albums back so observers of getItems see the new rows.
 */
package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import java.util.List;

import model.ContentEntity;

/**
 * The Store page's albums, merged into tableStoreModel.
 */
public class StoreViewModel extends RoomListViewModel<ContentEntity> {
    public StoreViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected LiveData<List<ContentEntity>> load(RoomRepository repository) {
        return repository.getPages();
    }

    public void setItems(List<ContentEntity> items) {
        repository.savePages(items);
    }
}

/*
 * Base for list pages. The constructor builds one RoomRepository and asks the subclass's load for
 * the list stream once; getItems then returns that same LiveData for as long as the model lives,
 * and subclasses write fetched lists through the shared repository.
 */
package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import java.util.List;

/**
 * A list page's view model: the page shows the table's rows through getItems, and a fetched list
 * goes into the table through setItems.
 */
public abstract class RoomListViewModel<T> extends AndroidViewModel {
    protected final RoomRepository repository;
    private final LiveData<List<T>> items;

    protected RoomListViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
        // load runs inside the base constructor, before any subclass field is initialized, so an
        // override must use only the repository it is given.
        items = load(repository);
    }

    protected abstract LiveData<List<T>> load(RoomRepository repository);

    public LiveData<List<T>> getItems() {
        return items;
    }
}

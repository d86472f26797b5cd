/*
 * Binds the New page's list to RoomListViewModel: load hands over the repository's albums stream,
 * and setItems writes a fetched list back; RoomRepositoryTest checks that a second save replaces
 * the first list.
 */
package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import java.util.List;

import model.BinHomeModel;

/**
 * The New page's faces, kept in tableBinHomeModel.
 */
public class NewPagesViewModel extends RoomListViewModel<BinHomeModel> {
    public NewPagesViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected LiveData<List<BinHomeModel>> load(RoomRepository repository) {
        return repository.getAlbums();
    }

    public void setItems(List<BinHomeModel> items) {
        repository.saveAlbums(items);
    }
}

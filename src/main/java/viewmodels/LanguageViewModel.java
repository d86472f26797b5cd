/*
 * Binds the language list to RoomListViewModel: load hands the repository's groups stream over
 * once, at construction, and setItems writes a fetched list back so observers of getItems see the
 * new rows.
 */
package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import java.util.List;

import model.LanguageEntity;

/**
 * The Languages page's languages, kept in tableLanguageModel.
 */
public class LanguageViewModel extends RoomListViewModel<LanguageEntity> {
    public LanguageViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected LiveData<List<LanguageEntity>> load(RoomRepository repository) {
        return repository.getGroups();
    }

    public void setItems(List<LanguageEntity> items) {
        repository.saveGroups(items);
    }
}

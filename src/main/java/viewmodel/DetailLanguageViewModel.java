/*
 * Holds a language screen's choices as LiveData and turns them into Room queries with switchMap:
 * selectLanguage drives getLanguageEntity, and setCurrentPage drives getCategories. setLanguages
 * and setCategories only write to the repository, and the rows come back through the derived
 * streams. Each getter builds a new chain over the same inputs.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import java.util.List;

import model.CategoryModel;
import model.LanguageEntity;
import model.PositionOffset;

/**
 * A language's screen: the language chosen, its row of the language table (with its pages), the
 * page shown and that page's faces, as stored in Room. Each getter gives a fresh view, so a screen
 * never starts from the value another screen saw last.
 */
public class DetailLanguageViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final MutableLiveData<String> language = new MutableLiveData<>();
    private final MutableLiveData<PositionOffset> currentPage = new MutableLiveData<>();

    public DetailLanguageViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    public void selectLanguage(String value) {
        language.setValue(value);
    }

    public LiveData<LanguageEntity> getLanguageEntity() {
        // getGroup looks the row up by the chosen language text; before selectLanguage runs, this
        // stream stays silent.
        return Transformations.switchMap(language, repository::getGroup);
    }

    public void setLanguages(List<LanguageEntity> languages) {
        repository.saveGroups(languages);
    }

    public void setCurrentPage(PositionOffset page) {
        currentPage.setValue(page);
    }

    public void setCategories(List<CategoryModel> categories) {
        repository.saveItems(categories);
    }

    public LiveData<List<CategoryModel>> getCategories() {
        // Items are fetched by the current page's link and index; a new setCurrentPage replaces
        // the query, so observers only ever get the latest page's list.
        return Transformations.switchMap(currentPage, p -> repository.getItems(p.link, p.index));
    }
}

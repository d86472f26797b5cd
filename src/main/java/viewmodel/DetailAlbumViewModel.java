/*
 * Holds a store album's choices as LiveData and derives Room queries from them with switchMap:
 * saveAlbum drives getPageLiveData, and selectPage drives getSongsLiveData. setPages and setSongs
 * only write to the repository, and the rows come back through the derived streams. Each call to a
 * getter builds a new chain over the same inputs.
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

import model.AlbumInfo;
import model.CategoryModel;
import model.ContentEntity;
import model.PositionOffset;

/**
 * A store album's screen: the album it was opened for, that album as the store table holds it
 * (with its pages), the page chosen and that page's faces, as stored in Room. Each getter gives a
 * fresh view, so a screen never starts from the value another screen saw last.
 */
public class DetailAlbumViewModel extends AndroidViewModel {
    private final RoomRepository repository;
    private final MutableLiveData<AlbumInfo> album = new MutableLiveData<>();
    private final MutableLiveData<PositionOffset> page = new MutableLiveData<>();

    public DetailAlbumViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    public void saveAlbum(AlbumInfo info) {
        album.setValue(info);
    }

    public LiveData<ContentEntity> getPageLiveData() {
        // The album row is matched by its id, thumbnail and title together, and nothing is emitted
        // until saveAlbum has run once.
        return Transformations.switchMap(album, a -> repository.getPage(a.id, a.thumbUrl, a.title));
    }

    public void selectPage(PositionOffset offset) {
        page.setValue(offset);
    }

    public LiveData<List<CategoryModel>> getSongsLiveData() {
        // Items are fetched by the page's link and its index, so the offset given to selectPage
        // must carry both; each new page swaps the query, so only the latest page's list reaches
        // observers.
        return Transformations.switchMap(page, p -> repository.getItems(p.link, p.index));
    }

    public void setSongs(List<CategoryModel> songs) {
        repository.saveItems(songs);
    }

    public void setPages(List<ContentEntity> pages) {
        repository.savePages(pages);
    }
}

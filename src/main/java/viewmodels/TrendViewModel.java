/*
 * Binds the Trend page's faces to RoomListViewModel: load hands over the repository's tracks
 * stream, and setItems writes a fetched list back so observers of getItems see the new rows.
 */
package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import java.util.List;

import model.BinTrendingModel;

/**
 * The Trend page's faces, kept in tableBinTrendingModel.
 */
public class TrendViewModel extends RoomListViewModel<BinTrendingModel> {
    public TrendViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected LiveData<List<BinTrendingModel>> load(RoomRepository repository) {
        return repository.getTracks();
    }

    public void setItems(List<BinTrendingModel> items) {
        repository.saveTracks(items);
    }
}

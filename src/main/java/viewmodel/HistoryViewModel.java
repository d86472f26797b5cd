/*
 * Gives a screen a write-only path into the history table: insert passes the entry to
 * RoomRepository.saveEntry, and nothing here reads it back.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import model.HistoryEntity;

/**
 * Saves the faces that were installed.
 */
public class HistoryViewModel extends AndroidViewModel {
    private final RoomRepository repository;

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        repository = new RoomRepository(application);
    }

    public void insert(HistoryEntity entry) {
        repository.saveEntry(entry);
    }
}

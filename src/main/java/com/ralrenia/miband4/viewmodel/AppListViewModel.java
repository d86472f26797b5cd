/*
 * Keeps the apps list in memory and publishes a copy of it through LiveData after every addition.
 */
package com.ralrenia.miband4.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrenia.miband4.data.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The other apps, held in memory: clearApps empties the list, setApps adds to it and tells the
 * observers.
 */
public class AppListViewModel extends ViewModel {
    private final List<AppItem> apps = new ArrayList<>();
    private final MutableLiveData<List<AppItem>> liveApps = new MutableLiveData<>();

    public LiveData<List<AppItem>> getApps() {
        return liveApps;
    }

    /**
     * Observers are not notified; the emptied list shows only with the next setApps.
     */
    public void clearApps() {
        apps.clear();
    }

    public void setApps(List<AppItem> list) {
        apps.addAll(list);
        // A fresh copy is published so a list an observer holds never changes later; setValue must
        // run on the main thread. Example: clearApps, setApps([a]), setApps([b]) publishes [a] and
        // then [a, b].
        liveApps.setValue(new ArrayList<>(apps));
    }
}

/*
 * Keeps the selection in a static LiveData, so every MeViewModel instance in any scope shares one
 * value, and AppDetailViewModel follows it through the package-private getter.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The face the user tapped, as (idBin, linkBin): every screen sends it here and the download
 * screen shows it.
 */
public class MeViewModel extends ViewModel {
    private static final MutableLiveData<String[]> SELECTED = new MutableLiveData<>();

    public void sendEvent(String idBin, String linkBin) {
        SELECTED.setValue(new String[]{idBin, linkBin});
    }

    static LiveData<String[]> getSelected() {
        return SELECTED;
    }
}

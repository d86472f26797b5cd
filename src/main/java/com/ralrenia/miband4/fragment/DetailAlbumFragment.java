/*
 * Shows one album's items in a four-column grid, one sub-page at a time. The ViewModel's page
 * LiveData drives it: a null page triggers a Remote Config fetch, then a store fetch whose pages
 * go back to the ViewModel. A non-null page gives the list of sub-pages, and the one at pageIndex
 * is fetched through PageRepository. Fetched items are offset, hashed and handed to the ViewModel,
 * whose songs LiveData feeds the adapter. The two hash fields let a list equal to the one last
 * shown go without a redraw, and the page dialog sets which sub-page loads next.
 */
package com.ralrenia.miband4.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralrenia.miband4.R;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.utils.GridLayoutManagerWrapper;

import adapter.SongAdapter;

import repositories.PageRepository;
import repositories.StoreRepository;

import java.util.ArrayList;
import java.util.List;

import com.ralrenia.miband4.databinding.DetailLanguageBinding;

import callback.ResultCallback;

import model.AlbumInfo;
import model.CategoryModel;
import model.ContentEntity;
import model.PositionOffset;

import app.skin.AppClickListener;
import app.skin.DebugLogger;
import app.skin.KeySorter;
import app.skin.ListHashCalculator;
import app.skin.SkinManager;

import viewmodel.DetailAlbumViewModel;

/**
 * Fragment displaying the detail view of a selected album.
 * <p>
 * It loads the album's items page by page, lets the user pick a page,
 * syncs with Firebase Remote Config and saves the album information.
 */
public class DetailAlbumFragment extends BaseFragment<DetailAlbumViewModel> {
    private SongAdapter adapter;
    DetailLanguageBinding binding;
    private int pageIndex;
    int selectedPage = 0;
    private String albumTitle;
    private String albumId;
    private String thumbUrl;
    /**
     * Hash of the last fetched sub-page. The starting values -2 and -1 differ from each other so
     * the first fetch is never taken for a repeat; clearData restores both.
     */
    private int lastPageHash = -2;
    /**
     * Hash of the last list the songs LiveData delivered, set after updateSongs has used the
     * previous value.
     */
    private int songsHash = -1;
    private List<PositionOffset> pageList = new ArrayList<>();
    /**
     * Copied from sizeMaxDetailPage; it sizes the page dialog and may differ from pageList.size().
     */
    private int pageCount = 1;

    /**
     * Example: B is shown and songsHash and lastPageHash both hold hash(B); the LiveData delivers
     * B again when the view is recreated. The hashes match and the sizes match, so only the
     * loading indicator is hidden. A list of a different size, or any list while the hashes
     * differ, is submitted.
     */
    private void updateSongs(List<CategoryModel> list) {
        if (adapter == null || adapter.getCurrentList() == null) {
            return;
        }

        List<CategoryModel> currentSongs = new ArrayList<>(adapter.getCurrentList());

        // If list is empty -> replace
        if (currentSongs.isEmpty()) {
            updateList(list);
            return;
        }

        // If hashes match -> optionally just stop loading
        if (songsHash == lastPageHash) {
            if (list == null || list.isEmpty() || list.size() == currentSongs.size()) {
                setLoading(false);
                return;
            }
        }
        // Otherwise, the data seems different -> update
        updateList(list);
    }

    private void loadPage(PositionOffset page) {
        // With no page to load, the indicator is shown and no fetch starts.
        if (page == null || getActivity() == null) {
            setLoading(true);
            return;
        }
        // Update page
        if (viewModel != null) viewModel.selectPage(page);

        String randomId = page.link;
        DebugLogger.getInstance().log(randomId);
        setLoading(true);
        PageRepository.fetch(getActivity(), randomId, new ResultCallback<List<CategoryModel>, Exception>() {
            @Override
            public void onSuccess(List<CategoryModel> songs) {
                setLoading(false);
                // An empty or null result hides the indicator and leaves lastPageHash unchanged.
                if (songs == null || songs.isEmpty()) {
                    return;
                }
                KeySorter.getInstance().applyOffsets(songs, page);
                // Hashed after the offsets are applied, so it is comparable with songsHash, which
                // hashes the list as the ViewModel delivered it.
                lastPageHash = ListHashCalculator.getInstance().hashDialElements(songs);
                // Re-fetching the sub-page already on screen gives the same hash, so nothing is
                // pushed and nothing redraws.
                if (lastPageHash != songsHash && viewModel != null) {
                    viewModel.setSongs(songs);
                }
            }

            @Override
            public void onError(Exception e) {
                showError(e);
                setLoading(false);
            }
        });
    }

    private void loadAlbumList() {
        if (getContext() == null) return;
        if (getActivity() == null) return;

        setLoading(true);
        // Read after refreshConfig in onRemoteConfigFetched, so it reflects the newly activated
        // config.
        String endpoint = SkinManager.getInstance().getApiUrl();
        StoreRepository.fetch(getActivity(), endpoint, new ResultCallback<List<ContentEntity>, Exception>() {
            @Override
            public void onSuccess(List<ContentEntity> items) {
                setLoading(false);
                // Only a non-empty result updates the ViewModel and re-saves the album info; an
                // empty one just hides the indicator.
                if (items != null && !items.isEmpty()) {
                    if (viewModel != null) viewModel.setPages(items);
                    saveAlbumInfo();
                }
            }

            @Override
            public void onError(Exception e) {
                showError(e);
                setLoading(false);
            }
        });
    }

    private void requestRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }


    private void setupListeners() {
        // Item click
        if (adapter != null) adapter.setOnItemClickListener(this::onItemClicked);
        // The adapter listener is set before this check, so it is attached even without a binding.
        if (binding == null) return;
        binding.btnBack.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() == null) return;
                getActivity().onBackPressed();
            }
        });
        binding.btnPage.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                showPageDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Every later use of binding, including from async callbacks, checks for null after this.
        binding = null;
        super.onDestroyView();
    }

    private void updateList(List<CategoryModel> list) {
        // Null input shows loading and submits nothing; an empty list is submitted and still
        // leaves loading shown; a non-empty list hides it.
        boolean isListInit = (list == null);
        if (!isListInit) {
            if (adapter != null) adapter.submitList(list);
            isListInit = list.isEmpty();
        }
        setLoading(isListInit);
    }

    @Override
    protected void initViews() {
    }

    private void readArguments() {
        // Without a bundle all three become empty strings; with a bundle, a missing key yields
        // null from getString.
        if (getArguments() != null) {
            this.albumId = getArguments().getString("idAlbum");
            this.albumTitle = getArguments().getString("titleAlbum");
            this.thumbUrl = getArguments().getString("link_thumb");
        } else {
            this.albumId = "";
            this.albumTitle = "";
            this.thumbUrl = "";
        }
    }

    private void setupViews() {
        if (binding == null) return;
        readArguments();
        applyTopPadding();
        // Kept across view recreation; only clearData, run from onDestroy, drops it.
        if (adapter == null) adapter = new SongAdapter();
        final int numCol = 4;
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.rvCategories.getContext(), numCol);
        binding.rvCategories.setLayoutManager(layoutManager);
        binding.rvCategories.setAdapter(adapter);
        setupListeners();
        binding.tvLanguage.setText(albumTitle);
        // Hidden until a page arrives whose sizeMaxDetailPage is above one.
        setPageButtonVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DetailLanguageBinding.inflate(inflater, container, false);
        // Runs before BaseFragment.onViewCreated, so viewModel may still be null here; setupViews
        // does not use it.
        setupViews();
        return binding.getRoot();
    }

    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            SkinManager.getInstance().refreshConfig();
            loadAlbumList();
        } else {
            // showTaskError reports only when the task carries an exception.
            showTaskError(task);
        }
    }

    private void onItemClicked(CategoryModel item) {
        if (item == null) return;
        openApp(item);
    }

    @Override
    protected void clearData() {
        // Resets both hashes to their distinct starting values and pageList to null, so a later
        // page load starts as if fresh.
        songsHash = -1;
        lastPageHash = -2;
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        pageList = null;
        pageIndex = 0;
    }

    @Override
    protected Class<DetailAlbumViewModel> getViewModelClass() {
        return DetailAlbumViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel == null) return;
        // Album info is saved every time a view is created, not only after a fetch.
        saveAlbumInfo();
        // Observe ViewModel data
        viewModel.getPageLiveData().observe(this.getViewLifecycleOwner(),
                currentPage -> onPageLoaded(currentPage));
        // Songs are tied to the view lifecycle, so they stop arriving once the view is destroyed.
        // The page observer above is tied to the view too, so a new view never adds a second one.
        viewModel.getSongsLiveData().observe(this.getViewLifecycleOwner(),
                songs -> onSongsChanged(songs));
    }

    private void onPageLoaded(ContentEntity currentPage) {
        pageList = new ArrayList<>();
        // A null page keeps the indicator on through the Remote Config and store fetches that
        // follow.
        setLoading(currentPage == null);
        setPageButtonVisible(false);
        if (currentPage == null) {
            requestRemoteConfig();
            return;
        }
        // Save paginate
        pageCount = currentPage.sizeMaxDetailPage;
        if (currentPage.listDetail != null && !currentPage.listDetail.isEmpty()) {
            pageList = currentPage.listDetail;
            // Example: pageIndex 3 with only 2 sub-pages falls back to 0, so the first sub-page
            // loads.
            if (pageList.size() <= pageIndex) pageIndex = 0;
            loadPage(pageList.get(pageIndex));
        }
        // Visibility follows sizeMaxDetailPage, not the number of entries in listDetail.
        setPageButtonVisible(currentPage.sizeMaxDetailPage > 1);
    }

    private void onSongsChanged(List<CategoryModel> songs) {
        // Send data to adapter
        updateSongs(songs);
        // Hashed after updateSongs, so updateSongs compared against the previous delivery's hash.
        songsHash = ListHashCalculator.getInstance().hashDialElements(songs);
    }

    private void onPageSelected(DialogInterface dialogInterface, int i) {
        // Only records the radio choice; nothing loads until the positive button.
        selectedPage = i;
    }

    private void onPageConfirmed(DialogInterface dialogInterface, int i) {
        // Load page
        pageIndex = selectedPage;
        if (pageList == null || pageList.isEmpty() || pageList.size() <= pageIndex)
            return;
        loadPage(pageList.get(pageIndex));
    }

    private void openApp(CategoryModel item) {
        if (item == null) return;

        if (getActivity() instanceof MainActivity) {
            // sendEvent runs before navigating, so the event is sent even when navigation then
            // throws.
            try {
                ((MainActivity) getActivity()).sendEvent(item.idBin, item.linkBin);
                NavHostFragment.findNavController(this)
                        .navigate(R.id.action_detailAlbumFragment_to_downloadAndOpenAppFragment);
            } catch (IllegalArgumentException | IllegalStateException e) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).showToastInBackground(getString(R.string.str_please_open_app_again));
                DebugLogger.getInstance().log("dm error:" + e);
            }
        }
    }

    private void saveAlbumInfo() {
        if (viewModel == null) return;
        // Built from the fragment arguments, so it may hold empty strings or nulls from
        // readArguments.
        AlbumInfo sc = new AlbumInfo();
        sc.id = albumId;
        sc.thumbUrl = thumbUrl;
        sc.title = albumTitle;
        viewModel.saveAlbum(sc);
    }

    private void applyTopPadding() {
        if (getActivity() == null) return;
        if (binding == null) return;
        // Requires a MainActivity host, like setLoading below.
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.layoutContainer.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setLoading(boolean loading) {
        // The indicator belongs to MainActivity, so any other caller toggling it affects this
        // screen too.
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).setLoadingVisible(loading);
    }

    private void setPageButtonVisible(boolean visible) {
        if (binding == null) return;
        binding.btnPage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void showPageDialog() {
        if (getActivity() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A choice left by a cancelled dialog does not carry over: the dialog opens on pageIndex.
        selectedPage = pageIndex;
        // Labels are zero-based: pageCount 3 gives Page 0, Page 1 and Page 2. A negative pageCount
        // would throw NegativeArraySizeException here.
        String[] dataArray = new String[pageCount];
        for (int i = 0; i < pageCount; i++)
            dataArray[i] = "Page " + i;
        builder.setTitle("Select Page:")
                .setSingleChoiceItems(dataArray, pageIndex,
                        (dialog, i) -> onPageSelected(dialog, i))
                .setPositiveButton(R.string.str_yes,
                        (dialog, i) -> onPageConfirmed(dialog, i))
                .setNegativeButton(R.string.str_no, null);
        builder.show();
    }
}

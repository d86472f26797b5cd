/*
 * Shows one album's items in a four-column grid, with a horizontal strip of page buttons.
 * onCreateView inflates the binding and setupViews reads the arguments and wires the adapters.
 * initViews sends an AlbumRequest to the view model and fetches remote config; only a successful
 * fetch starts loadAlbum. Its response fills the view model, whose LiveData, observed in
 * observeData, updates both adapters. selectedPage, totalPages and pages are shared between the
 * click handlers and the async callbacks. A page click changes selectedPage, empties the grid and
 * repeats the fetch.
 */
package com.ralrenia.miband4.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.ralrenia.miband4.R;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.adapters.LanguageAlbumAdapter;
import com.ralrenia.miband4.adapters.PageNumberAdapter;
import callback.ResultCallback;
import com.ralrenia.miband4.databinding.FragmentDetailAlbumBinding;
import com.ralrenia.miband4.loaders.AlbumLoader;
import com.ralrenia.miband4.models.AlbumRequest;
import com.ralrenia.miband4.models.DownloadInfo;
import com.ralrenia.miband4.models.PageModel;
import com.ralrenia.miband4.models.album.AlbumItem;
import com.ralrenia.miband4.models.response.AlbumResponse;
import com.ralrenia.miband4.utils.AlbumInfoMapper;
import com.ralrenia.miband4.utils.AppListCache;
import com.ralrenia.miband4.utils.GridLayoutManagerWrapper;
import app.skin.AppClickListener;
import com.ralrenia.miband4.viewmodels.AlbumViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailAlbumOfLanguageFragment extends BaseFragment<AlbumViewModel> {
    /**
     * Nulled in onDestroyView; every view-touching method checks it because task and loader
     * callbacks can arrive after the view is gone.
     */
    FragmentDetailAlbumBinding binding;
    private LanguageAlbumAdapter albumAdapter;
    private PageNumberAdapter pageAdapter;
    private String albumId;
    private String albumTitle;
    /**
     * Zero-based index of the shown page; requests, item tags and page marks all read it.
     */
    private int selectedPage = 0;
    /**
     * Stays 200 until a response for page 0 recomputes it in buildPages.
     */
    private int totalPages = 200;
    /**
     * Starts at 1; readArguments may overwrite it with 0 when "countAlbum" is absent, and
     * initViews restores it to at least 1.
     */
    private int albumCount = 1;
    private List<PageModel> pages = new ArrayList<>();

    @Override
    public void onDestroyView() {
        // Cleared before super so that late callbacks hit the null checks instead of a destroyed
        // view.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    protected void initViews() {
        if (binding == null) return;

        // Values of 0 or below become 1, so buildPages divides a positive count.
        albumCount = albumCount > 0 ? albumCount : 1;

        if (viewModel != null) {
            AlbumRequest albumRequest = new AlbumRequest();
            albumRequest.setAlbumId(albumId);
            albumRequest.setPage(selectedPage);

            viewModel.setAlbumRequest(albumRequest);
        }

        loadRemoteConfig();

        binding.tvTitle.setText(albumTitle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDetailAlbumBinding.inflate(inflater, container, false);

        setupViews();

        return binding.getRoot();
    }

    @Override
    protected void clearData() {
        if (albumAdapter != null) {
            // Released and nulled so setupViews builds fresh adapters for a new view.
            albumAdapter.release();
            albumAdapter = null;
        }

        if (pageAdapter != null) {
            pageAdapter.release();
            pageAdapter = null;
        }

        if (pages != null) {
            pages.clear();
            // Null until buildPages assigns a new list; page clicks check for null and are ignored
            // meanwhile.
            pages = null;
        }
    }

    @Override
    protected Class<AlbumViewModel> getViewModelClass() {
        return AlbumViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel == null) return;

        observeAlbums();

        viewModel.getPages().observe(getViewLifecycleOwner(), data -> {
            // Null or empty data leaves the page adapter's previous items in place.
            if (data != null && !data.isEmpty()) {
                if (pageAdapter != null) {
                    pageAdapter.setItems(data);
                }
            }

            if (binding == null) return;
            // Shown only with two or more pages; a single-page album hides the strip.
            binding.rvPages.setVisibility((data != null && data.size() > 1) ? View.VISIBLE : View.GONE);
        });
    }

    private void observeAlbums() {
        if (viewModel == null) return;
        viewModel.getAlbumItems().observe(getViewLifecycleOwner(), list -> {
            // Null or empty emissions are ignored, so the grid keeps its current items.
            if (list == null || list.isEmpty()) return;
            onAlbumsLoaded(list);
        });
    }

    private void onAlbumsLoaded(List<AlbumItem> list) {
        // Example: an empty adapter takes the list; an adapter holding 20 items replaces them with
        // a 12-item list; with 20 against 20 only the loader is hidden, because contents are not
        // compared.
        if (albumAdapter == null || albumAdapter.getItems() == null) return;

        List<AlbumItem> currentList = new ArrayList<>(albumAdapter.getItems());

        if (currentList.isEmpty()) {
            updateAlbumList(list);
        } else if (list != null && !list.isEmpty() && list.size() != currentList.size()) {
            updateAlbumList(list);
        } else {
            setLoading(false);
        }
    }

    private void updateAlbumList(List<AlbumItem> items) {
        // A null or empty list leaves the loader visible.
        boolean isEmpty = items == null;
        if (!isEmpty) {
            if (albumAdapter != null) {
                albumAdapter.setItems(items);
            }
            isEmpty = items.isEmpty();
        }

        setLoading(isEmpty);
    }

    private void loadRemoteConfig() {
        // loadAlbum runs only from the isSuccessful() branch below; other outcomes go to
        // showTaskError.
        Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();

        task.addOnCompleteListener(data -> {
            if (data.isSuccessful()) {
                // The cache is refreshed before loadAlbum reads getConfig, so the request uses the
                // newly activated values.
                AppListCache.getInstance().refresh();
                loadAlbum();
            } else {
                showTaskError(data);
            }
        });
    }


    private void loadAlbum() {
        setLoading(true);

        // The request uses selectedPage as of this call, while showAlbumItems and buildPages read
        // it when the response arrives.
        // A response for a page that is no longer selected is dropped.
        final int page = selectedPage;
        AlbumLoader.loadAlbum(AppListCache.getInstance().getConfig(), this.albumId, selectedPage, new ResultCallback<AlbumResponse, Exception>() {
            @Override
            public void onError(Exception e) {
                // Errors are not checked against page, so any failing request hides the loader and
                // reports, even when a newer page is loading.
                setLoading(false);
                showError(e);
            }

            @Override
            public void onSuccess(AlbumResponse data) {
                if (page != selectedPage) return;
                setLoading(false);

                if (data != null) {
                    if (data.getItems() != null) {
                        showAlbumItems(data.getItems());
                    }
                    // Runs even when the item list is null, so the page strip still updates.
                    buildPages(data.getPageSize());
                }
            }
        });
    }

    private void buildPages(int pageSize) {
        // the page count is only computed from the first page's response
        if (selectedPage == 0) {
            // Float division: 45 albums at page size 20 gives 2.25, rounded up to 3 pages; 10
            // albums gives 0.5, which becomes 1.
            float countPage = (float) this.albumCount / pageSize;
            this.totalPages = (countPage > 1) ? (int) Math.ceil(countPage) : 1;
        }

        List<PageModel> temp = new ArrayList<>();


        // Later pages reuse the totalPages from page 0 and only move the selected mark.
        for (int i = 0; i < this.totalPages; i++) {
            PageModel pageModel = new PageModel();
            pageModel.setIndex(i);
            pageModel.setSelected(selectedPage == i);
            // Titles are one-based: index 0 is shown as "page 1".
            pageModel.setTitle(String.format(Locale.getDefault(), "page %s", (i + 1)));
            temp.add(pageModel);
        }

        // selectPage and the page-click handler later change these same PageModel objects.
        pages = temp;

        if (viewModel != null) {
            viewModel.setPages(pages);
        }
    }

    private void showAlbumItems(List<AlbumItem> data) {
        if (data == null || data.isEmpty()) return;
        for (int i = 0; i < data.size(); i++) {
            AlbumItem item = data.get(i);
            // Position is the index within this page's list; page is selectedPage when the
            // response arrives.
            item.setPosition(i);
            item.setPage(selectedPage);
        }

        // The list is non-empty here, so get(0) exists, but the element itself may be null.
        AlbumItem singleAlbum = data.get(0);

        if (viewModel != null) {
            if (singleAlbum != null) {
                viewModel.setFirstItemId(singleAlbum.getId(), selectedPage);
            }
            viewModel.setAlbumItems(data);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            albumId = getArguments().getString("idAlbum");
            albumTitle = getArguments().getString("titleAlbum");
            // getInt yields 0 when the key is absent.
            albumCount = getArguments().getInt("countAlbum");
        } else {
            // Without arguments, albumCount keeps its initial value of 1.
            albumTitle = "";
            albumId = "";
        }
    }

    private void openAlbum(AlbumItem item) {
        if (item != null && getActivity() instanceof MainActivity) {
            DownloadInfo downloadInfo = AlbumInfoMapper.getInstance().toDownloadInfo(item);
            ((MainActivity) getActivity()).sendEvent(downloadInfo.getIdBin(), downloadInfo.getLinkBin());
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_detailAlbumOfLanguageFragment_to_downloadAndOpenAppOfLanguageFragment);
        }
    }


    private void setupViews() {
        if (binding == null) return;

        readArguments();

        applyTopPadding();

        // Existing adapters are reused; after clearData they are null and new ones are created.
        albumAdapter = albumAdapter == null ? new LanguageAlbumAdapter() : albumAdapter;
        binding.rvAlbums.setLayoutManager(new GridLayoutManagerWrapper(binding.rvAlbums.getContext(), 4));
        binding.rvAlbums.setAdapter(albumAdapter);

        pageAdapter = pageAdapter == null ? new PageNumberAdapter() : pageAdapter;
        // A single row that scrolls horizontally.
        binding.rvPages.setLayoutManager(new GridLayoutManagerWrapper(binding.rvPages.getContext(), 1, RecyclerView.HORIZONTAL, false));
        binding.rvPages.setAdapter(pageAdapter);

        bindListeners();
        // Registers the page-strip click handler.
        observePageState();
    }

    private void bindListeners() {
        if (albumAdapter != null) {
            albumAdapter.setOnItemClickListener(item -> {
                if (item != null) {
                    openAlbum(item);
                }
            });
        }

        if (binding == null) return;

        binding.btnBack.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void observePageState() {
        if (pageAdapter != null) pageAdapter.setOnItemClickListener(item -> {

            if (item != null && this.pages != null) {
                PageModel pageModel = item;
                // Set before loadRemoteConfig, so the next loadAlbum requests the clicked page and
                // any response still pending for the old page is dropped by the page check.
                this.selectedPage = pageModel.getIndex();
                // Empties the grid, so onAlbumsLoaded takes the new page's list even when it has
                // the same size as the old one.
                selectPage(pageModel);
                loadRemoteConfig();

                if (viewModel != null) {
                    // The updated selection marks are pushed back so the page strip redraws.
                    viewModel.setPages(this.pages);

                    AlbumRequest albumRequest = new AlbumRequest();
                    albumRequest.setAlbumId(albumId);
                    albumRequest.setPage(this.selectedPage);
                    viewModel.setAlbumRequest(albumRequest);
                }
            }
        });
    }

    private void selectPage(PageModel item) {
        if (item != null && this.pages != null && !this.pages.isEmpty()) {
            for (PageModel p : this.pages) {
                p.setSelected(false);
                // Exactly one page, matched by index, is left selected.
                if (item.getIndex() == p.getIndex()) {
                    p.setSelected(true);
                }
            }
            if (albumAdapter != null) {
                albumAdapter.setItems(new ArrayList<>());
            }
        }
    }

    private void applyTopPadding() {
        if (getActivity() == null) return;
        if (binding == null) return;

        // The top padding equals the status bar height reported by MainActivity.
        int paddingTop = ((MainActivity) getActivity()).getStatusBarHeight();

        binding.layoutContent.setPadding(0, paddingTop, 0, 0);
    }

    private void setLoading(boolean loading) {
        if (binding == null) return;
        // INVISIBLE rather than GONE, so the loading view keeps its layout space when hidden.
        binding.viewLoading.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

}

/*
 * Shows the BookmarkModel list held by YoursViewModel in a four-column grid, with a hint text when
 * the list is empty, and sends a tapped item to MainActivity before moving to the download screen.
 * No network or config load is started; items arrive only through the LiveData observer. Each
 * delivered list is hashed into fetchedHash, put on the adapter only when that hash differs from
 * shownHash, and shownHash is then set to match.
 */
package com.ralrenia.miband4.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ralrenia.miband4.R;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.utils.GridLayoutManagerWrapper;

import app.skin.DebugLogger;
import app.skin.ListHashCalculator;

import adapters.YoursAdapter;

import com.ralrenia.miband4.databinding.PageBinding;

import model.BookmarkModel;

import viewmodel.YoursViewModel;

import java.util.List;

public class PageYoursFragment extends BaseFragment<YoursViewModel> {

    PageBinding binding;
    private YoursAdapter adapter;
    // Hashes of the last received and the last shown list, used to skip redundant updates
    private int fetchedHash = -2;
    private int shownHash = -1;

    @Override
    protected void initViews() {
    }

    @Override
    protected void clearData() {
        // Resets to unequal values, so the first list delivered afterwards is applied unless its
        // hash is -1.
        shownHash = -1;
        fetchedHash = -2;

        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    protected Class<YoursViewModel> getViewModelClass() {
        return YoursViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) viewModel.getItems().observe(getViewLifecycleOwner(), this::onDataChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PageBinding.inflate(inflater, container, false);
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    private void bindItemClicks() {
        if (adapter != null) {
            adapter.setOnItemClickListener(this::onItemClicked);
        }
    }

    private void showList(List<BookmarkModel> models) {
        // For null, the adapter and shownHash are left as they are, though onDataChanged has
        // already stored the new fetchedHash.
        if (models == null) return;

        // Trace: the first list with hash H meets shownHash -1, so it is set and shownHash becomes
        // H; the same list delivered again gives H == H and the adapter is left unchanged.
        if (shownHash != fetchedHash) {
            if (adapter != null) {
                adapter.setItems(models);
            }

            shownHash = fetchedHash;
        }
    }

    private void setupRecycler() {
        if (binding == null) return;

        // The hint text is filled in on each view creation, and setEmptyVisible then shows or
        // hides it.
        binding.emptyText.setText(getString(R.string.str_bookmark_the_images_vvv));

        if (adapter == null) {
            adapter = new YoursAdapter();
        }

        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 4);

        // Each position takes exactly one span, so every item fills one of the four columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        bindItemClicks();

        // This page starts no load of its own, so the indicator is turned off here. Any non-null
        // getActivity() must be a MainActivity.
        if (getActivity() == null) return;

        ((MainActivity) getActivity()).setLoadingVisible(false);
    }

    private void onItemClicked(BookmarkModel model) {
        if (model == null) return;
        openItem(model);
    }

    private void onDataChanged(List<BookmarkModel> models) {
        // Must come before showList, which compares this value with shownHash.
        fetchedHash = ListHashCalculator.getInstance().hashColorThemes(models);
        showList(models);
        // true when at least one item is present, which hides the hint.
        setEmptyVisible(!(models == null || models.isEmpty()));
    }

    private void openItem(BookmarkModel model) {
        if (model == null) return;
        // Guards the MainActivity cast below; with any other host a tap does nothing.
        if (!(getActivity() instanceof MainActivity)) return;

        try {
            ((MainActivity) getActivity()).sendEvent(model.idBin, model.linkBin);
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_downloadAndOpenAppFragment);

        } catch (IllegalArgumentException | IllegalStateException e) {
            // A failed navigation (IllegalArgumentException or IllegalStateException) shows a
            // reopen-the-app toast and is logged.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastInBackground(getString(R.string.str_please_open_app_again));
            }

            DebugLogger.getInstance().log("dm error:" + e);
        }
    }

    private void setEmptyVisible(boolean haveData) {
        if (binding == null) return;

        // INVISIBLE hides the hint but keeps its space in the layout, while VISIBLE shows it for
        // an empty or null list.
        binding.emptyText.setVisibility(haveData ? View.INVISIBLE : View.VISIBLE);
    }
}

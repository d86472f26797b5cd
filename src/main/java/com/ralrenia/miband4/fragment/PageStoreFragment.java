/*
 * Shows ContentEntity albums from a remote API in a two-column grid, and opens an album detail
 * screen with the tapped album's id, title and thumbnail link. Loading is chained: initViews
 * fetches Firebase Remote Config, a successful fetch refreshes SkinManager's config, and then
 * loadStoreAlbums calls the repository. A non-empty result reaches the view model only when its
 * hash differs from shownHash. The view model's LiveData then feeds onDataChanged, which updates
 * the adapter and saves the hash as shownHash for the next comparison.
 */
package com.ralrenia.miband4.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.ralrenia.miband4.R;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.utils.GridLayoutManagerWrapper;

import app.skin.DebugLogger;
import app.skin.ListHashCalculator;
import app.skin.SkinManager;

import adapters.StoreAdapter;

import repositories.StoreRepository;

import com.ralrenia.miband4.databinding.PageBinding;

import callback.ResultCallback;

import model.ContentEntity;

import com.google.android.gms.tasks.Task;

import viewmodels.StoreViewModel;

import java.util.ArrayList;
import java.util.List;

public class PageStoreFragment extends BaseFragment<StoreViewModel> {

    PageBinding binding;
    private StoreAdapter adapter;
    // Hashes of the last fetched and the last shown list, used to skip redundant updates
    private int fetchedHash = -2;
    private int shownHash = -1;

    @Override
    protected void initViews() {
        fetchRemoteConfig();
    }

    @Override
    protected void clearData() {
        shownHash = -1;
        // With the unequal starting values back, the next fetched list is checked against -1, not
        // an old hash, and goes through unless it hashes to -1.
        fetchedHash = -2;

        // The old adapter is cleared and released; setupRecycler makes a new one when the view is
        // built again.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    protected Class<StoreViewModel> getViewModelClass() {
        return StoreViewModel.class;
    }

    @Override
    protected void observeData() {
        // Observing through getViewLifecycleOwner removes the observer with the view, and a
        // re-registered observer gets the latest list from LiveData again.
        if (viewModel != null) viewModel.getItems().observe(getViewLifecycleOwner(), this::onDataChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PageBinding.inflate(inflater, container, false);
        // setupRecycler relies on the binding inflated just above, and it creates an adapter only
        // when none is kept from before.
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // setupRecycler checks binding for null, so nulling it here prevents use of the destroyed
        // view hierarchy.
        binding = null;
        super.onDestroyView();
    }

    private void fetchRemoteConfig() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    private void bindItemClicks() {
        if (adapter != null) {
            adapter.setOnItemClickListener(this::onItemClicked);
        }
    }

    private void showList(List<ContentEntity> models) {
        // For example: null keeps loading on without touching the adapter; an empty list is set
        // but loading stays on; a 3-item list is set and loading goes off.
        boolean isLoading = models == null;

        if (!isLoading) {
            if (adapter != null) {
                adapter.setItems(models);
            }

            isLoading = models.isEmpty();
        }

        setLoading(isLoading);
    }

    private void setupRecycler() {
        if (binding == null) return;

        if (adapter == null) {
            adapter = new StoreAdapter();
        }

        // Two columns, with the RecyclerView's own context.
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 2);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        bindItemClicks();
    }

    private void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            SkinManager.getInstance().refreshConfig();
            // The album load follows refreshConfig, so the API URL it reads reflects the refreshed
            // config.
            loadStoreAlbums();

        } else {
            showTaskError(task);
        }
    }

    private void onItemClicked(ContentEntity album) {
        if (album == null) return;
        openDetail(album);
    }

    private void onDataChanged(List<ContentEntity> albums) {
        updateAdapter(albums);
        // Updated after updateAdapter, which must still compare against the previous shown hash;
        // the hash is stored even when the adapter was null.
        shownHash = ListHashCalculator.getInstance().hashShapeSpecs(albums);
    }

    private void openDetail(ContentEntity album) {
        if (album == null) return;

        try {
            Bundle bundle = new Bundle();
            // The destination receives three strings, under the keys idAlbum, titleAlbum and
            // link_thumb.
            bundle.putString("idAlbum", album.idAlbum);
            bundle.putString("titleAlbum", album.title);
            bundle.putString("link_thumb", album.linkThumb);

            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_detailAlbumFragment, bundle);

        } catch (IllegalArgumentException | IllegalStateException e) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showToastInBackground(getString(R.string.str_please_open_app_again));
            }

            DebugLogger.getInstance().log("dm error:" + e);
        }
    }

    private void setLoading(boolean isLoading) {
        // Any non-null getActivity() is cast to MainActivity; another host type throws ClassCastException.
        if (getActivity() == null) return;

        ((MainActivity) getActivity()).setLoadingVisible(isLoading);
    }

    private void updateAdapter(List<ContentEntity> models) {
        if (adapter != null && adapter.getItems() != null) {
            List<ContentEntity> adapterList = new ArrayList<>(adapter.getItems());

            // An adapter with no items shows the incoming list directly, without checking hashes.
            if (adapterList.isEmpty()) {
                showList(models);

            } else {
                // Example: when LiveData redelivers the list already shown, fetchedHash equals
                // shownHash and the sizes match, so loading is just hidden. A list passed on by
                // loadStoreAlbums had a differing hash and is shown.
                boolean isTheSame = shownHash == fetchedHash;
                boolean isSame = isTheSame && (models == null || models.isEmpty() || models.size() == adapterList.size());

                if (isSame) {
                    setLoading(false);

                } else {
                    showList(models);
                }
            }
        }
    }

    private void loadStoreAlbums() {
        // The config callback may fire after detachment, so the load is skipped without an
        // activity.
        if (getActivity() == null) return;

        setLoading(true);
        String apiUrl = SkinManager.getInstance().getApiUrl();
        StoreRepository.fetch(getActivity(), apiUrl, new ResultCallback<List<ContentEntity>, Exception>() {
            @Override
            public void onSuccess(List<ContentEntity> result) {
                // Hidden before any early return, so empty or unchanged results still stop the
                // indicator.
                setLoading(false);
                if (result == null || result.isEmpty()) return;

                fetchedHash = ListHashCalculator.getInstance().hashShapeSpecs(result);
                // A list identical by hash to the one shown is dropped, so the view model and
                // observer are not triggered.
                if (fetchedHash == shownHash) return;

                if (viewModel != null) {
                    viewModel.setItems(result);
                }
            }

            @Override
            public void onError(Exception error) {
                showError(error);
                setLoading(false);
            }
        });
    }
}

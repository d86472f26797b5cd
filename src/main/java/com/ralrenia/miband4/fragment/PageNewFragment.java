/*
 * Shows BinHomeModel items from a remote API in a four-column grid, and sends a tapped item to
 * MainActivity before moving to the download screen. A Remote Config fetch in initViews comes
 * first; only on success are refreshConfig and loadNewPages called. loadNewPages hashes each
 * non-empty result and gives it to the view model only when the hash differs from shownHash. The
 * observer in observeData then passes the list through updateAdapter and stores its hash as
 * shownHash, which closes the loop for the next fetch.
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

import adapters.NewPagesAdapter;

import repositories.NewPagesRepository;

import com.ralrenia.miband4.databinding.PageBinding;

import callback.ResultCallback;

import model.BinHomeModel;

import com.google.android.gms.tasks.Task;

import viewmodels.NewPagesViewModel;

import java.util.ArrayList;
import java.util.List;

public class PageNewFragment extends BaseFragment<NewPagesViewModel> {

    PageBinding binding;
    private NewPagesAdapter adapter;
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
        // Putting back the unequal starting values stops a stale shownHash from matching the next
        // fetch, so that fetch reaches the view model unless its hash is -1.
        fetchedHash = -2;

        // Emptied and released here; the next setupRecycler sees null and builds a new adapter.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    protected Class<NewPagesViewModel> getViewModelClass() {
        return NewPagesViewModel.class;
    }

    @Override
    protected void observeData() {
        // Bound to the view lifecycle, so the observer goes away with the view, and on
        // re-registration LiveData hands back its latest list.
        if (viewModel != null) viewModel.getItems().observe(getViewLifecycleOwner(), this::onDataChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PageBinding.inflate(inflater, container, false);
        // setupRecycler needs the binding just inflated, and it reuses any adapter still held from
        // an earlier view.
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // setupRecycler returns early when binding is null, so clearing it here stops any use of
        // the destroyed view.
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

    private void showList(List<BinHomeModel> models) {
        // Outcomes: null shows loading and leaves the adapter alone; empty is set but keeps
        // loading visible; a non-empty list is set and hides loading.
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

        DebugLogger.getInstance().log("ok");

        if (adapter == null) {
            adapter = new NewPagesAdapter();
        }

        // Four columns per row; the context is taken from the RecyclerView itself.
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 4);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        bindItemClicks();
    }

    private void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            SkinManager.getInstance().refreshConfig();
            // loadNewPages runs only after refreshConfig, so the URL it reads comes from the
            // refreshed config.
            loadNewPages();

        } else {
            showTaskError(task);
        }
    }

    private void onItemClicked(BinHomeModel model) {
        if (model == null) return;
        openDetail(model);
    }

    private void onDataChanged(List<BinHomeModel> models) {
        updateAdapter(models);
        // Recorded only after updateAdapter, which must still see the hash of the list shown
        // before this one; it is stored even when the adapter was null.
        shownHash = ListHashCalculator.getInstance().hashComplicationSlots(models);
    }

    private void openDetail(BinHomeModel model) {
        if (model == null) return;
        // The cast below needs MainActivity; with any other host, or none, the tap does nothing.
        if (!(getActivity() instanceof MainActivity)) return;

        try {
            ((MainActivity) getActivity()).sendEvent(model.idBin, model.linkBin);
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_downloadAndOpenAppFragment);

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

    private void updateAdapter(List<BinHomeModel> models) {
        if (adapter != null && adapter.getItems() != null) {
            List<BinHomeModel> adapterList = new ArrayList<>(adapter.getItems());

            // The first list after a new adapter is shown straight away, with no hash comparison.
            if (adapterList.isEmpty()) {
                showList(models);

            } else {
                // Example: a repeat delivery of the current LiveData value has fetchedHash ==
                // shownHash and equal size, so only loading is hidden; a list that loadNewPages
                // passed on had a different hash and goes to showList.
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

    private void loadNewPages() {
        // Needed because the config callback can come after the fragment is detached.
        if (getActivity() == null) return;

        setLoading(true);
        String apiUrl = SkinManager.getInstance().getApiUrl();
        NewPagesRepository.fetch(getActivity(), apiUrl, new ResultCallback<List<BinHomeModel>, Exception>() {
            @Override
            public void onSuccess(List<BinHomeModel> result) {
                // Turned off first, so even an empty or unchanged result removes the indicator.
                setLoading(false);
                if (result == null || result.isEmpty()) return;

                fetchedHash = ListHashCalculator.getInstance().hashComplicationSlots(result);
                // An unchanged list is not pushed to the view model, so the observer does not run.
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

/*
 * Shows a three-column grid of LanguageEntity items loaded from a remote API, and opens a detail
 * screen when one is tapped. initViews starts a Firebase Remote Config fetch, and only a
 * successful fetch leads to refreshConfig and then the repository call. A non-empty result is
 * hashed, and it reaches the view model only when that hash differs from the hash of the list
 * already shown. The view model's LiveData then calls onDataChanged, which updates the adapter and
 * records the new shown hash. Progress is reported through MainActivity's loading indicator.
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

import adapters.LanguageAdapter;

import repositories.LanguageRepository;

import com.ralrenia.miband4.databinding.PageBinding;

import callback.ResultCallback;

import model.LanguageEntity;

import com.google.android.gms.tasks.Task;

import viewmodels.LanguageViewModel;

import java.util.ArrayList;
import java.util.List;

public class PageLanguageFragment extends BaseFragment<LanguageViewModel> {

    PageBinding binding;
    private LanguageAdapter adapter;

    // Hashes of the last fetched and the last shown list, used to skip redundant updates
    private int fetchedHash = -2;
    private int shownHash = -1;

    @Override
    protected void initViews() {
        fetchRemoteConfig();
    }

    @Override
    protected void clearData() {
        // Restoring the two unequal start values means the next fetched list is compared against
        // -1 instead of a stale hash, so it is passed on unless its own hash is -1.
        shownHash = -1;
        fetchedHash = -2;

        // The adapter is emptied and dropped, and setupRecycler creates a new one the next time a
        // view is made.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    @Override
    protected Class<LanguageViewModel> getViewModelClass() {
        return LanguageViewModel.class;
    }

    @Override
    protected void observeData() {
        // Using the view's lifecycle owner ties the observer to the current view, so a recreated
        // view registers again and LiveData redelivers its latest list to onDataChanged.
        if (viewModel != null) viewModel.getItems().observe(getViewLifecycleOwner(), this::onDataChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PageBinding.inflate(inflater, container, false);
        // setupRecycler reads binding, so it must follow inflate; it keeps an adapter left from an
        // earlier view and creates one only when none exists.
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Code that touches the view checks binding for null, so clearing it here keeps a
        // destroyed view from being used.
        binding = null;
        super.onDestroyView();
    }

    private void fetchRemoteConfig() {
        // The listener runs for both outcomes; onRemoteConfigFetched decides between loading and
        // reporting the error.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    private void bindItemClicks() {
        if (adapter != null) {
            adapter.setOnItemClickListener(this::onItemClicked);
        }
    }

    private void showList(List<LanguageEntity> models) {
        // Example: null leaves the adapter untouched and shows loading; an empty list is set on
        // the adapter but still shows loading; a list of 5 items is set and hides loading.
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
            adapter = new LanguageAdapter();
        }

        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 3);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        bindItemClicks();
    }

    private void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            SkinManager.getInstance().refreshConfig();
            // The repository call follows refreshConfig, so the API URL is read only after the
            // config has been refreshed.
            loadLanguages();

        } else {
            showTaskError(task);
        }
    }

    private void onItemClicked(LanguageEntity language) {
        if (language == null) return;
        openDetail(language);
    }

    private void onDataChanged(List<LanguageEntity> languages) {
        updateAdapter(languages);
        // shownHash is written after updateAdapter, so updateAdapter still compares against the
        // previously shown list; it is written even when the adapter was null and nothing was
        // displayed.
        shownHash = ListHashCalculator.getInstance().hashWidgetInfos(languages);
    }

    private void openDetail(LanguageEntity language) {
        if (language == null) return;

        try {
            Bundle bundle = new Bundle();
            // Only the language field travels to the detail screen, under the key "language".
            bundle.putString("language", language.language);

            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_detailLanguageFragment, bundle);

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

    private void updateAdapter(List<LanguageEntity> models) {
        if (adapter != null && adapter.getItems() != null) {
            List<LanguageEntity> adapterList = new ArrayList<>(adapter.getItems());

            // An empty adapter always takes the new list without the hash test, which covers the
            // first delivery after the adapter is created.
            if (adapterList.isEmpty()) {
                showList(models);

            } else {
                // Trace: when a recreated view gets the same LiveData value again, fetchedHash
                // equals shownHash and the sizes match, so only the indicator is hidden. A list
                // set by loadLanguages had a hash unlike shownHash, so it goes to showList.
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

    private void loadLanguages() {
        // The remote config callback can arrive after the fragment has left its activity, so the
        // load is skipped then.
        if (getContext() == null || getActivity() == null) return;

        setLoading(true);
        String apiUrl = SkinManager.getInstance().getApiUrl();
        LanguageRepository.fetch(getActivity(), apiUrl, new ResultCallback<List<LanguageEntity>, Exception>() {
            @Override
            public void onSuccess(List<LanguageEntity> result) {
                // Hidden before the checks, so an empty or unchanged result still clears the
                // indicator.
                setLoading(false);
                if (result == null || result.isEmpty()) return;

                fetchedHash = ListHashCalculator.getInstance().hashWidgetInfos(result);
                // Same hash as the list on screen: the view model is left alone and onDataChanged
                // does not fire.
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

/*
 * Shows a list of other apps fetched from a repository, filtered by avoid rules read from Firebase
 * Remote Config and shown in a one-column grid in shuffled order. Startup runs Remote Config
 * fetchAndActivate, then loadApps, which filters the result and pushes it into the view model,
 * whose LiveData drives handleNewList and so the adapter. Two hashes, appliedHash for the last
 * loaded list and observedHash for the last observed one, start at different sentinels so the
 * first load is always pushed. Tapping an item shows the rate-us dialog and opens that package
 * only on the negative button.
 */
package com.ralrenia.miband4.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralrenia.miband4.R;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.adapter.AppListAdapter;
import callback.ResultCallback2;
import callback.ResultCallback;
import com.ralrenia.miband4.data.model.AppItem;
import com.ralrenia.miband4.databinding.MoreAppBinding;
import dialog.DialogResult;
import com.ralrenia.miband4.repository.AppRepository;
import com.ralrenia.miband4.utils.AppLauncher;
import com.ralrenia.miband4.utils.AppListCache;
import com.ralrenia.miband4.utils.AppListHasher;
import com.ralrenia.miband4.utils.GridLayoutManagerWrapper;
import app.skin.StringUtils;
import app.skin.AppClickListener;
import com.ralrenia.miband4.viewmodel.AppListViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MoreAppFragment extends BaseFragment<AppListViewModel> {

    String[] avoidPackages = null;

    MoreAppBinding binding;

    private AppListAdapter adapter;

    /**
     * Sentinels -2 and -1 never match each other, so after start or clearData the first fetched
     * list always differs from the observed hash.
     */
    private int appliedHash = -2;
    private int observedHash = -1;


    @Override
    public void onDestroyView() {
        // Cleared so that late async callbacks see a null binding and skip their view work.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MoreAppBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    protected Class<AppListViewModel> getViewModelClass() {
        return AppListViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // handleNewList runs before observedHash is updated, so inside it observedHash still
            // holds the previous observed list's hash.
            viewModel.getApps().observe(getViewLifecycleOwner(), list -> {
                handleNewList(list);
                observedHash = AppListHasher.getInstance().hash(list);
            });
        }
    }

    @Override
    protected void initViews() {
        fetchRemoteConfig();
    }

    @Override
    protected void clearData() {
        // Restores the distinct sentinels so the next load is pushed to the view model again.
        observedHash = -1;
        appliedHash = -2;

        if (adapter != null) {
            adapter.clear();
            // A null adapter makes handleNewList return early; setupViews builds a new one when
            // the view is recreated.
            adapter = null;
        }
    }

    private void fetchRemoteConfig() {
        Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        task.addOnCompleteListener(completedTask -> {
            if (completedTask.isSuccessful()) {
                // The app list cache is refreshed only after new config values are activated, and
                // loading starts only then; on failure no load happens here.
                AppListCache.getInstance().refresh();
                loadApps();
            } else {
                showTaskError(completedTask);
            }
        });
    }

    /**
     * Action
     */
    private void loadApps() {
        setLoadingVisible(true);
        AppRepository.fetchApps(new ResultCallback<List<AppItem>, Exception>() {
            @Override
            public void onError(Exception e) {
                setLoadingVisible(false);
                showError(e);
            }

            @Override
            public void onSuccess(List<AppItem> list) {
                setLoadingVisible(false);
                // An empty or null result leaves the current list and view model untouched, with
                // the spinner hidden.
                if (list == null || list.isEmpty())
                    return;
                // Filtering removes items in place, so the hash below is taken over the filtered
                // list.
                filterApps(list);
                appliedHash = AppListHasher.getInstance().hash(list);
                // Only push the list to the view model when it differs from the observed one
                if (appliedHash != observedHash) {
                    if (viewModel != null){
                        viewModel.clearApps();
                        viewModel.setApps(list);
                    }
                }
            }
        });
    }

    /**
     * An adapter that already has items is kept in its order when the last observed hash equals
     * the applied one and the new list is empty or the same size; otherwise the list is shuffled
     * in again.
     */
    private void handleNewList(List<AppItem> list) {
        if (adapter == null)
            return;
        if (adapter.getItems() == null)
            return;
        List<AppItem> existed = new ArrayList<>(adapter.getItems());
        if (existed.isEmpty()) {
            // An empty adapter always takes the new list, even when the hashes match.
            applyApps(list);
            return;
        }
        // Keep the current order when the data has not changed
        if (observedHash == appliedHash) {
            // For example, with 8 shown items and an observed list of 8, nothing is reshuffled;
            // with 9 the list is applied.
            int newSz = (list == null || list.isEmpty()) ? 0 : list.size();
            int oldSz = existed.size();
            if (list == null || list.isEmpty() || (oldSz == newSz)) {
                setLoadingVisible(false);
                return;
            }
        }
        applyApps(list);
    }

    /**
     * Actions
     **/

    private void applyApps(List<AppItem> list) {
        boolean isEmpty = true;
        if (list != null) {
            // Shuffles the caller's list in place, so the view model's list is reordered too.
            Collections.shuffle(list);
            if (adapter != null)
                adapter.setItems(list);
            isEmpty = list.isEmpty();
        }
        // The spinner stays visible while there is nothing to show, including a null list.
        setLoadingVisible(isEmpty);
    }

    private void filterApps(List<AppItem> list) {
        // Without an attached activity no filtering is done and the list is returned unchanged.
        if (list == null || list.isEmpty() || getActivity() == null)
            return;
        String name;
        String txtResult = FirebaseRemoteConfig.getInstance().getString("package_avoid_l1");
        Iterator<AppItem> iterator = list.listIterator();
        while (iterator.hasNext()) {

            AppItem item = iterator.next();
            name = item.getPackageName();
            // The per-item avoid check runs only while the package_avoid_l1 key holds a non-empty
            // value.
            if (StringUtils.getInstance().isNotEmpty(txtResult)) {
                removeAvoided(iterator, name);
            }
            // Never list this app itself
            if ("com.ralrenia.miband4".equals(name)) {
                iterator.remove();
            }
        }

    }

    private void setupViews() {
        if (binding == null)
            return;
        applyTopInset();
        binding.tvTitle.setText(getString(R.string.str_apps_link));

        adapter = adapter == null ? new AppListAdapter() : adapter;
        // Span count 1 makes the grid a single column.
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.recyclerView.getContext(), 1);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        setupListeners();
    }

    private void setupListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(item -> {
                if (item == null)
                    return;
                promptOpenApp(item.getPackageName());
            });
        }

        if (binding == null)
            return;
        binding.btnBack.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();

            }
        });

    }

    /**
     * Helpers
     **/

    private void promptOpenApp(String pkg) {
        if (getActivity() == null)
            return;
        MainActivity activity = (MainActivity) getActivity();
        activity.showRateUsDialog(new ResultCallback2<DialogResult>() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(DialogResult data) {
                if (data == null)
                    return;
                // The app is opened only for the negative button; other results close the prompt
                // with no launch.
                if (data == DialogResult.KEY_NEGATIVE_BUTTON) {
                    if (getActivity() != null)
                        AppLauncher.getInstance().openApp(getActivity(), pkg);
                }
            }
        });
    }

    // Removes the current item when its package matches an entry of the remote avoid list
    private void removeAvoided(final Iterator<AppItem> iterator, final String name) {
        if (iterator == null || !StringUtils.getInstance().isNotEmpty(name))
            return;
        // The avoid list is reread and resplit on every call, once per item.
        String txtResult = FirebaseRemoteConfig.getInstance().getString("list_app_of_package_avoid_ar_l1");
        String cSign = "::";
        if (!StringUtils.getInstance().isNotEmpty(txtResult))
            return;
        // A split from an earlier value is not kept.
        avoidPackages = null;
        if (txtResult.contains(cSign)) {
            // For example, a value "foo::bar" gives ["foo", "bar"], and a package "com.foo.app" is
            // removed because it contains "foo".
            avoidPackages = txtResult.split(cSign);
        }
        // A value with no separator, or one made only of separators so that split returns an empty
        // array, is used whole as a single entry.
        if (avoidPackages == null || avoidPackages.length < 1) {
            avoidPackages = new String[1];
            avoidPackages[0] = txtResult;
        }

        for (String avoid : avoidPackages) {
            // Matching is by substring, not equality; this app's own package is skipped here
            // because filterApps removes it itself.
            if (name.contains(avoid) && !"com.ralrenia.miband4".equals(name)) {
                iterator.remove();
                // Stops after one removal, since the iterator allows only one remove per next.
                break;
            }
        }

    }

    private void applyTopInset() {
        if (getActivity() == null)
            return;
        if (binding == null)
            return;
        // Top padding equal to the status bar height keeps the content below the status bar; the
        // activity is assumed to be a MainActivity.
        int top = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.layoutContent.setPadding(0, top, 0, 0);
    }

    private void setLoadingVisible(final boolean visible) {
        if (binding == null)
            return;
        // INVISIBLE rather than GONE keeps the progress bar's layout space.
        binding.progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}

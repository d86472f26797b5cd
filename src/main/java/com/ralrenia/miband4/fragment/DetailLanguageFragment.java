/*
 * Shows a four-column grid of categories for one language, split into pages that the user can
 * switch between. The view model is asked for the language named in the arguments. Its entity
 * supplies the page list, and the chosen page's categories are fetched and posted back through the
 * view model, whose observer fills the adapter. When the entity arrives as null, a Remote Config
 * fetch runs, then the language list is downloaded, then the selection is requested again. Two
 * list hashes, one from the last fetch and one from the last delivered list, stop an unchanged
 * fetch from being posted a second time.
 */
package com.ralrenia.miband4.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import app.skin.AppClickListener;
import app.skin.DebugLogger;
import app.skin.KeySorter;
import app.skin.ListHashCalculator;
import app.skin.SkinManager;

import com.ralrenia.miband4.R;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.utils.GridLayoutManagerWrapper;

import adapter.CategoryAdapter;

import repositories.PageRepository;
import repositories.LanguageRepository;

import java.util.ArrayList;
import java.util.List;

import com.ralrenia.miband4.databinding.DetailLanguageBinding;

import callback.ResultCallback;

import model.CategoryModel;
import model.LanguageEntity;
import model.PositionOffset;

import com.google.android.gms.tasks.Task;

import viewmodel.DetailLanguageViewModel;

public class DetailLanguageFragment extends BaseFragment<DetailLanguageViewModel> {
    DetailLanguageBinding binding;
    private CategoryAdapter adapter;
    /**
     * Language key taken from the arguments; it is given to the adapter and shown as the title.
     */
    private String language;
    /**
     * Zero-based index into pages of the page being shown; reset to 0 when a newly delivered page
     * list is too short for it.
     */
    private int pageIndex;
    /**
     * Row highlighted in the open page dialog; it is copied into pageIndex only when the user
     * confirms.
     */
    int selectedPage = 0;

    /**
     * Hash of the last non-empty list fetched for a page, stored before that list is posted. Its
     * start value differs from currentListKey's, so updateEntries treats the first delivered list
     * as new.
     */
    private int previousListKey = -2;
    /**
     * Hash of the list last delivered to onEntriesChanged. It is set after updateEntries runs, so
     * during updateEntries it still holds the hash of the earlier list.
     */
    private int currentListKey = -1;

    private List<PositionOffset> pages = new ArrayList<>();
    /**
     * Number of rows in the page picker, taken from sizeMaxDetailPage rather than from the size of
     * pages, so it can exceed the pages actually loaded.
     */
    private int pageCount = 1;

    @Override
    protected void initViews() {
    }

    @Override
    protected void clearData() {
        // Restores the two unequal starting hashes so the next delivered list counts as new;
        // onPageConfirmed copes with the null pages set below.
        currentListKey = -1;
        previousListKey = -2;
        SkinManager.getInstance().setEnabled(false);
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        pages = null;
        pageIndex = 0;
    }

    @Override
    protected Class<DetailLanguageViewModel> getViewModelClass() {
        return DetailLanguageViewModel.class;
    }


    @Override
    protected void observeData() {
        if (viewModel != null) {
            requestLanguage();
            viewModel.getLanguageEntity().observe(getViewLifecycleOwner(), this::onPagesLoaded);
            viewModel.getCategories().observe(getViewLifecycleOwner(), this::onEntriesChanged);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before setupView, which returns early without it.
        binding = DetailLanguageBinding.inflate(inflater, container, false);
        setupView();
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        // Repository callbacks can arrive after the view is gone; setActionVisible and the other
        // binding users check for null and skip their work.
        binding = null;
        super.onDestroyView();
    }

    /**
     * Decides whether a delivered list replaces the adapter's items. With no adapter or no items
     * it returns and leaves loading on. It redraws when the adapter is empty, when the hashes
     * differ (the usual case right after loadEntries posts a list, because currentListKey changes
     * only after this call), or when a non-empty list has a new size. Otherwise it only ends
     * loading: with 12 items shown, equal hashes and a 12-item list, nothing is redrawn.
     */
    private void updateEntries(List<CategoryModel> categoryModels) {
        if (adapter == null) return;
        if (adapter.getItems() == null) return;
        List<CategoryModel> oldCategoryModels = new ArrayList<>(adapter.getItems());
        if (oldCategoryModels.isEmpty()) {
            showEntryList(categoryModels);
            return;
        }

        if (currentListKey != previousListKey) {
            showEntryList(categoryModels);
            return;
        }

        // With equal hashes, a null or empty list falls through to the end and the old items stay
        // on screen.
        boolean isEmpty = categoryModels == null || categoryModels.isEmpty();
        if (!isEmpty && categoryModels.size() != oldCategoryModels.size()) {
            showEntryList(categoryModels);
            return;
        }
        setLoading(false);
    }

    /**
     * Stores the page in the view model and fetches its categories by the page path. Without a
     * page or an activity, the loading indicator simply stays visible.
     */
    private void loadEntries(PositionOffset positionOffset) {
        if (positionOffset != null && getActivity() != null) {
            Context c = getActivity();
            if (viewModel != null) {
                viewModel.setCurrentPage(positionOffset);
            }
            // The page's link field is the path passed to the repository.
            String lang = positionOffset.link;
            setLoading(true);

            PageRepository.fetch(c, lang, new ResultCallback<List<CategoryModel>, Exception>() {
                @Override
                public void onError(Exception e) {
                    showError(e);
                    setLoading(false);
                }

                @Override
                public void onSuccess(List<CategoryModel> data) {
                    setLoading(false);
                    // A null or empty result only ends loading; the grid keeps its current items.
                    if (data != null && !data.isEmpty()) {
                        // KeySorter processes the list with this page before hashing, so the hash
                        // covers the list in the form it will be posted.
                        KeySorter.getInstance().applyOffsets(data, positionOffset);
                        previousListKey = ListHashCalculator.getInstance().hashDialElements(data);
                        // A list whose hash matches the last delivered one is not posted again, so
                        // fetching an unchanged page does not redraw the grid.
                        if (previousListKey != currentListKey) {
                            if (viewModel != null) {
                                viewModel.setCategories(data);
                            }
                        }
                    }
                }
            });
        } else {
            setLoading(true);
        }
    }

    /**
     * Needs a host activity. A null or empty result leaves the view model untouched and only ends
     * loading.
     */
    private void loadLanguages() {
        Context c = getContext();
        if (c == null) return;
        if (getActivity() == null) return;
        setLoading(true);

        // The URL is read on each call; when the call comes from onRemoteConfigFetched, the read
        // happens after refreshConfig.
        String apiURL = SkinManager.getInstance().getApiUrl();
        LanguageRepository.fetch(getActivity(), apiURL, new ResultCallback<List<LanguageEntity>, Exception>() {
            @Override
            public void onError(Exception e) {
                showError(e);
                setLoading(false);
            }

            @Override
            public void onSuccess(List<LanguageEntity> list) {
                setLoading(false);

                if (list == null || list.isEmpty()) {
                    return;
                }

                if (viewModel != null) {
                    viewModel.setLanguages(list);
                }
                // Asks the view model for the language again now that the list is stored; the
                // answer comes back through onPagesLoaded.
                requestLanguage();
            }
        });
    }

    /**
     * Called only when onPagesLoaded receives a null entity; completion goes to
     * onRemoteConfigFetched.
     */
    private void fetchRemoteConfig() {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    /**
     * Grid taps go to onEntryClicked, the back button goes back through the activity, and the page
     * button opens the picker.
     */
    private void setupListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(this::onEntryClicked);
        }

        if (binding == null) return;
        binding.btnBack.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View view) {
                if (getActivity() == null) return;
                getActivity().onBackPressed();
            }
        });
        binding.btnPage.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View view) {
                showPagePicker();
            }
        });
    }

    /**
     * Loading stays visible for a null or empty list and is hidden otherwise. A null list leaves
     * the adapter untouched, while an empty list is still set on it.
     */
    private void showEntryList(List<CategoryModel> categoryModels) {
        boolean isEmpty = categoryModels == null;
        if (categoryModels != null) {
            if (adapter != null) {
                adapter.setItems(categoryModels);
            }
            isEmpty = categoryModels.isEmpty();
        }
        setLoading(isEmpty);
    }

    private void requestLanguage() {
        if (viewModel != null) {
            viewModel.selectLanguage(language);
        }
    }

    private void readArguments() {
        // Bundle.getString returns null for a missing key, so language is "0" only when there are
        // no arguments at all and can be null otherwise.
        language = getArguments() != null
                ? getArguments().getString("language")
                : "0";
    }

    /**
     * The arguments are read before the adapter and title use the language. The page button stays
     * hidden until an entity reports more than one page.
     */
    private void setupView() {
        if (binding == null) return;
        readArguments();
        applyTopPadding();
        // An adapter that survived a view rebuild without clearData is reused.
        adapter = adapter != null ? adapter : new CategoryAdapter();
        adapter.setLanguage(language);
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(binding.rvCategories.getContext(), 4);

        binding.rvCategories.setLayoutManager(layoutManager);
        binding.rvCategories.setAdapter(adapter);
        setupListeners();
        binding.tvLanguage.setText(language);
        setActionVisible(false);
    }

    /**
     * On failure the loading indicator that onPagesLoaded turned on stays visible, next to the
     * shown error.
     */
    private void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            SkinManager.getInstance().refreshConfig();
            loadLanguages();
        } else {
            showTaskError(task);
        }
    }

    private void onEntryClicked(CategoryModel entry) {
        if (entry != null) {
            openEntry(entry);
        }
    }

    /**
     * Rebuilds page state from a delivered entity, and loading is shown only when the entity is
     * null. The page button appears whenever sizeMaxDetailPage is above one, even if listDetail is
     * empty. For example, with 3 pages and pageIndex 5 left from an earlier confirm, pageIndex
     * resets to 0 and page 0 is loaded.
     */
    private void onPagesLoaded(LanguageEntity languageEntity) {
        pages = new ArrayList<>();
        boolean isEmpty = languageEntity == null;
        setLoading(isEmpty);
        setActionVisible(false);

        if (languageEntity != null) {
            pageCount = languageEntity.sizeMaxDetailPage;
            List<PositionOffset> languageListEntity = languageEntity.listDetail;
            if (languageListEntity != null && !languageListEntity.isEmpty()) {
                pages = languageEntity.listDetail;
                if (pages.size() <= pageIndex) {
                    pageIndex = 0;
                }
                loadEntries(pages.get(pageIndex));
            }
            boolean isShowArrow = languageEntity.sizeMaxDetailPage > 1;
            setActionVisible(isShowArrow);
        } else {
            fetchRemoteConfig();
        }
    }

    private void onEntriesChanged(List categoryModels) {
        updateEntries(categoryModels);
        // The hash is recorded after the update so that updateEntries can compare the fetch hash
        // with the previous delivery.
        currentListKey = ListHashCalculator.getInstance().hashDialElements(categoryModels);
    }

    private void onPageSelected(DialogInterface dialog, int which) {
        this.selectedPage = which;
    }

    private void onPageConfirmed(DialogInterface dialog, int which) {
        // pageIndex is stored even when no page exists at that index; the load is then skipped.
        // With pageCount 4 and 2 loaded pages, choosing "Page 3" stores 3 and loads nothing until
        // the next onPagesLoaded resets it.
        pageIndex = selectedPage;
        if (pages == null || pages.isEmpty()) return;
        if (pages.size() <= pageIndex) return;
        loadEntries(pages.get(pageIndex));
    }

    /**
     * Works only when the host is MainActivity, and the entry's idBin and linkBin are sent in both
     * branches. With the skin manager enabled the fragment then goes back; otherwise it navigates
     * to the download screen. Navigation throws IllegalStateException without a NavController and
     * IllegalArgumentException for an action that is unknown at the current destination. Either
     * one is caught, shown as a toast and logged.
     */
    private void openEntry(CategoryModel entity) {
        if (entity != null && getActivity() instanceof MainActivity) {
            try {
                if (SkinManager.getInstance().isEnabled()) {
                    ((MainActivity) getActivity())
                            .sendEvent(entity.idBin, entity.linkBin);
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    ((MainActivity) getActivity())
                            .sendEvent(entity.idBin, entity.linkBin);
                    NavHostFragment.findNavController(this)
                            .navigate(R.id.action_detailLanguageFragment_to_downloadAndOpenAppFragment);
                }
            } catch (IllegalArgumentException | IllegalStateException e2) {
                if (getActivity() instanceof MainActivity) {
                    String msg = getString(R.string.str_please_open_app_again);
                    ((MainActivity) getActivity()).showToastInBackground(msg);
                }
                DebugLogger.getInstance().log("dm error:" + e2);
            }

        }
    }

    private void applyTopPadding() {
        if (getActivity() == null) return;
        if (binding == null) return;
        // The host is cast to MainActivity, so the status bar height becomes the container's top
        // padding.
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.layoutContainer.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setLoading(boolean isLoading) {
        // The loading indicator belongs to MainActivity and is skipped while the fragment is
        // detached.
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).setLoadingVisible(isLoading);
    }

    private void setActionVisible(boolean isVisible) {
        if (binding == null) return;
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        binding.btnPage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the page picker dialog.
     */
    void showPagePicker() {
        // Without an activity no dialog is shown.
        if (getActivity() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A choice left by a cancelled dialog does not carry over: the dialog opens on pageIndex.
        selectedPage = pageIndex;

        // Labels are zero-based: a pageCount of 3 gives "Page 0", "Page 1" and "Page 2".
        String[] pageList = new String[pageCount];
        //load the list of page index
        for (int i = 0; i < pageCount; i++) {
            pageList[i] = "Page " + i;
        }

        // Tapping a row only updates selectedPage; yes applies the choice, and no closes the
        // dialog with nothing changed.
        builder.setTitle("Select Page:").setSingleChoiceItems(pageList, pageIndex, this::onPageSelected)
                .setPositiveButton(R.string.str_yes, this::onPageConfirmed)
                .setNegativeButton(R.string.str_no, null);
        builder.show();
    }
}

/*
 * Shows a watch face's detail screen (preview, author, a horizontal single-select card list, a
 * favorite toggle, install and tutorial buttons) and installs the selected face. Detail data
 * arrives from the view model in observeData; onDetailLoaded binds it, builds the card list and
 * selects key 0, and the selection observer then sets selectedCard, the preview and the install
 * button's visibility. The install button shows an interstitial ad and then calls checkAndInstall.
 * On Q and later this needs the health app, a persisted or newly picked Android/data tree grant,
 * and freshly recreated target documents that go to WatchfaceInstaller; below Q it requests
 * runtime storage permissions and uses LocalWatchfaceInstaller. binding is nulled in
 * onDestroyView, so each helper that touches the view checks it first, and fileExtension must be
 * resolved by a detail load before an install builds file names.
 */
package com.ralrenia.miband4.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.selection.SelectionPredicates;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralrenia.miband4.R;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.utils.GridLayoutManagerWrapper;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import adapter.CardAdapter;

import callback.ResultCallback2;

import com.ralrenia.miband4.databinding.DownloadAndOpenAppBinding;

import model.BinEntity;
import model.BookmarkModel;
import model.CardItem;

import storage.UriPermissionStore;

import app.skin.AppClickListener;
import app.skin.DebugLogger;
import app.skin.FileUtils;
import app.skin.StringUtils;
import app.skin.LocalWatchfaceInstaller;
import util.OpenLinkHelper;
import util.PermissionHelper;
import app.skin.SkinManager;
import app.skin.WatchfaceInstaller;

import viewmodel.AppDetailViewModel;

/**
 * Depends on being hosted by MainActivity for loading, ads, dialogs and item updates; most helpers
 * cast getActivity() to it directly.
 */
public class DownloadAndOpenAppFragment extends BaseFragment<AppDetailViewModel> {

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that arrive after that find it
     * null and return early.
     */
    DownloadAndOpenAppBinding binding;
    private CardAdapter cardAdapter;
    /**
     * Written only by the selection observer; while it is null, install and favorite actions do
     * nothing.
     */
    CardItem selectedCard;
    SelectionTracker<Long> selectionTracker;
    private BinEntity appDetail;
    private String fileExtension; // resolved when detail loads
    /**
     * Mirrors the last bookmark load, and toggleFavorite flips it before the reload comes back.
     */
    private boolean isFavorite;

    // ── Permission launcher ───────────────────────────────────────────────
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                // Reset on every callback so an earlier denial does not carry over to the next
                // request.
                boolean allGranted = true;

                @Override
                public void onActivityResult(Map<String, Boolean> isGranted) {
                    allGranted = true;
                    // An entry with a null value is ignored and any false entry denies the whole
                    // request, so an empty map counts as granted.
                    for (Map.Entry<String, Boolean> e : isGranted.entrySet()) {
                        if (e.getValue() != null && !e.getValue()) allGranted = false;
                    }
                    // A full grant continues straight into the download; a denial sends the user
                    // towards the settings screen.
                    if (allGranted) {
                        startDownloadAndInstall();
                    } else {
                        showStoragePermissionDialog();
                    }
                }
            });

    // ── Directory picker launcher ─────────────────────────────────────────
    private final ActivityResultLauncher<Intent> directoryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDirectoryPicked);

    /**
     * Shows nothing unless hosted by MainActivity; the dialog has only a positive button, which
     * opens app settings.
     */
    void showStoragePermissionDialog() {
        if (!(getActivity() instanceof MainActivity)) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.str_allows_access_to_photos_vvv));
        builder.setPositiveButton(getString(R.string.str_settings), this::openAppSettings);
        builder.show();
    }

    private void openAppSettings(DialogInterface dialogInterface, int i) {
        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package is a fixed string, so the settings page opened is always for that
            // package, whatever the running context.
            Uri uri = Uri.fromParts("package", "com.ralrenia.miband4", null);
            intent.setData(uri);
            getActivity().startActivity(intent);
        }
        // Dismissed in both branches, so the dialog closes even when no settings screen was
        // started.
        dialogInterface.dismiss();
    }

    private void requestStoragePermissionsAndInstall() {
        requestStoragePermissions();
    }

    /**
     * Picks permissions by API level: up to 28 asks for write and read external storage, 33 and
     * above asks for media images and video, and 29 to 32 asks for read external storage only. If
     * nothing needs asking, the launcher is skipped and the download starts at once.
     */
    private void requestStoragePermissions() {
        if (getContext() == null) return;
        int sdkInt = Build.VERSION.SDK_INT;
        String[] permissions;
        if (sdkInt <= Build.VERSION_CODES.P) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (PermissionHelper.getInstance().needsRequest(getContext(), permissions)) {
            permissionLauncher.launch(permissions);
        } else {
            startDownloadAndInstall();
        }
    }

    private void onDirectoryPicked(ActivityResult result) {
        // A cancelled picker or a detached fragment ends the flow silently.
        if (result.getResultCode() != Activity.RESULT_OK || getContext() == null) return;
        Intent resultData = result.getData();
        if (resultData == null) return;

        Uri treeUri = resultData.getData();
        // Only a tree whose last path segment is exactly "primary:Android/data" is accepted; any
        // other folder shows a message and nothing is persisted.
        if (!resultData.getData().getLastPathSegment().equals("primary:Android/data")) {
            showMessage(getString(R.string.str_permit_the_access));
            return;
        }

        // Keeps only the read and write grant bits from the returned intent; they are stored so
        // findPersistedDirectory can re-take the same grant on later installs without the picker.
        int takeFlags = resultData.getFlags()
                & (android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
                | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        ContentResolver contentResolver = getContext().getContentResolver();
        contentResolver.takePersistableUriPermission(treeUri, takeFlags);
        UriPermissionStore.getInstance(getContext()).saveFlags(takeFlags);

        installWatchSkin(treeUri);
    }

    /**
     * Runs only on Q and later; the initial URI points the picker at Android/data on primary
     * storage, and the returned flags decide which access gets persisted.
     */
    private void launchDirectoryPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Android/data");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            directoryLauncher.launch(intent);
        }
    }

    // ── UI Helpers ────────────────────────────────────────────────────────
    private void setCardVisible(boolean visible) {
        if (binding == null) return;
        binding.btnInstall.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setAuthor(String author) {
        if (binding == null) return;
        // Produces text such as "Author: name", with the label taken from resources.
        String authorFormat = String.format(Locale.getDefault(),
                "%s: %s", getString(R.string.str_author), author);
        binding.tvAuthor.setText(authorFormat);
    }

    private void setFavoriteIcon(ImageView ivFavorite, boolean bookmark) {
        if (ivFavorite != null) {
            ivFavorite.setImageResource(bookmark
                    ? R.drawable.ic_favorite_24dp
                    : R.drawable.ic_favorite_border_24dp);
        }
    }

    /**
     * Assumes a MainActivity host; when the fragment is detached, the loading state is left as it
     * is.
     */
    private void setLoading(boolean loading) {
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).setLoadingVisible(loading);
    }

    private void loadPreviewImage(String url) {
        if (binding == null) return;
        // The preview only changes when the url is not empty; otherwise the previous image
        // stays.
        if (StringUtils.getInstance().isNotEmpty(url)) {
            Glide.with(binding.ivPreview.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.ivPreview);
        }
    }

    private void applyStatusBarPadding() {
        if (getActivity() == null || binding == null) return;
        // Pads the toolbar's top by the status bar height so its content sits below the bar.
        int statusHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.layoutToolbar.setPadding(0, statusHeight, 0, 0);
    }

    // ── Permitted access dialog ───────────────────────────────────────────
    private void showPermitAccessDialog() {
        // The tag is the dialog class's simple name; any fragment already shown under that tag is
        // removed in the same transaction, so only one instance stays up.
        final String simpleName = DialogPermitAndroidQFragment.class.getSimpleName();
        final FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        Fragment fm = getParentFragmentManager().findFragmentByTag(simpleName);
        if (fm != null) transaction.remove(fm);
        transaction.addToBackStack(null);

        final DialogPermitAndroidQFragment dialog = new DialogPermitAndroidQFragment();
        dialog.setListener(new DialogPermitAndroidQFragment.PermissionListener() {
            @Override
            public void onDismissed() {
                // Dismisses only while the dialog is still showing, so a repeated callback is
                // harmless.
                if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    dialog.dismiss();
                }
            }
            @Override
            public void onResult(boolean isAllowed) {
                // Ignores the result once the host activity is finishing or destroyed; an allowed
                // result continues into the directory picker.
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) return;
                if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    dialog.dismiss();
                }
                if (isAllowed) launchDirectoryPicker();
            }
            @Override
            public void onOpenSettings() {
                // The settings action fetches remote config and opens the tutorial link instead of
                // opening system settings.
                fetchRemoteConfig();
            }
        });
        dialog.show(transaction, simpleName);
    }

    // ── Core install logic ────────────────────────────────────────────────
    private void checkAndInstall() {
        // On Q and later the app isHealthAppInstalled checks must be present before the directory
        // flow starts. Below Q the runtime-permission flow is used instead.
        if (getActivity() == null || binding == null || selectedCard == null || getContext() == null) {
            return;
        }
        // On Q and later the health app must be installed before any tree access is sought;
        // otherwise the user is only asked to install it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (SkinManager.getInstance().isHealthAppInstalled(getActivity())) {
                findPersistedDirectory();
            } else {
                showMessage(getString(R.string.str_please_install_the));
            }
        } else {
            // Below Q the runtime-permission path replaces the document-tree flow.
            requestStoragePermissionsAndInstall();
        }
    }

    private void startDownloadAndInstall() {
        // Needs a selected card because its url and name are what get installed.
        if (binding == null || selectedCard == null) return;
        setLoading(true);
        startInstallFromStore(selectedCard.url, selectedCard.name);
    }

    private void startInstallFromStore(String fileUrl, String filename) {
        if (binding == null || getActivity() == null) return;
        LocalWatchfaceInstaller.getInstance().installSkin(getActivity(), fileUrl, filename);
        // Reports the detail item to MainActivity after the installer call returns.
        if (appDetail != null)
            ((MainActivity) getActivity()).updateItem(appDetail);
    }

    // ── SAF flow (Android Q+) ─────────────────────────────────────────────
    private void findPersistedDirectory() {
        // Scans the persisted URI grants for the first one whose last segment is the Android/data
        // document id, re-takes it with the stored flags, installs into it and stops. When none
        // matches, the permit dialog starts the picker flow. Below Q nothing happens.
        if (getContext() == null) return;
        final UriPermissionStore uriPermissionStore = UriPermissionStore.getInstance(getContext());
        // The flags saved by onDirectoryPicked, used again here so the re-taken grant has the same
        // access.
        int takeFlags = uriPermissionStore.getFlags();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = getContext().getContentResolver();
            if (contentResolver.getPersistedUriPermissions() != null) {
                for (int i = 0; i < contentResolver.getPersistedUriPermissions().size(); i++) {
                    Uri uri = contentResolver.getPersistedUriPermissions().get(i).getUri();
                    if (uri.getLastPathSegment().equals("primary:Android/data")) {
                        contentResolver.takePersistableUriPermission(uri, takeFlags);
                        installWatchSkin(uri);
                        return;
                    }
                }
            }
            showPermitAccessDialog();
        }
    }

    private void installWatchSkin(Uri uri) {
        // All files go into the fixed watch skin slot folder
        final String currentAppId = 615710057 + "";
        final String binFileName = currentAppId + ".bin";
        // The preview name uses the extension resolved from the thumbnail link, so it depends on a
        // detail load having happened first.
        final String previewFileName = currentAppId + "." + fileExtension;
        String appPackageName = "com.xiaomi.hm.health";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getContext() != null) {
            // Paths are relative to the tree's document id; with tree id "primary:Android/data"
            // the bin file resolves to
            // "primary:Android/data/com.xiaomi.hm.health/files/watch_skin_local/615710057/615710057.bin".
            String pathFileBin = "/" + appPackageName + "/files/watch_skin_local/" + currentAppId + "/" + binFileName;
            String pathFilePreview = "/" + appPackageName + "/files/watch_skin_local/" + currentAppId + "/" + previewFileName;
            String pathFileInfo = "/" + appPackageName + "/files/watch_skin_local/" + currentAppId + "/infos.xml";
            // The watch_skin_local folder must already exist inside the tree; if it is missing, no
            // slot folder is created and a dialog is shown instead.
            Uri uriDirectory = DocumentsContract.buildDocumentUriUsingTree(uri,
                    DocumentsContract.getTreeDocumentId(uri)
                            + "/com.xiaomi.hm.health/files/watch_skin_local/");

            try {
                DocumentFile dir = DocumentFile.fromSingleUri(getContext(), uriDirectory);
                if (dir != null && dir.exists()) {
                    // Builds the slot folder's URI and creates the folder under watch_skin_local
                    // only when it is not found.
                    Uri childUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                            DocumentsContract.getTreeDocumentId(uri)
                                    + "/com.xiaomi.hm.health/files/watch_skin_local//" + currentAppId);
                    DocumentFile folderApp = DocumentFile.fromSingleUri(getContext(), childUri);
                    if (folderApp == null || !folderApp.exists()) {
                        DocumentsContract.createDocument(getContext().getContentResolver(),
                                uriDirectory, DocumentsContract.Document.MIME_TYPE_DIR, currentAppId);
                    }
                    final Uri fileBinUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                            DocumentsContract.getTreeDocumentId(uri) + pathFileBin);
                    final Uri filePreviewUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                            DocumentsContract.getTreeDocumentId(uri) + pathFilePreview);
                    final Uri fileInfoUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                            DocumentsContract.getTreeDocumentId(uri) + pathFileInfo);

                    // Each target is deleted if present and then recreated empty, in the order
                    // bin, preview, info, before the installer writes into them.
                    replaceDocument(childUri, fileBinUri, binFileName);
                    replaceDocument(childUri, filePreviewUri, previewFileName);
                    replaceDocument(childUri, fileInfoUri, "infos.xml");

                    onFilesReady(fileBinUri, filePreviewUri, fileInfoUri);
                } else {
                    // With a host activity, MainActivity's dialog is shown; otherwise the
                    // permit-access dialog is shown.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showMiSmartBandDialog();
                    } else {
                        showPermitAccessDialog();
                    }
                }
            } catch (FileNotFoundException e) {
                DebugLogger.getInstance().logError(e.getMessage());
                showMessage(e.getMessage());
            }
        }
    }

    /**
     * Deletes the child at childUri if it exists, then creates a new document named by the third
     * argument under parent with a generic MIME type. Failures are only printed, so the caller
     * goes on either way.
     */
    private void replaceDocument(Uri parent, Uri childUri, String xml) {
        if (getContext() == null) return;
        DocumentFile fileChild = DocumentFile.fromSingleUri(getContext(), childUri);
        try {
            if (fileChild != null && fileChild.exists()) {
                DocumentsContract.deleteDocument(getContext().getContentResolver(), childUri);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DocumentsContract.createDocument(getContext().getContentResolver(), parent, "*/*", xml);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ── Install callbacks ─────────────────────────────────────────────────
    private void onFilesReady(Uri fileBinUri, Uri filePreviewUri, Uri fileInfoUri) {
        // Needs a bin URI and an attached activity before the background install starts.
        if (fileBinUri != null && getActivity() != null) {
            setLoading(true);
            setLoading(false);
            startBackgroundInstall(fileBinUri, filePreviewUri, fileInfoUri);
        }
    }

    private void startBackgroundInstall(Uri fileBinUri, Uri filePreviewUri, Uri fileInfoUri) {
        if (fileBinUri == null || getActivity() == null || selectedCard == null) return;
        // Hands over the info, preview and bin document URIs plus the card's url and name; the
        // installer fills the recreated documents.
        WatchfaceInstaller.getInstance().installSkin(getActivity(), fileInfoUri, selectedCard.url, filePreviewUri,
                selectedCard.name, fileBinUri);
        if (appDetail != null) {
            ((MainActivity) getActivity()).updateItem(appDetail);
        }
    }

    // ── Remote config / tutorial ──────────────────────────────────────────
    private void fetchRemoteConfig() {
        // The result goes to onRemoteConfigFetched through the returned task's completion
        // listener.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    private void onRemoteConfigFetched(Task<Boolean> task) {
        // On success, SkinManager reloads its config and then the tutorial link is read from the
        // freshly activated values and opened; a failed fetch goes to showTaskError.
        if (task.isSuccessful()) {
            SkinManager.getInstance().refreshConfig();
            if (getActivity() != null) {
                final String link = FirebaseRemoteConfig.getInstance()
                        .getString("link_tutorial_mi4_f1");
                DebugLogger.getInstance().log(link);
                OpenLinkHelper.getInstance().openLink(getActivity(), link);
            }
        } else {
            showTaskError(task);
        }
    }

    // ── Adapter / selection wiring ────────────────────────────────────────
    private void setupViews() {
        // Called from onCreateView right after inflation, so binding is set on the normal path.
        if (getActivity() == null || binding == null) return;
        applyStatusBarPadding();
        setLoading(false);

        // The format resource receives seven strings in this order, which make up the installation
        // steps.
        String description = String.format(Locale.getDefault(), getString(R.string.str_description_format),
                getString(R.string.str_step_installation),
                getString(R.string.str_download_and_open_mifit_app),
                getString(R.string.str_profile),
                getString(R.string.str_mi_smart_band_4),
                getString(R.string.str_store_of_mi_band),
                getString(R.string.str_manager),
                getString(R.string.str_sync_watch_face));
        binding.tvDescription.setText(description);
        // Lets long step text scroll inside its view.
        binding.tvDescription.setMovementMethod(new ScrollingMovementMethod());

        // Reuses an adapter that survived view recreation; clearData is what releases it and
        // resets it to null.
        CardAdapter finalCardAdapter = cardAdapter;
        if (cardAdapter == null) {
            finalCardAdapter = new CardAdapter();
        }
        cardAdapter = finalCardAdapter;

        // One row scrolled horizontally, so the cards form a single strip.
        GridLayoutManagerWrapper wrapper = new GridLayoutManagerWrapper(binding.rvCards.getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        binding.rvCards.setLayoutManager(wrapper);
        binding.rvCards.setAdapter(cardAdapter);

        // Single-select tracker with Long keys; the observer below uses each key as the list
        // position.
        selectionTracker = new SelectionTracker.Builder<>("card_selection",
                binding.rvCards,
                new CardAdapter.KeyProvider(),
                new CardAdapter.DetailsLookup(binding.rvCards),
                StorageStrategy.createLongStorage())
                .withSelectionPredicate(SelectionPredicates.createSelectSingleAnything())
                .build();
        cardAdapter.setSelectionTracker(selectionTracker);
        selectionTracker.addObserver(new SelectionTracker.Observer<Long>() {
            java.lang.Long id;

            @Override
            public void onSelectionChanged() {
                // Recomputed from scratch on every change, so clearing the selection leaves
                // selectedCard null.
                selectedCard = null;
                if (cardAdapter != null && cardAdapter.getItems() != null) {
                    List<CardItem> cardItems = cardAdapter.getItems();
                    if (selectionTracker != null && selectionTracker.hasSelection()) {
                        // Single-select allows at most one key, so the loop ends on that key; key
                        // 2, for example, yields cardItems.get(2).
                        for (Long detailView : selectionTracker.getSelection()) {
                            // Converts the Long key to an int position through its decimal text.
                            int position = Integer.parseInt(detailView + "");
                            selectedCard = cardItems.get(position);
                            id = detailView;
                        }
                    }
                }
                // With nothing selected, the preview and author keep their last values and only
                // the install button is hidden.
                if (selectedCard != null) {
                    loadPreviewImage(selectedCard.url);
                    setAuthor(selectedCard.author);
                }
                setCardVisible(selectedCard != null);
            }
        });

        setupClickListeners();
    }

    private void setupClickListeners() {
        if (binding == null) return;

        binding.btnBack.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                // Back closes this screen through the activity's back handling.
                if (getActivity() != null) getActivity().onBackPressed();
            }
        });

        binding.ivFavorite.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                toggleFavorite();
            }
        });

        binding.btnInstall.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                // The install button first shows an interstitial ad. An ad error still installs,
                // but a success result installs only when it is true.
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).showInterstitialAd(
                        new ResultCallback2<Boolean>() {
                            @Override public void onError(String message) { checkAndInstall(); }
                            @Override public void onSuccess(Boolean result) {
                                if (result != null && result) checkAndInstall();
                            }
                        });
            }
        });

        binding.btnTutorial.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).showInterstitialAd(new ResultCallback2<Boolean>() {
                    // The tutorial opens whatever the ad result is.
                    @Override public void onError(String message) { fetchRemoteConfig(); }
                    @Override public void onSuccess(Boolean result) { fetchRemoteConfig(); }
                });
            }
        });
    }

    // ── Observables ───────────────────────────────────────────────────────
    @Override
    protected void observeData() {
        // Observers are tied to the view lifecycle, so they stop with the view and are attached
        // again for a new one.
        if (viewModel == null) return;
        viewModel.getDetail().observe(getViewLifecycleOwner(), this::onDetailLoaded);
        viewModel.getBookmark().observe(getViewLifecycleOwner(), this::onFavoriteLoaded);
    }

    private void onDetailLoaded(BinEntity buildConfigDetail) {
        // A null detail shows a failure message and keeps the previous detail and cards.
        if (buildConfigDetail == null) {
            showMessage("Call failed");
            return;
        }
        appDetail = buildConfigDetail;
        bindAppDetail(appDetail);
        // Loads the bookmark for the detail's id, and onFavoriteLoaded then sets the icon.
        onFavoriteChanged(appDetail.idBin);
    }

    private void onFavoriteLoaded(BookmarkModel bookmark) {
        // Counts as a favorite only when a bookmark exists and its id is not empty.
        isFavorite = bookmark != null && StringUtils.getInstance().isNotEmpty(bookmark.idBin);
        // The icon reflects the stored bookmark, which overrides any optimistic flip made in
        // toggleFavorite.
        setFavoriteIcon(binding.ivFavorite, isFavorite);
    }

    private void bindAppDetail(BinEntity detail) {
        if (detail == null) return;
        // The extension comes from the thumbnail link and later names the preview file in
        // installWatchSkin.
        fileExtension = FileUtils.getInstance().getFileExtension(getContext(), detail.linkThumb);
        loadPreviewImage(detail.linkThumb);
        setAuthor(detail.author);

        if (cardAdapter != null) {
            List<CardItem> cards = new ArrayList<>();
            List<CardItem> appCards = detail.listAlbum;
            // The album list is used when it has items; otherwise one default card is built from
            // the detail, with linkBin as its name and linkThumb as its url.
            if (appCards != null && !appCards.isEmpty()) {
                cards.addAll(detail.listAlbum);
            } else {
                CardItem default_ = new CardItem();
                default_.title = getString(R.string.str_default);
                default_.id = detail.idBin;
                default_.author = detail.author;
                default_.name = detail.linkBin;
                default_.url = detail.linkThumb;
                cards.add(default_);
            }

            cardAdapter.setItems(cards);
            // Selecting key 0 fires the observer, which makes the first card selectedCard and
            // shows the install button.
            if (selectionTracker != null) selectionTracker.select(0L);
        }
    }

    private void onFavoriteChanged(String appId) {
        if (viewModel == null) return;
        viewModel.loadBookmark(appId);
    }

    @Override
    public void onDestroyView() {
        // Nulled before super, so helpers called during or after teardown return early.
        binding = null;
        super.onDestroyView();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void clearData() {
        // Drops the adapter and tracker so the next setupViews builds new ones.
        if (cardAdapter != null) {
            cardAdapter.release();
            cardAdapter = null;
        }
        if (selectionTracker != null) {
            selectionTracker.clearSelection();
            selectionTracker = null;
        }
    }

    @Override
    protected Class<AppDetailViewModel> getViewModelClass() {
        return AppDetailViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment framework attaches the returned root
        // itself.
        binding = DownloadAndOpenAppBinding.inflate(inflater, container,false);
        setupViews();
        return binding.getRoot();
    }

    /**
     * Flips the local flag, then calls shareItem when it becomes a favorite and publishEvent with
     * the id and bin link when it stops being one. The bookmark reload that follows overwrites the
     * flag and icon with the stored state.
     */
    void toggleFavorite() {
        if (binding == null || selectedCard == null || getActivity() == null || appDetail == null)
            return;

        isFavorite = !isFavorite;
        if (isFavorite) {
            ((MainActivity) getActivity()).shareItem(appDetail);
        } else {
            ((MainActivity) getActivity()).publishEvent(appDetail.idBin, appDetail.linkBin);
        }
        onFavoriteChanged(appDetail.idBin);
    }
}

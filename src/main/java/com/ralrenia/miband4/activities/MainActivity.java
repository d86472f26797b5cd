/*
 * Runs the app's single main screen. On creation it records screen size and status-bar height,
 * then requests ad consent, sets remote config defaults, loads a banner and an interstitial ad,
 * and registers a receiver for download broadcasts, before fetching remote config. Once the fetch
 * is applied, it can force an update dialog or a dialog that sends the user to another package.
 * Fragments call the public methods to store items through activity-scoped view models, show
 * dialogs or ads, and update the loading overlay. Dialog and ad results go back through one stored
 * ResultCallback2 per kind. The receiver counts completion broadcasts and, after two, hides the
 * loading view and opens the companion app.
 */
package com.ralrenia.miband4.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralrenia.miband4.MyApplication;
import com.ralrenia.miband4.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import display.ScreenMetrics;

import executor.AppExecutors;

import com.ralrenia.miband4.databinding.ActivityMainBinding;

import dialog.DialogResult;

import app.error.FetchConfig;

import app.skin.AppNavigator;
import app.skin.DebugLogger;
import app.skin.ResourceManager;
import app.skin.SkinManager;
import app.skin.StringUtils;

import model.BinEntity;
import model.BookmarkModel;
import model.HistoryEntity;

import callback.ResultCallback2;

import viewmodel.HistoryViewModel;
import viewmodel.MeViewModel;
import viewmodel.YoursViewModel;

import androidx.navigation.Navigation;

import s3.f_2;
import s3.g_2;
import s3.h_2;
import s3.l_2;

import com.google.android.gms.tasks.Task;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate after super.onCreate, so the public UI methods check it for null before
     * touching views.
     */
    private ActivityMainBinding binding;
    /**
     * Created in loadBannerAd; onPause, onResume and releaseResources forward to it only when it
     * exists.
     */
    private h_2 bannerAdView;
    /**
     * Only its mainThread() executor is used, to post toasts from showToastInBackground.
     */
    private final AppExecutors backgroundExecutor = new AppExecutors();
    /**
     * Null until the load callback stores an ad. It is reset to null on load failure, on the ad
     * listener's b() and c() callbacks, and in releaseResources, so showInterstitialAd takes the
     * reload branch next time.
     */
    private d4.a_2 interstitialAd;
    /**
     * Assigned in requestConsentInfo; onConsentInfoUpdated and showConsentFormIfRequired read it,
     * so they must run only after that request.
     */
    private d7.c_2 consentInfo;
    /**
     * Holds only the latest caller of showInterstitialAd; each call replaces the previous
     * callback.
     */
    private ResultCallback2<Boolean> interstitialCallback;

    /**
     * Holds only the callback of the most recent showTwoButtonDialog; an older dialog's buttons
     * report to the newer callback.
     */
    private ResultCallback2<DialogResult> dialogCallback;
    /**
     * Filled in onCreate before super.onCreate; getAdSize falls back to resource display metrics
     * while it is null.
     */
    ScreenMetrics metrics;

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // This fetch carries the listener; the one in setupRemoteConfigDefaults has none, so only
        // this result reaches onRemoteConfigFetched.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }


    private void applyRemoteConfig() {
        long versionCode = FirebaseRemoteConfig.getInstance().getLong("version_server_com_ralrenia_miband4");
        // The default stored for this key is 64, so no dialog appears until the server supplies a
        // larger value, e.g. 65. The long is cast to int before comparing.
        if (((int) versionCode) > 64) {
            showUpdateDialog();
        }
        String newPkg = FirebaseRemoteConfig.getInstance().getString("package_com_ralrenia_miband4");
        // The default is the app's own package name, so this fires only when the server supplies a
        // different non-empty name.
        if (StringUtils.getInstance().isNotEmpty(newPkg) && !newPkg.equals("com.ralrenia.miband4")) {
            showClosedAppDialog(newPkg);
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the banner size, e.g.
     * 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private g_2 getAdSize() {
        float widthPixels;
        float density;
        if (metrics == null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            widthPixels = displayMetrics.widthPixels;
            density = displayMetrics.density;
        } else {
            widthPixels = metrics.getWidth();
            density = metrics.getDensity();
        }
        int adWidth = (int) (widthPixels / density);
        return g_2.a(this, adWidth);
    }

    /**
     * Defaults are registered before any fetch, so getLong and getString in applyRemoteConfig
     * return them until fetched values are activated.
     */
    private void setupRemoteConfigDefaults() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FetchConfig configSettings = new FetchConfig.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        Map<String, Object> defaults = new HashMap<>();
        defaults.put("version_server_com_ralrenia_miband4", 64);
        defaults.put("package_com_ralrenia_miband4", "com.ralrenia.miband4");
        defaults.put("mi4_thumb_default", "https://live.staticflickr.com/65535/51134097374_58def8e851_o.jpg");
        defaults.put("mi4_folder_default", "aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC");
        defaults.put("mi4_bin_default", "aVHlV5MoVT63QtaH7VyxG4yQzE8kzFvht86D99uC.bin");
        defaults.put("mi4_check_q_default_img", "https://live.staticflickr.com/65535/51134446725_3eb6756bb4_o.jpg");

        remoteConfig.setDefaultsAsync(defaults);
        remoteConfig.fetchAndActivate();
    }

    /**
     * On load failure the field is cleared and the error text goes to notifyInterstitialFailed. On
     * success the ad is stored and given a listener whose callbacks clear the field and report
     * dismissal or failure.
     */
    private void loadInterstitialAd() {
        if (isFinishing()) {
            return;
        }

        // The unit id comes from a string resource; the same request builder pattern is used for
        // the banner.
        String adUnitId = getString(R.string.str_ads_interstitial);

        f_2 adRequest = new f_2.a_2().c();

        d4.a_2.b(this, adUnitId, adRequest, new d4.b_2() {
            @Override
            public void a(l_2 loadAdError) {
                interstitialAd = null;
                notifyInterstitialFailed(loadAdError.c());
            }

            @Override
            public void b(d4.a_2 interstitialAdLoaded) {
                interstitialAd = interstitialAdLoaded;
                // The listener is attached before any show call, so showInterstitialAd never
                // displays an ad without these callbacks.
                interstitialAd.c(new s3.k_2() {
                    @Override
                    public void b() {
                        interstitialAd = null;
                        notifyInterstitialDismissed();
                    }

                    @Override
                    public void c(s3.a_2 adError) {
                        interstitialAd = null;
                        notifyInterstitialFailed(adError.c());
                    }
                });
            }
        });
    }

    /**
     * On success the SkinManager config is refreshed before the version and package checks run; on
     * failure only handleFetchResult runs, and it reacts only when the task holds an exception.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            SkinManager.getInstance().refreshConfig();
            applyRemoteConfig();
        } else {
            handleFetchResult(task);
        }
    }

    /**
     * The form error is ignored. Loading the form again re-shows it only while consentInfo.a()
     * still returns 2.
     */
    private void onConsentFormDismissed(d7.e_2 formError) {
        loadConsentForm();
    }

    private void showConsentFormIfRequired(d7.b_2 consentForm) {
        // Only status 2 leads to showing the form; any other value leaves it unshown.
        int status = consentInfo.a();
        if (status == 2) {
            consentForm.a(this, this::onConsentFormDismissed);
        }
    }

    private static void logConsentFormError(d7.e_2 formError) {
        DebugLogger.getInstance().debug("formError" + formError.a());
    }

    /**
     * Dismisses before reporting, so the callback runs with the dialog already closed.
     */
    private void onPositiveButtonClicked(DialogInterface dialog, int which) {
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        notifyDialogResult(DialogResult.KEY_POSITIVE_BUTTON);
    }

    private void onNegativeButtonClicked(DialogInterface dialog, int which) {
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        notifyDialogResult(DialogResult.KEY_NEGATIVE_BUTTON);
    }

    /**
     * The update dialog is not cancelable, so this button is its only exit, and it always finishes
     * the activity after opening the store page.
     */
    private void onUpdateConfirmed(DialogInterface dialog, int which) {
        if (isFinishing()) {
            return;
        }
        AppNavigator.getInstance().openStorePage(this);
        dialog.dismiss();
        finish();
    }

    /**
     * Opens the companion app but keeps this activity running, unlike the update and closed-app
     * handlers.
     */
    private void onMiSmartBandDialogClosed(DialogInterface dialog, int which) {
        if (isFinishing()) {
            return;
        }
        AppNavigator.getInstance().openCompanionApp(this);
        dialog.dismiss();
    }

    /**
     * Builds a store link for the package from remote config, opens it and finishes the activity.
     */
    private void onDownloadClosedAppClicked(String pkg, DialogInterface dialog, int which) {
        if (isFinishing()) {
            return;
        }
        AppNavigator.getInstance().openLink(this, StringUtils.getInstance().toStoreLink(pkg));
        dialog.dismiss();
        finish();
    }


    private void showToast(String message) {
        Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * The consent form is loaded only when consentInfo.b() is true; otherwise the update is just
     * logged.
     */
    private void onConsentInfoUpdated() {
        DebugLogger.getInstance().debug("onConsentInfoUpdateSuccess");
        if (consentInfo.b()) {
            loadConsentForm();
        }
    }

    private static void logConsentUpdateError(d7.e_2 formError) {
        DebugLogger.getInstance().debug("formError" + formError.a());
    }


    /**
     * The banner view is created before the binding check, so with a null binding it exists but is
     * never attached or loaded.
     */
    private void loadBannerAd() {
        if (isFinishing()) {
            return;
        }

        bannerAdView = new h_2(this);
        bannerAdView.setAdUnitId(getString(R.string.str_ads_banner));

        if (binding == null) {
            return;
        }
        // Clearing the container first keeps a repeated call from stacking banners.
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(bannerAdView);
        g_2 adSize = getAdSize();
        // The size is set after the view is added and before the request is sent.
        bannerAdView.setAdSize(adSize);

        f_2 adRequest = new f_2.a_2().c();
        bannerAdView.b(adRequest);
    }

    /**
     * Does nothing when either the result or the stored callback is null.
     */
    private void notifyDialogResult(DialogResult result) {
        if (result == null) {
            return;
        }
        if (null == dialogCallback) {
            return;
        }
        dialogCallback.onSuccess(result);
    }


    /**
     * Shows a non-cancelable two-button dialog whose buttons report KEY_POSITIVE_BUTTON or
     * KEY_NEGATIVE_BUTTON. A null callback means nothing happens at all. An empty title or
     * positive label skips the dialog and reports KEY_CANCEL at once.
     */
    private void showTwoButtonDialog(String title, String body,
                                     String positiveButton,
                                     String negativeButton,
                                     ResultCallback2<DialogResult> callback) {
        if (isFinishing()) {
            return;
        }

        if (null == callback) {
            return;
        }

        // Stored before the empty-text check, so the immediate KEY_CANCEL reaches this caller
        // rather than an earlier one.
        dialogCallback = callback;

        if (!StringUtils.getInstance().isNotEmpty(title)
                || !StringUtils.getInstance().isNotEmpty(positiveButton)) {
            notifyDialogResult(DialogResult.KEY_CANCEL);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        // Back presses and outside taps cannot close it, so a result is delivered only through the
        // two buttons.
        builder.setCancelable(false);

        builder.setMessage(body);

        builder.setPositiveButton(positiveButton, (dialog, which) -> {
            onPositiveButtonClicked(dialog, which);
        });

        builder.setNegativeButton(negativeButton, (dialog, which) -> {
            onNegativeButtonClicked(dialog, which);
        });
        builder.show();
    }

    /**
     * The dialog has a single button and cannot be cancelled.
     */
    private void showUpdateDialog() {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String title = getString(R.string.str_version_update);
        builder.setTitle(title);

        builder.setCancelable(false);

        String body = getString(R.string.str_this_app_new_version_vv);
        builder.setMessage(body);

        String button = getString(R.string.str_update);
        builder.setPositiveButton(button, (dialog, which) -> {
            onUpdateConfirmed(dialog, which);
        });

        builder.show();
    }

    /**
     * The dialog shows a message but no title; the package name is passed through to the button
     * handler.
     */
    private void showClosedAppDialog(String pkg) {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String body = getString(R.string.str_this_app_is_closed);
        builder.setMessage(body);

        builder.setCancelable(false);
        String button = getString(R.string.str_download);
        builder.setPositiveButton(button, (dialog, which) -> {
            onDownloadClosedAppClicked(pkg, dialog, which);
        });

        builder.show();
    }


    /**
     * The update result goes to onConsentInfoUpdated, which may load the form; errors are only
     * logged.
     */
    private void requestConsentInfo() {
        if (isFinishing()) {
            return;
        }

        d7.d_2 parameters = new d7.d_2
                .a_2()
                .a();


        consentInfo = d7.f_2.a(this);
        consentInfo.c(this, parameters, this::onConsentInfoUpdated, MainActivity::logConsentUpdateError);
    }

    public void publishEvent(String uuid, String body) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!StringUtils.getInstance().isNotEmpty(uuid)) {
            return;
        }
        // ViewModelProvider(this) returns the activity-scoped instance, so fragments that ask for
        // it at activity scope share the same view model.
        YoursViewModel homeViewModel = new ViewModelProvider(this).get(YoursViewModel.class);
        homeViewModel.publishEvent(uuid, body);
    }

    /**
     * Runs from onDestroy.
     */
    protected void releaseResources() {
        if (null != bannerAdView) {
            bannerAdView.a();
        }
        if (null != downloadReceiver) {
            try {
                unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                // The receiver may not be registered.
            }
        }
        // The ResourceManager singleton is released even when no ad or receiver exists.
        ResourceManager.getInstance().release();
        interstitialAd = null;
    }

    /**
     * Returns 0 until onCreate has filled metrics, and negative values are clamped to 0.
     */
    public int getStatusBarHeight() {
        if (metrics == null) {
            return 0;
        }
        return Math.max(metrics.getStatusBarHeight(), 0);
    }

    /**
     * Only logs, and only when the error has a non-empty message; it never shows a toast.
     */
    public void onCallFailed(Throwable error) {
        if (isFinishing()) {
            return;
        }
        if (null != error) {
            if (StringUtils.getInstance().isNotEmpty(error.getMessage())) {
                DebugLogger.getInstance().error("Call failed:" + error.getMessage());
            }
        }
    }

    /**
     * The toast and log appear only for a non-empty message. A null error or a blank message is
     * silently ignored.
     */
    public void onFetchFailed(Exception error) {
        if (isFinishing()) {
            return;
        }
        if (null != error) {
            if (StringUtils.getInstance().isNotEmpty(error.getMessage())) {
                showToastInBackground(getString(R.string.str_please_open_app_again));
                DebugLogger.getInstance().error("Fetch failed:" + error.getMessage());
            }
        }
    }

    /**
     * A failed task without an exception produces no feedback.
     */
    public void handleFetchResult(Task<Boolean> task) {
        if (isFinishing()) {
            return;
        }
        if (null != task) {
            if (null != task.getException()) {
                onFetchFailed(task.getException());
            }
        }
    }

    /**
     * Consent and remote config defaults are set up even when binding is null; the ads and the
     * receiver need the binding and are skipped without it.
     */
    void initialize() {
        requestConsentInfo();
        setupRemoteConfigDefaults();

        if (binding == null) {
            return;
        }

        // Posting defers the banner load until the container's message queue runs it, after
        // onCreate has finished.
        binding.adContainer.post(this::loadBannerAd);
        loadInterstitialAd();

        // These six actions match the cases handled by downloadReceiver; an action added to one
        // must be added to the other.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrenia.miband4cl2");
        filter.addAction("com.ralrenia.miband4Bin_DM_FileDir_Utils_P2");
        filter.addAction("com.ralrenia.miband4Bin_DM_FileDir_Utils_P1");
        filter.addAction("com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P2");
        filter.addAction("com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P1");
        filter.addAction("com.ralrenia.miband4cl1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below T the receiver is exported; a signature permission keeps other apps out.
            registerReceiver(downloadReceiver, filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Copies the entity's fields into a BookmarkModel and inserts it through the activity-scoped
     * YoursViewModel; a null entity is ignored.
     */
    public void shareItem(BinEntity bin) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (null == bin) {
            return;
        }

        BookmarkModel item = new BookmarkModel();
        item.linkThumb = bin.linkThumb;
        item.author = bin.author;
        item.arrayTags = bin.arrayTags;
        item.linkBin = bin.linkBin;
        item.idBin = bin.idBin;
        item.listLanguage = bin.listLanguage;
        item.listAlbum = bin.listAlbum;

        YoursViewModel dashboardViewModel = new ViewModelProvider(this).get(YoursViewModel.class);
        dashboardViewModel.insert(item);
    }


    /**
     * Copies the same seven fields into a HistoryEntity and inserts it through the activity-scoped
     * HistoryViewModel.
     */
    public void updateItem(BinEntity bin) {
        if (isFinishing()) {
            return;
        }
        HistoryEntity item = new HistoryEntity();
        item.linkThumb = bin.linkThumb;
        item.author = bin.author;
        item.arrayTags = bin.arrayTags;
        item.linkBin = bin.linkBin;
        item.idBin = bin.idBin;
        item.listLanguage = bin.listLanguage;
        item.listAlbum = bin.listAlbum;

        HistoryViewModel usersViewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
        usersViewModel.insert(item);
    }

    /**
     * Runs after initialize in onCreate, so its fetch starts after the defaults have been
     * requested.
     */
    protected void initializeRemoteConfig() {
        fetchRemoteConfig();
    }

    /**
     * Loads a form object; showConsentFormIfRequired decides whether to show it, and load errors
     * are only logged.
     */
    public void loadConsentForm() {
        d7.f_2.b(
                this,
                this::showConsentFormIfRequired,
                MainActivity::logConsentFormError);
    }

    /**
     * Puts the same id under five parameter keys and logs three events with that one bundle.
     */
    void logItemViewed(String id) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("item_name", id);
        bundle.putString("content", id);
        bundle.putString("item_category", id);
        bundle.putString("virtual_currency_name", id);
        bundle.putString("item_id", id);
        firebaseAnalytics.logEvent("select_item", bundle);
        firebaseAnalytics.logEvent("view_item", bundle);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }

    public void trackItemView(String id) {
        if (isFinishing()) {
            return;
        }
        logItemViewed(id);
    }

    /**
     * The callback is cleared before it runs, so each failure reaches a caller once. Inside
     * onError, a caller can call showInterstitialAd again without its new callback being wiped.
     */
    void notifyInterstitialFailed(String message) {
        if (null == interstitialCallback) {
            return;
        }

        ResultCallback2<Boolean> callback = interstitialCallback;
        interstitialCallback = null;
        callback.onError(message);
    }

    /**
     * Hands up-navigation to the navigation controller of the nav_main_fragment host.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return Navigation.findNavController(
                this, R.id.nav_main_fragment).navigateUp();
    }

    /**
     * Unlike publishEvent, an empty uuid is passed on to MeViewModel unchecked.
     */
    public void sendEvent(String uuid, String body) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        MeViewModel studiosViewModel = new ViewModelProvider(this).get(MeViewModel.class);
        studiosViewModel.sendEvent(uuid, body);
    }

    /**
     * Unlike the failure path, the callback stays stored after reporting success.
     */
    void notifyInterstitialDismissed() {
        if (null == interstitialCallback) {
            return;
        }

        interstitialCallback.onSuccess(true);
    }

    /**
     * Formatting with "%s" turns a null text into the string "null" instead of failing.
     */
    public void setStatusText(String text) {
        if (null == binding) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        binding.loadingLayout.statusText.setText(String.format("%s",
                text));
    }

    /**
     * INVISIBLE keeps the progress view's layout space when hidden.
     */
    public void setLoadingVisible(boolean visible) {
        if (null == binding) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        binding.loadingLayout.progressView.setVisibility(visible ?
                android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    /**
     * The callback always gets an answer: an error when there is no ad yet or on the first
     * request, otherwise the ad is shown.
     */
    public void showInterstitialAd(ResultCallback2<Boolean> callback) {
        if (null == callback) {
            return;
        }

        interstitialCallback = callback;

        if (interstitialAd != null) {

            // The ad is shown only from the second request on.
            MyApplication app = (MyApplication) getApplication();
            // Resets a negative count before incrementing, so the first call yields 1 and no ad,
            // and the second yields 2 and shows the ad.
            if (app.adShowCount < 0) {
                app.adShowCount = 0;
            }
            ++app.adShowCount;
            boolean showAd = app.adShowCount > 1;

            if (showAd) {
                interstitialAd.e(this);
                return;
            }

            // The loaded ad is kept, so the next call can show it.
            notifyInterstitialFailed("will show ads after.");
        } else {
            // Starts a load for a later call, while the current caller is told "empty" at once.
            loadInterstitialAd();
            notifyInterstitialFailed("empty");
        }
    }

    /**
     * Delegates to showTwoButtonDialog; the labels passed as positive and negative decide which
     * DialogResult each button reports.
     */
    public void showFeedbackDialog(ResultCallback2<DialogResult> callback) {
        if (isFinishing()) {
            return;
        }

        if (null == callback) {
            return;
        }

        showTwoButtonDialog(getString(R.string.str_feedback),
                getString(R.string.str_we_love_vvv),
                getString(R.string.str_no),
                getString(R.string.str_yes), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are set before super.onCreate and the content view. FLAG_SECURE blocks
        // screenshots and hides the content in the recents screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        metrics = new ScreenMetrics();

        // A copy: getRealMetrics below must not overwrite the resources' own display metrics.
        DisplayMetrics display = new DisplayMetrics();
        display.setTo(getResources().getDisplayMetrics());
        metrics.setDensity(display.density);
        // From Android R, the window bounds give the size and the top system-bar inset gives the
        // status-bar height, even while the bars are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics wm = getWindowManager().getCurrentWindowMetrics();
            Rect realLoc = wm.getBounds();
            Insets insets = wm.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            metrics.setWidth(realLoc.width());
            metrics.setHeight(realLoc.height());
            metrics.setStatusBarHeight(insets.top);
        } else {
            int screenHeight = display.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(display);
            int realHeight = display.heightPixels;
            // Include the part of the screen hidden behind the system bars.
            if (realHeight > screenHeight) {
                // The sum equals realHeight, so the recorded height is the full display, e.g. app
                // 2220 and real 2340 give 2340.
                metrics.setHeight((screenHeight + (realHeight - screenHeight)));
            } else {
                metrics.setHeight((screenHeight));
            }
            // Before Android R the status-bar height is read from the platform dimen resource; if
            // it is not found the field keeps its default.
            int resourceId = getResources()
                    .getIdentifier("status_bar_height",
                            "dimen", "android");
            if (resourceId > 0) {
                metrics.setStatusBarHeight(getResources()
                        .getDimensionPixelSize(resourceId));
            }
            metrics.setWidth(display.widthPixels);
        }

        DebugLogger.getInstance().debug("size:" + metrics.getWidth()
                + "_" + metrics.getHeight());

        // The theme must be set before super.onCreate and inflation so the views pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initialize reads the binding, so it must come after setContentView.
        initialize();

        initializeRemoteConfig();
    }

    /**
     * Resources are released before super.onDestroy, while the activity is still usable for
     * unregisterReceiver.
     */
    @Override
    protected void onDestroy() {
        DebugLogger.getInstance().debug("Destroy Activity: " + getClass().getSimpleName());
        releaseResources();
        super.onDestroy();
    }

    /**
     * The banner is notified before the activity pauses and, in onResume, after it resumes.
     */
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.d();
        }
    }

    /**
     * Same two-button flow and label order as showFeedbackDialog, with rate-us texts.
     */
    public void showRateUsDialog(ResultCallback2<DialogResult> callback) {
        if (isFinishing()) {
            return;
        }

        if (null == callback) {
            return;
        }

        showTwoButtonDialog(getString(R.string.str_rate_us),
                getString(R.string.str_rate_us_if_vvv),
                getString(R.string.str_no),
                getString(R.string.str_yes), callback);
    }

    /**
     * A single-button dialog that cannot be cancelled; its button opens the companion app.
     */
    public void showMiSmartBandDialog() {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String title = getString(R.string.str_mi_smart_band_4);
        builder.setTitle(title);

        builder.setCancelable(false);

        String body = getString(R.string.str_you_must_make_vvv);
        builder.setMessage(body);

        String button = getString(R.string.str_yes);
        builder.setPositiveButton(button, (dialog, which) -> {
            onMiSmartBandDialogClosed(dialog, which);
        });

        builder.show();
    }

    /**
     * Posting to the main thread lets callers on other threads, such as onFetchFailed, show a
     * toast; empty messages are dropped.
     */
    public void showToastInBackground(String message) {
        if (isFinishing()) {
            return;
        }

        if (!StringUtils.getInstance().isNotEmpty(message)) {
            return;
        }
        backgroundExecutor.mainThread().execute(() -> {
            showToast(message);
        });
    }

    /**
     * Kept as a field so releaseResources can unregister the same instance that initialize
     * registered.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        // Counts completion broadcasts across calls; when it passes 1 it is reset, so each pair of
        // completions triggers the hand-off once.
        private int countCompleteSkin = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            String action = intent.getAction();
            if (null == action || action.isEmpty()) {
                return;
            }

            switch (action) {

                // Shows the downloading text and spinner unless the activity is destroyed.
                case "com.ralrenia.miband4cl1": {
                    if (!isDestroyed()) {
                        setStatusText(getString(R.string.str_downloading));
                        setLoadingVisible(true);
                    }
                    break;
                }

                // On Android Q and later, SkinManager exports its source Uri into the file named
                // by the broadcast path. An empty path returns before the final count check, so
                // that increment is evaluated only on the next broadcast.
                case "com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P1": {
                    countCompleteSkin++;
                    String pathFile = intent.getStringExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED");
                    if (null == pathFile || pathFile.isEmpty()) {
                        return;
                    }
                    Uri targetUri = Uri.parse(pathFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        File file = new File(targetUri.getPath());
                        File srcFolder = file;
                        Uri sourceUri = SkinManager.getInstance().getSourceUri();
                        SkinManager.getInstance().exportFile(MainActivity.this, sourceUri, srcFolder);
                    }
                    break;
                }

                // The progress text comes from the "dm_2" extra and may be null, which
                // setStatusText shows as "null".
                case "com.ralrenia.miband4cl2": {
                    String progress = intent.getStringExtra("dm_2");
                    if (!isDestroyed()) {
                        setStatusText(progress);
                        setLoadingVisible(true);
                    }
                    break;
                }

                // These completions only count toward the pair; they carry no file to export.
                case "com.ralrenia.miband4Bin_DM_FileDir_Utils_P1":
                    countCompleteSkin++;
                    break;

                case "com.ralrenia.miband4Bin_DM_FileDir_Utils_P2": {
                    countCompleteSkin++;
                    break;
                }

                // Same as the other Android 11 case but exports the target Uri rather than the
                // source Uri.
                case "com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P2": {
                    countCompleteSkin++;
                    String pathFile = intent.getStringExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED");
                    if (null == pathFile || pathFile.isEmpty()) {
                        return;
                    }
                    Uri targetUri = Uri.parse(pathFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        File file = new File(targetUri.getPath());
                        File srcFolder = file;
                        Uri sourceUri = SkinManager.getInstance().getTargetUri();
                        SkinManager.getInstance().exportFile(MainActivity.this, sourceUri, srcFolder);
                    }
                    break;
                }
            }

            // Any two completion actions, e.g. P1 then P2, bring the count to 2. The overlay is
            // then hidden, the companion app opens and counting restarts from 0.
            if (countCompleteSkin > 1) {
                countCompleteSkin = 0;
                setLoadingVisible(false);
                AppNavigator.getInstance().openCompanionApp(MainActivity.this);
            }
        }

    };


}

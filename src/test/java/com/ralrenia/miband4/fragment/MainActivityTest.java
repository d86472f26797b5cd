/*
 * Launches MainActivity under Robolectric and checks the home screen, the startup config fetch
 * with its dialogs and toast, the back-to-exit dialog and the download broadcast receiver.
 * launch(), closeLaunched() and home() are shared with the other screen tests. Every launched
 * controller is recorded so all can be closed after each test, and home() is their common check
 * that the navigation host shows HomeFragment. Each test picks the server either through
 * TestUtil.server() or through the catalogue.url system property.
 */
package com.ralrenia.miband4.fragment;

import static com.ralrenia.miband4.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrenia.miband4.Device;
import com.ralrenia.miband4.R;
import com.ralrenia.miband4.TestUtil;
import com.ralrenia.miband4.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.skin.SkinManager;
import catalogue.CatalogueServer;

/** The app's start, its home screen and MainActivity's download receiver. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static, so it gathers controllers from every test class that calls launch() until
     * closeLaunched empties it.
     */
    private static final List<ActivityController<MainActivity>> LAUNCHED = new ArrayList<>();

    static MainActivity launch() {
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LAUNCHED.add(controller);
        MainActivity activity = controller.get();
        // The wait holds until the navigation host shows HomeFragment, so callers can navigate
        // from home at once.
        waitFor(() -> home(activity) != null);
        return activity;
    }

    /**
     * Ends the activities a test launched: their screens share the app's database and would
     * otherwise go on reacting to what later tests write there.
     */
    static void closeLaunched() {
        LAUNCHED.forEach(ActivityController::close);
        LAUNCHED.clear();
    }

    @After
    public void closeScreens() {
        closeLaunched();
    }

    static HomeFragment home(MainActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Returns null instead of throwing while another destination, or no fragment, is primary,
        // so it can serve as a polling condition.
        return shown instanceof HomeFragment ? (HomeFragment) shown : null;
    }

    /**
     * Gathers the message of every dialog shown so far, with an empty string for a dialog that has
     * no android.R.id.message view.
     */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            texts.add(message == null ? "" : message.getText().toString());
        }
        return texts;
    }

    @Test
    public void launchShowsTheFivePagesAndFetchesTheConfig() {
        String server = TestUtil.server();
        MainActivity activity = launch();
        // SkinManager's api URL matching the server shows the startup config was fetched and
        // applied.
        waitFor(() -> server.equals(SkinManager.getInstance().getApiUrl()));

        View view = home(activity).requireView();
        LinearLayout tabs = view.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("New", "Trend", "Store", "Languages", "Yours"), titles);
        ViewPager2 pager = view.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getItemCount());
        // The first page, PageNewFragment, may not exist yet, so it is polled for. An empty dialog
        // list means the config announced nothing.
        waitFor(() -> home(activity).getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PageNewFragment));
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void newVersionAndClosedAppAreAnnounced() throws Exception {
        // The config is written to a temporary folder that the CatalogueServer built below serves.
        File data = Files.createTempDirectory("config").toFile();
        Files.writeString(new File(data, "config.json").toPath(),
                "{\"version_server_com_ralrenia_miband4\": \"65\", \"package_com_ralrenia_miband4\": \"com.other.app\"}");
        System.setProperty("catalogue.data", data.getPath());
        CatalogueServer server = new CatalogueServer(0);
        // The property is cleared right after the server is built, so later servers do not pick up
        // this folder.
        System.clearProperty("catalogue.data");
        server.start();
        try {
            System.setProperty("catalogue.url", server.url());
            MainActivity activity = launch();
            // Both announcements arrive as dialogs. The wait is on their count before their texts
            // are checked.
            waitFor(() -> dialogTexts().size() == 2);
            assertTrue(dialogTexts().contains(activity.getString(R.string.str_this_app_new_version_vv)));
            assertTrue(dialogTexts().contains(activity.getString(R.string.str_this_app_is_closed)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedFetchAsksToOpenTheAppAgain() {
        // Nothing answers at this URL, so the fetch fails. The app must show the open-again toast
        // and no dialog.
        System.setProperty("catalogue.url", "http://127.0.0.1:1");
        MainActivity activity = launch();
        waitFor(() -> activity.getString(R.string.str_please_open_app_again).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void backAsksBeforeLeaving() {
        TestUtil.server();
        MainActivity activity = launch();
        // Back on home must not finish the activity right away. It must show DialogExitFragment in
        // home's child manager, and only its yes button finishes.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> home(activity).getChildFragmentManager()
                .findFragmentByTag(DialogExitFragment.class.getSimpleName()) != null);
        DialogExitFragment dialog = (DialogExitFragment) home(activity).getChildFragmentManager()
                .findFragmentByTag(DialogExitFragment.class.getSimpleName());
        assertFalse(activity.isFinishing());
        dialog.binding.btnYes.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadBroadcastsDriveTheLoadingViewAndOpenTheCompanionApp() {
        TestUtil.server();
        Device.setUp();
        MainActivity activity = launch();
        TextView status = activity.findViewById(R.id.status_text);
        View progress = activity.findViewById(R.id.progress_view);
        // The receiver is called directly, so the pages' own loading cannot interleave.
        BroadcastReceiver receiver = null;
        // Searches every receiver registered on the application for the com.ralrenia.miband4cl1
        // action; if several match, the last one is kept.
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("com.ralrenia.miband4cl1")) {
                receiver = wrapper.getBroadcastReceiver();
            }
        }
        assertNotNull(receiver);

        shadowOf(activity).clearNextStartedActivities();
        // The first action sets the downloading text and shows the progress view. The second
        // copies its dm_2 extra into the status text.
        receiver.onReceive(activity, new Intent("com.ralrenia.miband4cl1"));
        assertEquals(activity.getString(R.string.str_downloading), status.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        receiver.onReceive(activity, new Intent("com.ralrenia.miband4cl2").putExtra("dm_2", "no space left"));
        assertEquals("no space left", status.getText().toString());
        // A download's progress or error counts toward no install: its message stays on the loading view.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The P1 completion alone leaves the loading view up and starts nothing. Only after P2
        // does the view leave VISIBLE and a companion activity start.
        receiver.onReceive(activity, new Intent("com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P1")
                .putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED", "/tmp/615710057.P1"));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        receiver.onReceive(activity, new Intent("com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P2")
                .putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED", "/tmp/615710057.P2"));
        assertNotEquals(View.VISIBLE, progress.getVisibility());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // peek finding nothing left shows exactly one activity was started.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(Device.COMPANION, started.getComponent().getPackageName());
    }
}

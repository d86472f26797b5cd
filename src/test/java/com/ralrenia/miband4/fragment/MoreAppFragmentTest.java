/*
 * Opens MoreAppFragment from a launched MainActivity and checks the list of other apps it builds,
 * what a tap on an entry does after its confirmation dialog, and its back button. open()
 * navigates, waits for the screen and then for its adapter to hold exactly two apps, so every test
 * starts from the loaded list.
 */
package com.ralrenia.miband4.fragment;

import static com.ralrenia.miband4.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.ralrenia.miband4.R;
import com.ralrenia.miband4.TestUtil;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.adapter.AppListAdapter;
import com.ralrenia.miband4.data.model.AppItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The other-apps screen, opened by navigation. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppFragmentTest {

    @After
    public void closeScreens() {
        MainActivityTest.closeLaunched();
    }

    private static MoreAppFragment open(MainActivity activity) {
        Navigation.findNavController(activity, R.id.nav_main_fragment).navigate(R.id.moreAppFragment);
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment);
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MoreAppFragment);
        MoreAppFragment screen = (MoreAppFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Waiting for two items makes sure the list has finished loading before any test reads or
        // taps it.
        waitFor(() -> screen.binding.recyclerView.getAdapter().getItemCount() == 2);
        return screen;
    }

    private static List<AppItem> items(MoreAppFragment screen) {
        // The adapter's own AppItem list is read, so package names can be checked without laying
        // out any rows.
        return ((AppListAdapter) screen.binding.recyclerView.getAdapter()).getItems();
    }

    @Test
    public void listsTheOtherAppsWithoutThisOneAndTheAvoidedOnes() {
        TestUtil.server();
        MoreAppFragment screen = open(MainActivityTest.launch());
        // Compared as a set, so the order of the two apps is not checked.
        Set<String> shown = items(screen).stream().map(AppItem::getPackageName).collect(Collectors.toSet());
        assertEquals(Set.of("com.example.clock", "com.example.notes"), shown);
    }

    @Test
    public void aTapAsksThenOpensTheAppOrItsStorePage() {
        TestUtil.server();
        MainActivity activity = MainActivityTest.launch();
        // Installs com.example.clock with a launcher activity, so its launch intent resolves.
        // com.example.notes stays uninstalled.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.clock";
        packages.installPackage(info);
        ComponentName launcher = new ComponentName("com.example.clock", "com.example.clock.Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        MoreAppFragment screen = open(activity);
        // Measured and laid out so that view holders exist for both rows.
        screen.binding.recyclerView.measure(0, 0);
        screen.binding.recyclerView.layout(0, 0, 1000, 2000);

        // Each button is tried on both rows. The positive button must start nothing. The negative
        // one must open the installed app by its launcher component, or, for the uninstalled app,
        // its store details page.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            for (int i = 0; i < 2; i++) {
                screen.binding.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
                waitFor(() -> true);
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    assertNull(started);
                } else if ("com.example.clock".equals(items(screen).get(i).getPackageName())) {
                    assertEquals(launcher, started.getComponent());
                } else {
                    assertEquals("https://play.google.com/store/apps/details?id=com.example.notes",
                            started.getDataString());
                }
            }
        }
    }

    @Test
    public void backClosesTheScreen() {
        TestUtil.server();
        MainActivity activity = MainActivityTest.launch();
        // The screen's own back button must bring the host back to HomeFragment.
        open(activity).binding.btnBack.performClick();
        waitFor(() -> MainActivityTest.home(activity) != null);
    }
}

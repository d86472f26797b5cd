/*
 * Drives the three detail screens inside a launched MainActivity under Robolectric, using the
 * server base URL that TestUtil.server() returns. Each test navigates with the main NavController
 * and waits until the host's primary navigation fragment is the expected screen. It then polls the
 * screen's bound lists until the expected ids appear. Paging goes through the page button's dialog
 * or through the page strip. A tap on a face must land on the download screen, with the
 * activity-scoped AppDetailViewModel holding that same face.
 */
package com.ralrenia.miband4.fragment;

import static com.ralrenia.miband4.TestUtil.await;
import static com.ralrenia.miband4.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenia.miband4.R;
import com.ralrenia.miband4.TestUtil;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.models.album.AlbumItem;
import com.ralrenia.miband4.viewmodels.AlbumViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import adapters.ItemAdapter;
import model.BinEntity;
import model.ContentEntity;
import viewmodel.AppDetailViewModel;
import viewmodel.DetailAlbumViewModel;

/** The detail screens of a store album, a language and an album of a language. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * Runs after every test, so no activity from MainActivityTest.launch() outlives the test that
     * started it.
     */
    @After
    public void closeScreens() {
        MainActivityTest.closeLaunched();
    }

    /**
     * Navigates with the given arguments, then polls until the NavHost's primary navigation
     * fragment has the wanted type. The fragment transaction may not have run yet right after
     * navigate, so reading the primary fragment at once could still return the previous screen.
     * The unchecked cast relies on that wait having seen isInstance hold.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F open(MainActivity activity, int destination, Bundle args, Class<F> type) {
        Navigation.findNavController(activity, R.id.nav_main_fragment).navigate(destination, args);
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment);
        waitFor(() -> type.isInstance(host.getChildFragmentManager().getPrimaryNavigationFragment()));
        return (F) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Builds a string Bundle from alternating keys and values. For example, args("language", "en")
     * puts one entry. An odd count makes pairs[i + 1] throw ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static Bundle args(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /**
     * Reads the ids the adapter holds, not the views on screen, so it needs no layout. The cast
     * assumes the screen's adapter is an ItemAdapter of some BinEntity subtype.
     */
    @SuppressWarnings("unchecked")
    private static List<String> ids(RecyclerView list) {
        return ((ItemAdapter<? extends BinEntity>) list.getAdapter()).getItems().stream()
                .map(face -> face.idBin).collect(Collectors.toList());
    }

    /**
     * The list has no real size here, so it is measured and laid out into a 1000 by 2000 box
     * first. Without that no view holders are bound, and findViewHolderForAdapterPosition returns
     * null.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Opens the page chooser, clicks the row at index page in the latest dialog's list, and
     * confirms with the positive button. Index 1 is the second row, and it leads to the 1.json
     * page below.
     */
    private static void pickPage(View pageButton, int page) {
        pageButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, page, page);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A tap on the first face shown opens the download screen for it. */
    private static void tapOpensDownload(MainActivity activity, RecyclerView list, String idBin) {
        tap(list, 0);
        waitFor(() -> Navigation.findNavController(activity, R.id.nav_main_fragment)
                .getCurrentDestination().getId() == R.id.downloadAndOpenAppFragment);
        // AppDetailViewModel is scoped to the activity, so it is the instance the download screen
        // fills. Matching its idBin proves the tap handed over the tapped face, not only that it
        // navigated.
        await(new ViewModelProvider(activity).get(AppDetailViewModel.class).getDetail(),
                face -> face != null && idBin.equals(face.idBin));
    }

    @Test
    public void albumShowsItsPagesAndOpensAFace() {
        String server = TestUtil.server();
        MainActivity activity = MainActivityTest.launch();
        DetailAlbumFragment screen = open(activity, R.id.detailAlbumFragment,
                args("idAlbum", "a1", "titleAlbum", "Colours", "link_thumb", server + "/files/f1.png"),
                DetailAlbumFragment.class);
        // Album a1 first shows f1 and f2. The header takes its text from titleAlbum.
        waitFor(() -> ids(screen.binding.rvCategories).equals(List.of("f1", "f2")));
        assertEquals("Colours", screen.binding.tvLanguage.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.btnPage.getVisibility());

        // Choosing row 1 replaces the list with that page's single face, f3.
        pickPage(screen.binding.btnPage, 1);
        waitFor(() -> ids(screen.binding.rvCategories).equals(List.of("f3")));
        tapOpensDownload(activity, screen.binding.rvCategories, "f3");

        // Back on the album, its new view loads the chosen page once, not once for every view.
        ShadowLog.clear();
        // Popping the download screen recreates the album's view, so binding can be null for a
        // while. The wait checks binding before use and also needs the page fetch logged and the
        // progress view hidden.
        Navigation.findNavController(activity, R.id.nav_main_fragment).popBackStack();
        waitFor(() -> screen.binding != null && loads(server + "/store/a1/1.json") > 0
                && activity.findViewById(R.id.progress_view).getVisibility() != View.VISIBLE);
        // The extra half second lets any duplicate request reach the log before the count must be
        // exactly 1. The list must still show f3, the chosen page rather than page 0.
        settle();
        assertEquals(1, loads(server + "/store/a1/1.json"));
        assertEquals(List.of("f3"), ids(screen.binding.rvCategories));
    }

    /** How often a page was loaded since the log was cleared. */
    private static long loads(String page) {
        // Counts entries under the tag miband4 whose whole message equals the page URL.
        return ShadowLog.getLogsForTag("miband4").stream().filter(log -> page.equals(log.msg)).count();
    }

    /** Lets answers still on their way arrive. */
    private static void settle() {
        // The deadline is checked through waitFor instead of Thread.sleep, so the pause uses the
        // same polling as every other wait.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void languageShowsItsPagesAndOpensAFace() {
        TestUtil.server();
        MainActivity activity = MainActivityTest.launch();
        // Language en shows f5 first and f6 on its second page. The header shows the language code
        // itself.
        DetailLanguageFragment screen = open(activity, R.id.detailLanguageFragment,
                args("language", "en"), DetailLanguageFragment.class);
        waitFor(() -> ids(screen.binding.rvCategories).equals(List.of("f5")));
        assertEquals("en", screen.binding.tvLanguage.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.btnPage.getVisibility());

        pickPage(screen.binding.btnPage, 1);
        waitFor(() -> ids(screen.binding.rvCategories).equals(List.of("f6")));
        tapOpensDownload(activity, screen.binding.rvCategories, "f6");
    }

    @Test
    public void albumOfLanguageShowsItsPageStripAndOpensAFace() {
        TestUtil.server();
        MainActivity activity = MainActivityTest.launch();
        Bundle bundle = args("idAlbum", "l1", "titleAlbum", "Night");
        // Four albums with two a page are exactly two pages.
        bundle.putInt("countAlbum", 4);
        DetailAlbumOfLanguageFragment screen = open(activity, R.id.detailAlbumOfLanguageFragment, bundle,
                DetailAlbumOfLanguageFragment.class);
        // The first page holds l1 and l2, and the page strip gets one entry per page, two here.
        waitFor(() -> ids(screen.binding.rvAlbums).equals(List.of("l1", "l2")));
        assertEquals("Night", screen.binding.tvTitle.getText().toString());
        waitFor(() -> screen.binding.rvPages.getVisibility() == View.VISIBLE);
        assertEquals(2, screen.binding.rvPages.getAdapter().getItemCount());

        // Page 1 is left for page 0 before its answer arrives: that late answer is not shown.
        List<String> shownAfterLeaving = new ArrayList<>();
        // The observer lambda needs a mutable flag shared with the test body, hence AtomicBoolean
        // rather than a local boolean.
        AtomicBoolean left = new AtomicBoolean();
        Observer<List<AlbumItem>> recorder = list -> {
            if (left.get() && list != null) list.forEach(item -> shownAfterLeaving.add(item.getId()));
        };
        // observeForever needs no lifecycle owner, so the recorder sees every value the
        // activity-scoped AlbumViewModel publishes. It is removed below so it does not outlive the
        // test.
        LiveData<List<AlbumItem>> items = new ViewModelProvider(activity).get(AlbumViewModel.class).getAlbumItems();
        items.observeForever(recorder);
        tap(screen.binding.rvPages, 1);
        // Seeing the loading view proves the page-1 request is in flight before the strip goes
        // back to page 0.
        waitFor(() -> screen.binding.viewLoading.getVisibility() == View.VISIBLE);
        tap(screen.binding.rvPages, 0);
        // From here the only list expected is page 0's l1 and l2, delivered once. A late l3, or a
        // second delivery, would make shownAfterLeaving differ.
        left.set(true);
        waitFor(() -> ids(screen.binding.rvAlbums).equals(List.of("l1", "l2")));
        settle();
        items.removeObserver(recorder);
        assertEquals(List.of("l1", "l2"), shownAfterLeaving);
        assertEquals(List.of("l1", "l2"), ids(screen.binding.rvAlbums));

        // With nothing pending, page 1 now shows l3, the one album left of the four.
        tap(screen.binding.rvPages, 1);
        waitFor(() -> ids(screen.binding.rvAlbums).equals(List.of("l3")));
        tapOpensDownload(activity, screen.binding.rvAlbums, "l3");
    }

    @Test
    public void anAlbumTheStoreLacksStaysLoadingAndFetchesTheStoreAgain() {
        TestUtil.server();
        MainActivity activity = MainActivityTest.launch();
        // This is the same activity-scoped instance the screen uses, so the counter attached after
        // opening sees the screen's own results.
        LiveData<ContentEntity> album = new ViewModelProvider(activity).get(DetailAlbumViewModel.class).getPageLiveData();
        AtomicInteger misses = new AtomicInteger();
        // Every null delivery counts as one miss of the album zz.
        Observer<ContentEntity> counter = found -> {
            if (found == null) misses.incrementAndGet();
        };
        DetailAlbumFragment screen = open(activity, R.id.detailAlbumFragment,
                args("idAlbum", "zz", "titleAlbum", "None", "link_thumb", "none"), DetailAlbumFragment.class);
        album.observeForever(counter);
        try {
            // Four misses show the screen keeps fetching again instead of stopping after the first
            // miss.
            waitFor(() -> misses.get() >= 4);
            // Each refetch briefly hides the indicator and each miss shows it again, so wait for it.
            waitFor(() -> activity.findViewById(R.id.progress_view).getVisibility() == View.VISIBLE);
            assertEquals(List.of(), ids(screen.binding.rvCategories));
        } finally {
            // Removing the observer and popping the screen in finally stops the repeated fetching
            // even when a wait above fails, so it cannot run on into later tests.
            album.removeObserver(counter);
            NavController navigation = Navigation.findNavController(activity, R.id.nav_main_fragment);
            navigation.popBackStack();
            waitFor(() -> MainActivityTest.home(activity) != null);
        }
    }
}

/*
 * Exercises the download screen inside a launched MainActivity: the face and its cards, the
 * bookmark toggle, the install into the companion app's files, and the tutorial link. Each test
 * calls TestUtil.server() and Device.setUp(). It opens a face the way the New page would, handing
 * its id to MainActivity.sendEvent and navigating from home, then waits until the screen's
 * selectedCard carries that id. The install tests vary the persisted tree permission and the
 * companion package. They check the files written into slot, the started companion activity and
 * the history row in Room.
 */
package com.ralrenia.miband4.fragment;

import static com.ralrenia.miband4.TestUtil.await;
import static com.ralrenia.miband4.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralrenia.miband4.Device;
import com.ralrenia.miband4.R;
import com.ralrenia.miband4.TestUtil;
import com.ralrenia.miband4.activities.MainActivity;
import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Supplier;

import device.ExternalStorageProvider;
import model.BinEntity;
import storage.UriPermissionStore;
import viewmodel.YoursViewModel;
import viewmodels.NewPagesViewModel;

/** The download screen: a face, its cards, its bookmark, its install and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndOpenAppFragmentTest {

    @After
    public void closeScreens() {
        MainActivityTest.closeLaunched();
    }
    /**
     * Read plus write URI flags. The tests grant them on tree URIs and expect UriPermissionStore
     * to record exactly them after a folder pick.
     */
    private static final int GRANT = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    /**
     * The folder under Device.companionFiles() that an install is expected to fill. Tests compare
     * its files and check that it does not exist when the install must stop early.
     */
    private final File slot = new File(Device.companionFiles(), "watch_skin_local/615710057");

    /** Opens a face the way a tap on the New page does, once the New list is in Room. */
    private static DownloadAndOpenAppFragment open(MainActivity activity, String idBin) {
        // The face is only opened once NewPagesViewModel has a non-empty list, so the screen has
        // stored items to work from.
        await(new ViewModelProvider(activity).get(NewPagesViewModel.class).getItems(), list -> !list.isEmpty());
        // The id and its file name are passed together, for example f1 and f1.bin.
        activity.sendEvent(idBin, idBin + ".bin");
        Navigation.findNavController(activity, R.id.nav_main_fragment)
                .navigate(R.id.action_homeFragment_to_downloadAndOpenAppFragment);
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment);
        Supplier<Fragment> shown = () -> host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The screen counts as open only once it is primary and its selectedCard has the wanted
        // id. This keeps a screen left over from an earlier face from being returned.
        waitFor(() -> shown.get() instanceof DownloadAndOpenAppFragment
                && ((DownloadAndOpenAppFragment) shown.get()).selectedCard != null
                && idBin.equals(((DownloadAndOpenAppFragment) shown.get()).selectedCard.id));
        return (DownloadAndOpenAppFragment) shown.get();
    }

    private static MainActivity launch() {
        TestUtil.server();
        // Device.setUp() runs before the activity is built, so the device state it prepares is in
        // place at launch.
        Device.setUp();
        return MainActivityTest.launch();
    }

    private static void awaitToast(MainActivity activity, int message) {
        // Polls because the toast can follow asynchronous work. Only the most recent toast's text
        // is compared.
        waitFor(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void assertInstalled(MainActivity activity) throws Exception {
        File data = new File("stubs/catalogue/data/files");
        // Both slot files must have content before their bytes are compared with the served f1.bin
        // and f1.png. The installed face is stored under the slot's own file names.
        waitFor(() -> new File(slot, "615710057.png").length() > 0 && new File(slot, "615710057.bin").length() > 0);
        assertArrayEquals(Files.readAllBytes(new File(data, "f1.bin").toPath()),
                Files.readAllBytes(new File(slot, "615710057.bin").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(data, "f1.png").toPath()),
                Files.readAllBytes(new File(slot, "615710057.png").toPath()));
        assertTrue(Files.readString(new File(slot, "infos.xml").toPath()).contains(activity.getString(R.string.app_mapp)));
        // getNextStartedActivity removes each start it returns, so unrelated starts queued earlier
        // are skipped until one belongs to the companion package.
        waitFor(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            return started != null && Device.COMPANION.equals(started.getComponent().getPackageName());
        });
        // A new RoomRepository on the application reads the same database the app writes, so the
        // history entry for f1 can be awaited there.
        await(new RoomRepository(activity.getApplication()).getEntries(),
                list -> list.stream().anyMatch(entry -> "f1".equals(entry.idBin)));
    }

    @Test
    public void showsTheFaceItsCardsAndADefaultCardForAFaceWithoutCards() {
        MainActivity activity = launch();
        DownloadAndOpenAppFragment fragment = open(activity, "f1");

        // f1 has exactly one card, Red. It is both the selectedCard and selected under key 0 in
        // the selection tracker.
        assertEquals("Author: Ann", fragment.binding.tvAuthor.getText().toString());
        assertEquals(1, fragment.binding.rvCards.getAdapter().getItemCount());
        assertEquals("Red", fragment.selectedCard.title);
        assertTrue(fragment.selectionTracker.isSelected(0L));
        assertEquals(View.VISIBLE, fragment.binding.btnInstall.getVisibility());
        // The preview image arrives asynchronously, so its drawable is polled for.
        waitFor(() -> fragment.binding.ivPreview.getDrawable() != null);

        // A face with an empty listAlbum, handed over through shareItem, tests the default card.
        // Its name must be linkBin, its title str_default and its url linkThumb.
        BinEntity bare = new BinEntity();
        bare.idBin = "f9";
        bare.linkBin = "f9.bin";
        bare.linkThumb = TestUtil.server() + "/files/f7.png";
        bare.author = "Dan";
        bare.listAlbum = new ArrayList<>();
        activity.shareItem(bare);
        // Goes back to home first, because open() navigates with the action that starts from the
        // home fragment.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> MainActivityTest.home(activity) != null);
        DownloadAndOpenAppFragment bareFragment = open(activity, "f9");
        assertEquals("f9.bin", bareFragment.selectedCard.name);
        assertEquals(activity.getString(R.string.str_default), bareFragment.selectedCard.title);
        assertEquals(bare.linkThumb, bareFragment.selectedCard.url);
        assertEquals("Author: Dan", bareFragment.binding.tvAuthor.getText().toString());
    }

    @Test
    public void heartAddsTheBookmarkAndASecondTapRemovesIt() {
        MainActivity activity = launch();
        DownloadAndOpenAppFragment fragment = open(activity, "f1");
        YoursViewModel yours = new ViewModelProvider(activity).get(YoursViewModel.class);

        // The first tap must add f1 to YoursViewModel's list and show the filled heart. The second
        // tap must remove it and show the border drawable.
        fragment.binding.ivFavorite.performClick();
        await(yours.getItems(), list -> list.stream().anyMatch(bookmark -> "f1".equals(bookmark.idBin)));
        waitFor(() -> shadowOf(fragment.binding.ivFavorite.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_24dp);

        fragment.binding.ivFavorite.performClick();
        await(yours.getItems(), list -> list.stream().noneMatch(bookmark -> "f1".equals(bookmark.idBin)));
        waitFor(() -> shadowOf(fragment.binding.ivFavorite.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_border_24dp);
    }

    @Test
    public void installWithAGrantFillsTheCompanionSlotOpensItAndSavesHistory() throws Exception {
        MainActivity activity = launch();
        // A persisted read-write grant on the primary Android/data tree is taken before opening,
        // so the install can run without asking for a folder.
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Android/data");
        activity.getContentResolver().takePersistableUriPermission(tree, GRANT);
        DownloadAndOpenAppFragment fragment = open(activity, "f1");
        // Clears the starts queued by the launch, so assertInstalled only sees starts caused by
        // the install.
        shadowOf(activity).clearNextStartedActivities();

        fragment.binding.btnInstall.performClick();
        assertInstalled(activity);
    }

    @Test
    public void installWithoutAGrantAsksForTheDataFolder() throws Exception {
        MainActivity activity = launch();
        DownloadAndOpenAppFragment fragment = open(activity, "f1");

        // A grant on the Download folder instead of Android/data must end in the permit toast,
        // with nothing written to slot.
        pickFolder(activity, fragment, "primary:Download");
        awaitToast(activity, R.string.str_permit_the_access);
        assertFalse(slot.exists());

        // Picking Android/data then installs and stores the flags. Exactly one persisted
        // permission may be left afterwards.
        shadowOf(activity).clearNextStartedActivities();
        pickFolder(activity, fragment, "primary:Android/data");
        assertInstalled(activity);
        assertEquals(GRANT, UriPermissionStore.getInstance(activity).getFlags());
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());
    }

    /** Install, yes in the permit dialog, and the folder picker answers the given folder. */
    private static void pickFolder(MainActivity activity, DownloadAndOpenAppFragment fragment, String folder) {
        fragment.binding.btnInstall.performClick();
        String tag = DialogPermitAndroidQFragment.class.getSimpleName();
        // The dialog is looked up in the parent fragment manager under its class's simple name, so
        // the screen must show it with that tag there.
        waitFor(() -> fragment.getParentFragmentManager().findFragmentByTag(tag) != null);
        ((DialogPermitAndroidQFragment) fragment.getParentFragmentManager().findFragmentByTag(tag)).binding.btnYes.performClick();
        // The yes button must start the folder picker for a result. The reply then carries the
        // chosen tree with read, write and persistable flags.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Intent picked = new Intent().setData(DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, folder))
                .addFlags(GRANT | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        waitFor(() -> true);
    }

    @Test
    public void installWithoutTheCompanionAppAsksToInstallIt() {
        MainActivity activity = launch();
        // Without the companion package the install must stop with the install-it toast before
        // anything is written to slot.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(Device.COMPANION);
        DownloadAndOpenAppFragment fragment = open(activity, "f1");

        fragment.binding.btnInstall.performClick();
        awaitToast(activity, R.string.str_please_install_the);
        assertFalse(slot.exists());
    }

    @Test
    public void tutorialOpensTheConfiguredLinkOnce() {
        MainActivity activity = launch();
        DownloadAndOpenAppFragment fragment = open(activity, "f1");
        shadowOf(activity).clearNextStartedActivities();

        fragment.binding.btnTutorial.performClick();
        // The first tap must start a VIEW intent for the tutorial.html address under the server
        // URL.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TestUtil.server() + "/tutorial.html", view.getDataString());
        // After a further fetchAndActivate completes, no second VIEW intent may appear. The link
        // opens once and the refreshed config does not open it again.
        Task<Boolean> later = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        waitFor(later::isComplete);
        waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

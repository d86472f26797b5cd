/*
 * Runs WatchfaceInstaller against the catalogue server and the test device, then checks what it
 * leaves behind: the broadcasts that report each finished download with its path, the bytes saved
 * into the slot folder, the URIs SkinManager records, and the infos.xml written through the
 * documents provider. A second case asks for a file the server lacks and expects an error
 * broadcast and no file. setUp starts the server before fetching the remote config, so the config
 * can pick up the server address that TestUtil.server sets.
 */
package app.skin;

import static com.ralrenia.miband4.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralrenia.miband4.Device;
import com.ralrenia.miband4.TestUtil;
import com.ralrenia.miband4.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** A face install: both files downloaded into the slot folder, infos.xml through the provider. */
@RunWith(RobolectricTestRunner.class)
public class WatchfaceInstallerTest {
    /**
     * Broadcast actions matched by exact text: P1 arrives when the face file is saved, P2 when the
     * preview is saved, and CL2 when a download fails.
     */
    private static final String P1 = "com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P1";
    private static final String P2 = "com.ralrenia.miband4Bin_DM_Android11_FileDir_Utils_P2";
    private static final String CL2 = "com.ralrenia.miband4cl2";
    /**
     * Extra key under which the P1 and P2 broadcasts carry the saved file's absolute path.
     */
    private static final String PATH = "VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED";
    private String server;
    private final Application app = RuntimeEnvironment.getApplication();
    private Uri tree;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.server();
        Task<Boolean> fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        waitFor(fetch::isComplete);
        tree = Device.setUp();
    }

    /**
     * Maps a path below the companion's watch_skin_local folder to a document URI inside the
     * granted tree, so the installer writes through the provider.
     */
    private Uri document(String path) {
        return DocumentsContract.buildDocumentUriUsingTree(tree,
                "primary:Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + path);
    }

    /**
     * Polls the broadcasts Robolectric has recorded until one has this action; if several match,
     * the last one is kept, and waitFor fails the test after ten seconds.
     */
    private Intent awaitBroadcast(String action) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void installSkinSavesBothFilesAndWritesInfos() throws Exception {
        // The slot folder and an empty infos.xml are created through the provider first, because
        // installSkin is handed the infos URI and does not make it.
        DocumentsContract.createDocument(app.getContentResolver(), document(""),
                DocumentsContract.Document.MIME_TYPE_DIR, "615710057");
        Uri infos = DocumentsContract.createDocument(app.getContentResolver(),
                document("615710057"), "*/*", "infos.xml");
        Uri bin = document("615710057/615710057.bin");
        Uri preview = document("615710057/615710057.png");
        // Taken before the install, so the time stamp written into infos.xml can be checked to be
        // no earlier than this.
        long start = System.currentTimeMillis();
        // Clears earlier close-guard reports, so only closables left open during this install are
        // checked below.
        ShadowCloseGuard.reset();

        // The preview is given as a full URL on the server, while the face file is given only by
        // its name.
        WatchfaceInstaller.getInstance().installSkin(app, infos,
                server + "/files/f1.png", preview, "f1.bin", bin);

        // Both downloads land in the app's own external files folder under the slot name.
        File slot = app.getExternalFilesDir("watch_skin_local/615710057");
        File binFile = new File(slot, "615710057.bin");
        File previewFile = new File(slot, "615710057.png");
        assertEquals(binFile.getAbsolutePath(), awaitBroadcast(P1).getStringExtra(PATH));
        assertEquals(previewFile.getAbsolutePath(), awaitBroadcast(P2).getStringExtra(PATH));
        // The stub server's files are read from this folder, so each saved file must match its
        // source byte for byte.
        File data = new File("stubs/catalogue/data/files");
        assertArrayEquals(Files.readAllBytes(new File(data, "f1.bin").toPath()),
                Files.readAllBytes(binFile.toPath()));
        assertArrayEquals(Files.readAllBytes(new File(data, "f1.png").toPath()),
                Files.readAllBytes(previewFile.toPath()));
        // SkinManager must have recorded the face document as source and the preview document as
        // target.
        assertEquals(bin, SkinManager.getInstance().getSourceUri());
        assertEquals(preview, SkinManager.getInstance().getTargetUri());

        // infos.xml is read from the companion's folder on disk, which shows the write went
        // through the document URI to the provider's storage.
        String xml = new String(Files.readAllBytes(new File(Device.companionFiles(),
                "watch_skin_local/615710057/infos.xml").toPath()), StandardCharsets.UTF_8);
        Matcher stamp = Pattern.compile("<time_stamp>(\\d+)</time_stamp>").matcher(xml);
        assertTrue(xml, stamp.find());
        // Compared with currentTimeMillis, so the stamp must be in milliseconds and written after
        // the start of the install.
        assertTrue(Long.parseLong(stamp.group(1)) >= start);
        assertTrue(xml, xml.contains("<name>" + app.getString(R.string.app_mapp) + "</name>"));
        // The infos.xml descriptor is closed once written.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // Each error carries the stack where a closable was opened but never closed; no frame
            // of it may belong to WatchfaceInstaller.
            for (StackTraceElement frame : open.getStackTrace()) {
                assertFalse(frame.toString(), frame.getClassName().equals(WatchfaceInstaller.class.getName()));
            }
        }
    }

    @Test
    public void badLinkSendsErrorWithMessage() {
        // missing.bin is not on the stub server, which answers with a 404.
        WatchfaceInstaller.getInstance().installSkin(app, null,
                server + "/files/f1.png", null, "missing.bin", null);

        // The failure reason arrives in the dm_2 extra and must carry the HTTP status code.
        String message = awaitBroadcast(CL2).getStringExtra("dm_2");
        assertTrue(message, message.contains("404"));
        // No partial face file may remain in the slot folder after the failed download.
        assertFalse(new File(app.getExternalFilesDir("watch_skin_local/615710057"),
                "615710057.bin").exists());
    }
}

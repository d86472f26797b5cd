/*
 * Unit checks, under Robolectric, for small helpers the list, storage and install jobs rely on:
 * the order-free list hash, the Room list converters' handling of null and bad text, URL and
 * file-name resolution, and recursive folder deletion. Each test calls the singletons directly,
 * with no server or database.
 */
package app.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import converter.Converters;
import model.BinHomeModel;
import path.PathResolver;

/** The rules the list, storage and install jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Only idBin and linkBin are set, so a test can change one other field and see whether the
     * hash notices.
     */
    private static BinHomeModel face(String id) {
        BinHomeModel face = new BinHomeModel();
        face.idBin = id;
        face.linkBin = id + ".bin";
        return face;
    }

    @Test
    public void listHashesIgnoreOrderButNotContent() {
        ListHashCalculator hashes = ListHashCalculator.getInstance();
        // Swapping the two faces must leave the hash unchanged, while changing one face's
        // thumbnail must change it.
        int ab = hashes.hashComplicationSlots(Arrays.asList(face("a"), face("b")));
        assertEquals(ab, hashes.hashComplicationSlots(Arrays.asList(face("b"), face("a"))));
        BinHomeModel changed = face("b");
        changed.linkThumb = "other.png";
        assertNotEquals(ab, hashes.hashComplicationSlots(Arrays.asList(face("a"), changed)));
        // Both an empty list and null give -1.
        assertEquals(-1, hashes.hashComplicationSlots(Collections.emptyList()));
        assertEquals(-1, hashes.hashComplicationSlots(null));
    }

    @Test
    public void listColumnsReadNullAndBadTextAsNull() {
        assertNull(Converters.tagsToString(null));
        assertNull(Converters.stringToTags(null));
        // Text that is not JSON, or JSON of the wrong shape, reads back as null instead of
        // throwing, while an empty JSON array gives an empty list.
        assertNull(Converters.stringToAlbums("not json"));
        assertNull(Converters.stringToDetails("{\"link\": 1}"));
        assertEquals(Collections.emptyList(), Converters.stringToLanguages("[]"));
    }

    @Test
    public void downloadNamesAndPaths() throws Exception {
        // A bare name is appended to the base URL, while a value that is already an absolute URL
        // is kept as it is.
        assertEquals("http://host/files/f1.bin", PathResolver.getInstance().resolve("f1.bin", "http://host/files/"));
        assertEquals("http://other/f1.bin", PathResolver.getInstance().resolve("http://other/f1.bin", "http://host/files/"));
        // The name keeps the link's extension; a link without an extension gives an empty string.
        assertEquals("615710057.bin", SkinManager.getInstance().resolveFileName("http://host/f1.bin"));
        assertEquals("", SkinManager.getInstance().resolveFileName("noextension"));
        // Only the part after the last dot counts, so a.b.c.png gives png.
        assertEquals("png", FileUtils.getInstance().getFileExtension(RuntimeEnvironment.getApplication(), "a/b.c.png"));
        assertEquals("", FileUtils.getInstance().getFileExtension(RuntimeEnvironment.getApplication(), "plain"));

        // A folder holding a nested folder and file must be removed whole, not just emptied.
        File folder = Files.createTempDirectory("slot").toFile();
        new File(folder, "inner").mkdirs();
        Files.write(new File(folder, "inner/x.bin").toPath(), new byte[]{1});
        assertTrue(FileUtils.getInstance().deleteRecursively(folder));
        assertFalse(folder.exists());
    }
}

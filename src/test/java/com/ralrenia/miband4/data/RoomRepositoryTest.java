/*
 * Exercises RoomRepository against its real database under Robolectric, one data job per test: the
 * New and Trending lists, the store albums, the languages, the page items, the bookmarks and the
 * history. Each test writes through the repository and then uses TestUtil.await to wait until the
 * read stream shows the expected rows, instead of reading straight after the write.
 */
package com.ralrenia.miband4.data;

import static com.ralrenia.miband4.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrenia.miband4.data.room_sqlite.RoomRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.skin.KeySorter;
import model.BinEntity;
import model.BinHomeModel;
import model.BinTrendingModel;
import model.BookmarkModel;
import model.CardItem;
import model.CategoryModel;
import model.ContentEntity;
import model.HistoryEntity;
import model.LanguageEntity;
import model.PositionOffset;

/** The data jobs, through RoomRepository on the real database. */
@RunWith(RobolectricTestRunner.class)
public class RoomRepositoryTest {
    private RoomRepository repository;

    @Before
    public void setUp() {
        // A new repository for each test, built on the application Robolectric sets up for that
        // test.
        repository = new RoomRepository(RuntimeEnvironment.getApplication());
    }

    /**
     * Fills the plain fields and the list-valued ones, tags, one album card and languages, so a
     * round trip checks that each list comes back whole.
     */
    private static <T extends BinEntity> T face(T face, String id) {
        face.idBin = id;
        face.linkBin = id + ".bin";
        face.linkThumb = "thumb/" + id + ".png";
        face.author = "author " + id;
        face.arrayTags = Arrays.asList("red", "round");
        CardItem card = new CardItem();
        card.id = "c1";
        card.title = "Card";
        card.author = "someone";
        card.name = "c1.bin";
        card.url = "c1.png";
        face.listAlbum = Collections.singletonList(card);
        face.listLanguage = Arrays.asList("en", "vi");
        return face;
    }

    /**
     * A page is identified by its link and its index, the two keys getItems looks items up by.
     */
    private static PositionOffset page(String link, int index) {
        PositionOffset page = new PositionOffset();
        page.link = link;
        page.index = index;
        return page;
    }

    private static List<String> ids(List<? extends BinEntity> faces) {
        List<String> ids = new ArrayList<>();
        faces.forEach(face -> ids.add(face.idBin));
        return ids;
    }

    @Test
    public void newAndTrendingListsReplaceTheirTables() {
        repository.saveAlbums(Arrays.asList(face(new BinHomeModel(), "h1"), face(new BinHomeModel(), "h2")));
        // The second save holds only h3, and waiting for a one-row list shows it replaced h1 and
        // h2 instead of adding to them.
        repository.saveAlbums(Collections.singletonList(face(new BinHomeModel(), "h3")));
        List<BinHomeModel> albums = await(repository.getAlbums(), l -> l.size() == 1);
        BinHomeModel row = albums.get(0);
        assertEquals("h3", row.idBin);
        assertEquals("h3.bin", row.linkBin);
        assertEquals("thumb/h3.png", row.linkThumb);
        assertEquals("author h3", row.author);
        assertEquals(Arrays.asList("red", "round"), row.arrayTags);
        assertEquals(Arrays.asList("en", "vi"), row.listLanguage);
        // The album card must come back with its name and url, not just with the right list size.
        assertEquals("c1.bin", row.listAlbum.get(0).name);
        assertEquals("c1.png", row.listAlbum.get(0).url);

        repository.saveTracks(Collections.singletonList(face(new BinTrendingModel(), "t1")));
        assertEquals("t1", await(repository.getTracks(), l -> l.size() == 1).get(0).idBin);
    }

    @Test
    public void storeAlbumsMergeAndAreFound() {
        ContentEntity album = new ContentEntity();
        album.idAlbum = "a1";
        album.linkThumb = "a1.png";
        album.title = "Sport faces";
        // total and sizeMaxDetailPage are set on a1 only, so a2, saved with default values, shows
        // that a partly filled album also saves.
        album.total = 30;
        album.sizeMaxDetailPage = 2;
        album.listDetail = Arrays.asList(page("p/a1/0.json", 0), page("p/a1/1.json", 1));
        ContentEntity other = new ContentEntity();
        other.idAlbum = "a2";
        other.title = "Anime";
        repository.savePages(Arrays.asList(album, other));
        await(repository.getPages(), l -> l.size() == 2);

        // getPage needs the id, thumbnail and title together, the same three values
        // DetailAlbumViewModel passes.
        ContentEntity found = await(repository.getPage("a1", "a1.png", "Sport faces"), a -> a != null);
        assertEquals(2, found.sizeMaxDetailPage);
        assertEquals("p/a1/1.json", found.listDetail.get(1).link);
        assertEquals(1, found.listDetail.get(1).index);
        // The filter matches part of a text: port occurs in a1's title, Sport faces, and nowhere
        // in a2, so only a1 is returned.
        List<ContentEntity> filtered = await(repository.getPagesFor("port"), l -> !l.isEmpty());
        assertEquals(1, filtered.size());
        assertEquals("a1", filtered.get(0).idAlbum);
    }

    @Test
    public void languagesReplaceAndOneIsFound() {
        LanguageEntity english = new LanguageEntity();
        english.language = "English";
        english.total = 12;
        english.sizeMaxDetailPage = 2;
        english.listDetail = Collections.singletonList(page("p/en/0.json", 0));
        LanguageEntity spanish = new LanguageEntity();
        spanish.language = "Spanish";
        repository.saveGroups(Arrays.asList(english, spanish));
        await(repository.getGroups(), l -> l.size() == 2);

        // Looked up by its language name, the row keeps its total and its page list.
        LanguageEntity found = await(repository.getGroup("English"), l -> l != null);
        assertEquals(12, found.total);
        assertEquals("p/en/0.json", found.listDetail.get(0).link);
    }

    @Test
    public void pageItemsAreFoundByTheirPage() {
        List<CategoryModel> first = Arrays.asList(face(new CategoryModel(), "s1"), face(new CategoryModel(), "s2"));
        List<CategoryModel> second = Collections.singletonList(face(new CategoryModel(), "s3"));
        // applyOffsets tags each item with its page; the check on tempPageStoreIndex below shows
        // the index is stored on each item.
        KeySorter.getInstance().applyOffsets(first, page("p/a1/0.json", 0));
        KeySorter.getInstance().applyOffsets(second, page("p/a1/1.json", 1));
        List<CategoryModel> all = new ArrayList<>(first);
        all.addAll(second);
        // All three items are saved in one call, so the lookup itself has to split them by page.
        repository.saveItems(all);

        List<CategoryModel> items = await(repository.getItems("p/a1/1.json", 1), l -> !l.isEmpty());
        assertEquals(1, items.size());
        assertEquals("s3", items.get(0).idBin);
        assertEquals(1, items.get(0).tempPageStoreIndex);
        // Page 0 returns both of its items and none from page 1.
        assertEquals(2, await(repository.getItems("p/a1/0.json", 0), l -> !l.isEmpty()).size());
    }

    @Test
    public void bookmarksAreAddedFoundAndRemoved() {
        repository.saveConfig(face(new BookmarkModel(), "b1"));
        repository.saveConfig(face(new BookmarkModel(), "b2"));
        // A single bookmark is found by its id.
        assertEquals("b1.bin", await(repository.getConfig("b1"), b -> b != null).linkBin);
        await(repository.getConfigs(), l -> ids(l).containsAll(Arrays.asList("b1", "b2")));

        // As the next wait checks, this removes only the b1 bookmark and leaves b2 listed.
        repository.updateSetting("b1", "b1.bin");
        await(repository.getConfigs(), l -> !ids(l).contains("b1") && ids(l).contains("b2"));
    }

    @Test
    public void historyIsListedAndClearedAlone() {
        // A bookmark is saved first, so the clear can be shown to leave other tables alone.
        repository.saveConfig(face(new BookmarkModel(), "kept"));
        repository.saveEntry(face(new HistoryEntity(), "e1"));
        repository.saveEntry(face(new HistoryEntity(), "e2"));
        await(repository.getEntries(), l -> ids(l).containsAll(Arrays.asList("e1", "e2")));

        // clearAll empties the history entries, and the bookmark saved above must still be listed
        // afterward.
        repository.clearAll();
        await(repository.getEntries(), List::isEmpty);
        assertTrue(ids(await(repository.getConfigs(), l -> !l.isEmpty())).contains("kept"));
    }
}

package com.ralrenia.miband4.net;

import static com.ralrenia.miband4.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.error.GeneralException;
import app.error.StatusException;
import callback.ResultCallback;
import catalogue.CatalogueServer;
import model.BinEntity;
import model.BinHomeModel;
import model.BinTrendingModel;
import model.CategoryModel;
import model.ContentEntity;
import model.LanguageEntity;
import repositories.LanguageRepository;
import repositories.NewPagesRepository;
import repositories.PageRepository;
import repositories.StoreRepository;
import repositories.TrendRepository;

/** The home pages' repositories against the catalogue server. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CatalogueServer server;
    private String api;

    /** Waits for the one callback and checks that it came on the main thread. */
    private static class Result<T> implements ResultCallback<T, Exception> {
        T value;
        Exception error;
        boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            finish();
        }

        @Override
        public void onError(Exception e) {
            error = e;
            finish();
        }

        private void finish() {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            done = true;
        }

        Result<T> await() {
            waitFor(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new CatalogueServer(0);
        server.start();
        api = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> ids(List<? extends BinEntity> faces) {
        List<String> ids = new ArrayList<>();
        for (BinEntity face : faces) {
            ids.add(face.idBin);
        }
        return ids;
    }

    @Test
    public void listsComeFromTheServer() {
        Result<List<BinHomeModel>> news = new Result<>();
        NewPagesRepository.fetch(context, api, news);
        Result<List<BinTrendingModel>> trend = new Result<>();
        TrendRepository.fetch(context, api, trend);
        Result<List<ContentEntity>> store = new Result<>();
        StoreRepository.fetch(context, api, store);
        Result<List<LanguageEntity>> languages = new Result<>();
        LanguageRepository.fetch(context, api, languages);

        assertEquals(Arrays.asList("f1", "f2", "f3"), ids(news.await().value));
        BinHomeModel face = news.value.get(0);
        assertEquals("f1.bin", face.linkBin);
        assertEquals(api + "/files/f1.png", face.linkThumb);
        assertEquals("Ann", face.author);
        assertEquals(Arrays.asList("red"), face.arrayTags);
        assertEquals("f1.bin", face.listAlbum.get(0).name);
        assertEquals(api + "/files/f1.png", face.listAlbum.get(0).url);
        assertEquals(Arrays.asList("en"), face.listLanguage);
        assertEquals(Arrays.asList("f4", "f5", "f6"), ids(trend.await().value));

        ContentEntity album = store.await().value.get(0);
        assertEquals(2, store.value.size());
        assertEquals("a1", album.idAlbum);
        assertEquals("Colours", album.title);
        assertEquals(2, album.sizeMaxDetailPage);
        assertEquals(3, album.total);
        assertEquals(api + "/store/a1/1.json", album.listDetail.get(1).link);
        assertEquals(1, album.listDetail.get(1).index);

        LanguageEntity language = languages.await().value.get(0);
        assertEquals(2, languages.value.size());
        assertEquals("en", language.language);
        assertEquals(2, language.listDetail.size());

        Result<List<CategoryModel>> page = new Result<>();
        PageRepository.fetch(context, album.listDetail.get(1).link, page);
        assertEquals(Arrays.asList("f3"), ids(page.await().value));
    }

    @Test
    public void missingFileAndBadJsonReachOnError() {
        Result<List<BinHomeModel>> missing = new Result<>();
        NewPagesRepository.fetch(context, api + "/missing", missing);
        Result<List<CategoryModel>> notJson = new Result<>();
        PageRepository.fetch(context, api + "/tutorial.html", notJson);

        assertNull(missing.await().value);
        assertEquals(404, ((StatusException) missing.error).getCode());
        assertNull(notJson.await().value);
        assertTrue(notJson.error instanceof GeneralException);
        assertTrue(notJson.error.getCause() instanceof JSONException);
    }
}

/*
 * Starts MainActivity under Robolectric with the test device and catalogue server, waits until a
 * shown recycler_view holds rows, then walks the view tree and prints every shown, non-empty text.
 * listed and collect both recurse through ViewGroups, but listed stops at the first shown recycler
 * while collect descends into it to gather the rows' texts.
 */
package com.ralrenia.miband4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrenia.miband4.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: runs the app's MainActivity under Robolectric against the catalogue
 * server stand-in, the way the app is used here, and prints the texts the home screen shows.
 * Not part of the test suite (its name is not a test name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        Device.setUp();
        // Calling server here also sets the catalogue address before MainActivity is built.
        System.out.println("Catalogue server: " + TestUtil.server());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until the list has at least one row, which needs background work and the main
        // looper to run; waitFor fails after ten seconds.
        TestUtil.waitFor(() -> listed(root) > 0);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("The home screen shows:");
        texts.forEach(text -> System.out.println("  " + text));
    }

    private static int listed(View view) {
        // Only a shown recycler_view counts, and getChildCount gives the row views laid out, not
        // the adapter's full item count.
        if (view.getId() == R.id.recycler_view && view.isShown()) {
            return ((RecyclerView) view).getChildCount();
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += listed(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank labels do not show up in the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

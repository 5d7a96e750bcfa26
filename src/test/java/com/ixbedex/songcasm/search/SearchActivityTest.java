/*
 * Types into the SearchView of a fresh SearchActivity and reads its package-visible lists, buttons
 * and recyclers directly. Answers arrive on another thread and reach the lists through the main
 * looper, so waitForTracks sleeps and idles until the expected track count is reached and
 * refreshing has stopped. The first test also covers paging, refresh and the song page started
 * from a row of each list. The second covers a blank query.
 */
package com.ixbedex.songcasm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbedex.songcasm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity.
     */
    private final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

    /** The answers come from another thread through the main looper. */
    private void waitForTracks(int count) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each idle runs the callbacks posted since
        // the last round.
        for (int i = 0; i < 500 && (activity.topTracks.size() != count || activity.swipeRefreshLayout.isRefreshing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted after the loop, so a timeout fails with the counts that did arrive.
        assertEquals(count, activity.topTracks.size());
    }

    @Test
    public void aQueryFillsThreePagedListsWhoseRowsOpenTheSongPage() throws Exception {
        ((SearchView) activity.findViewById(R.id.search_activity_search_view)).setQuery("beethoven", true);
        waitForTracks(5);
        assertEquals(1, activity.topArtist.size());
        assertEquals(2, activity.topAlbums.size());
        // More tracks remain after the first page, so the song button shows. The single artist
        // needs none.
        assertEquals(View.VISIBLE, activity.songViewMore.getVisibility());
        assertEquals(View.GONE, activity.artistViewMore.getVisibility());

        // the next page brings the sixth and last track, so the button goes
        activity.songViewMore.performClick();
        waitForTracks(6);
        assertEquals(View.GONE, activity.songViewMore.getVisibility());

        // refresh asks the first page of the same query again
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        // Refresh brings back five, so it replaces the list rather than appending to it.
        waitForTracks(5);

        String[] titles = {"Moonlight Sonata", "Ludwig van Beethoven", "Piano Sonatas"};
        RecyclerView[] lists = {activity.songRecycler, activity.artistRecycler, activity.albumRecycler};
        for (int i = 0; i < lists.length; i++) {
            // The first row of each list must start a song page whose title is that row's track,
            // artist or album.
            lists[i].getChildAt(0).performClick();
            String json = shadowOf(activity).getNextStartedActivity().getStringExtra("result_string");
            assertTrue(json.contains("\"title\":\"" + titles[i] + "\""));
        }
    }

    @Test
    public void aBlankQueryAsksNothing() throws Exception {
        ((SearchView) activity.findViewById(R.id.search_activity_search_view)).setQuery("   ", true);
        waitForTracks(0);
        // No query was kept, so a blank query started no request.
        assertNull(activity.lastQuery);
        assertEquals(View.GONE, activity.songViewMore.getVisibility());
    }
}

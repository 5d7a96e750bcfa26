/*
 * Songs are saved through LibraryFragment.addToLibrary before HomeActivity is built, so the
 * library reads them at startup. The helpers find cards by their title text and remove songs
 * through each card's more sheet. The second test calls the static library methods directly and
 * checks that removal compares trimmed titles.
 */
package com.ixbedex.songcasm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.database.Music;
import com.ixbedex.songcasm.home.fragments.LibraryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
    /**
     * The application context lets songs be saved and read before any activity exists.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void save(String title, String deezerId) {
        // Builds the JSON by hand, so the title and id are spliced in without escaping and must
        // not contain quotes. A null deezerId leaves out external_metadata entirely.
        String external = deezerId == null ? "" : ",\"external_metadata\":{\"deezer\":{\"track\":{\"id\":\"" + deezerId + "\"}}}";
        LibraryFragment.addToLibrary(new Gson().fromJson("{\"title\":\"" + title + "\"" + external + "}", Music.class), context);
    }

    private View card(Activity activity, String title) {
        RecyclerView recycler = activity.findViewById(R.id.library_fragment_recycler);
        // Only cards currently attached to the recycler are searched, which is enough for these
        // short lists.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View card = recycler.getChildAt(i);
            if (((TextView) card.findViewById(R.id.library_item_title)).getText().toString().equals(title)) return card;
        }
        return null;
    }

    private void removeWithItsSheet(Activity activity, String title) {
        card(activity, title).findViewById(R.id.library_item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_remove).performClick();
        // Idling the main looper runs pending work so the recycler has updated before the card is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(card(activity, title));
    }

    @Test
    public void savedSongsShowAsCardsThatOpenPlayAndLeave() {
        save("Spring", "1010");
        save("Winter", null);
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View emptyBox = activity.findViewById(R.id.library_fragment_empty_box);
        // Two saved songs, so the empty box is hidden from the start.
        assertEquals(View.GONE, emptyBox.getVisibility());

        card(activity, "Spring").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("result_string").contains("\"title\":\"Spring\""));
        // Winter was saved without a Deezer id, so play opens no dialog.
        card(activity, "Winter").findViewById(R.id.library_item_play).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        card(activity, "Spring").findViewById(R.id.library_item_play).performClick();
        // Spring has an id, so play opens a dialog. It is dismissed so the sheet opened next is
        // the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        removeWithItsSheet(activity, "Spring");
        // One song is still left, so the box stays hidden until the last one goes.
        assertEquals(View.GONE, emptyBox.getVisibility());
        removeWithItsSheet(activity, "Winter");
        assertEquals(View.VISIBLE, emptyBox.getVisibility());
    }

    @Test
    public void removingMatchesTheTrimmedTitleOnly() {
        save("Spring", "1010");
        save("Spring ", null);
        save("Summer", null);
        // " Spring" trimmed matches both "Spring" and the trimmed "Spring ", leaving only Summer.
        LibraryFragment.removeFromLibrary(" Spring", context);
        assertEquals(1, LibraryFragment.getRecentMusics(context).size());
        assertEquals("Summer", LibraryFragment.getRecentMusics(context).get(0).getTitle());
    }
}

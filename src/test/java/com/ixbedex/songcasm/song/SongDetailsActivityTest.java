/*
 * Deezer SDK models are built from small JSON strings with Gson, and a HomeActivity serves as the
 * launcher whose started intents Robolectric records. started() decodes the "result_string" extra
 * of the next recorded intent back into its first Music. The tests cover a track's full page with
 * play, sheet links, share and add; how an album or an artist is converted; and which sheet rows
 * show with partial data.
 */
package com.ixbedex.songcasm.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.deezer.sdk.model.Album;
import com.deezer.sdk.model.Track;
import com.google.gson.Gson;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.database.ARCloudMusicResponse;
import com.ixbedex.songcasm.database.Music;
import com.ixbedex.songcasm.home.HomeActivity;
import com.ixbedex.songcasm.home.fragments.LibraryFragment;
import com.ixbedex.songcasm.song.fragments.TrackDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongDetailsActivityTest {
    /**
     * "picture" and "cover" are the keys the SDK models read into getPictureUrl and getCoverUrl,
     * as the image asserts below show.
     */
    private static final String ARTIST = "{\"name\":\"Antonio Vivaldi\",\"picture\":\"artist.jpg\"}";
    private static final String ALBUM = "{\"title\":\"The Four Seasons\",\"cover\":\"cover.jpg\",\"artist\":" + ARTIST + "}";
    private final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Music started() {
        // Each call consumes one recorded intent, so consecutive calls return consecutive
        // launches.
        String json = shadowOf(home).getNextStartedActivity().getStringExtra("result_string");
        return new Gson().fromJson(json, ARCloudMusicResponse.class).getMetadata().getMusic().get(0);
    }

    @Test
    public void aSearchedTrackOpensItsPageWhosePlayAndMoreSheetWork() {
        Track track = new Gson().fromJson("{\"id\":1010,\"title\":\"Spring\",\"artist\":" + ARTIST + ",\"album\":" + ALBUM + "}", Track.class);
        SongDetailsActivity.startSongActivityForTrack(track, track.getAlbum(), null, home);
        // Building the page from the captured intent runs the real path from the JSON extra to the
        // fragment.
        Activity page = Robolectric.buildActivity(SongDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View content = page.findViewById(R.id.song_details_container);
        assertEquals("Spring", text(content, R.id.track_details_title));
        assertEquals("Antonio Vivaldi", text(content, R.id.track_details_artist));

        content.findViewById(R.id.track_details_play).performClick();
        // Play opens a dialog whose title view carries the song title.
        assertEquals("Spring", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.track_play_title));

        // More opens the sheet. With a Deezer id and no inLibrary, the Deezer and add rows are
        // shown.
        content.findViewById(R.id.track_details_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.more_deezer).performClick();
        assertEquals("https://www.deezer.com/track/1010", shadowOf(page).getNextStartedActivity().getDataString());
        sheet.findViewById(R.id.more_share).performClick();
        // Share starts a chooser, so the text sits in the intent wrapped under EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Spring by Antonio Vivaldi", share.getStringExtra(Intent.EXTRA_TEXT));
        sheet.findViewById(R.id.more_add).performClick();
        // Add saves the music as the first recent entry and dismisses the sheet.
        assertEquals("Spring", LibraryFragment.getRecentMusics(page).get(0).getTitle());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void anAlbumOrAnArtistBecomesAMusicWithoutADeezerId() {
        Album album = new Gson().fromJson(ALBUM, Album.class);
        SongDetailsActivity.startSongActivityForTrack(null, album, null, home);
        Music music = started();
        // The four values are joined into one string. "null" shows that an album carries no
        // external metadata.
        assertEquals("The Four Seasons Antonio Vivaldi cover.jpg null", music.getTitle() + " " + music.getArtists().get(0).getName()
                + " " + music.getArtistImageUrl() + " " + music.getExternalMetadata());
        // With only an artist, the title is its name and the image its picture.
        SongDetailsActivity.startSongActivityForTrack(null, null, album.getArtist(), home);
        music = started();
        assertEquals("Antonio Vivaldi artist.jpg", music.getTitle() + " " + music.getArtistImageUrl());
    }

    @Test
    public void theSheetShowsOnlyTheRowsItCanServe() {
        // Arguments: no image, no Deezer id, a Spotify id, no YouTube id, no Music and inLibrary
        // true. So Deezer and add must hide.
        Dialog sheet = TrackDetailsFragment.showTrackMore("Spring", "Antonio Vivaldi", null, null, "4uLU6h", null, null, home, true);
        assertEquals(View.GONE, sheet.findViewById(R.id.more_deezer).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.more_add).getVisibility());

        // no app takes spotify: links here
        shadowOf(home.getApplication()).checkActivities(true);
        sheet.findViewById(R.id.more_spotify).performClick();
        assertEquals(home.getString(R.string.spotiy_not_found), ShadowToast.getTextOfLatestToast());
    }
}

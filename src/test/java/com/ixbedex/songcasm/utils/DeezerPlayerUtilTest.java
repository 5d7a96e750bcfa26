/*
 * Runs DeezerPlayerUtil.playDeezerTrack in a HomeActivity under Robolectric, where the main looper
 * only moves when the test idles it. The preview's play position therefore advances by exactly the
 * idled time. Each test checks the dialog's views and the player that DeezerPlayerUtil keeps in a
 * static field.
 */
package com.ixbedex.songcasm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.deezer.sdk.player.TrackPlayer;
import com.deezer.sdk.player.event.PlayerState;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeezerPlayerUtilTest {
    private Activity activity;

    @Before
    public void setUp() {
        // DeezerPlayerUtil keeps its player and current track id in static fields, so they are
        // cleared here; otherwise one test would inherit the other's playing track.
        DeezerPlayerUtil.trackPlayer = null;
        DeezerPlayerUtil.currentPlayingTrackId = 0;
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Plays track 1010 and then idles the main looper for the given seconds, returning the dialog
     * that was shown. With 250 ms ticks, 15 s of idling moves the position to 15 000 ms.
     */
    private Dialog play(long seconds) {
        DeezerPlayerUtil.playDeezerTrack(activity, "Spring", "Antonio Vivaldi", null, 1010L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePreviewPlaysPausesSeeksAndOpensInDeezer() {
        Dialog dialog = play(15);
        TrackPlayer player = DeezerPlayerUtil.trackPlayer;
        assertEquals("Antonio Vivaldi", ((TextView) dialog.findViewById(R.id.track_play_artist_name)).getText().toString());
        // 15 000 ms of the 30 000 ms preview shows as 50.
        assertEquals(50, ((ProgressBar) dialog.findViewById(R.id.track_play_track_progress)).getProgress());

        dialog.findViewById(R.id.track_play_control_fab).performClick();
        assertEquals(PlayerState.PAUSED, player.getPlayerState());
        dialog.findViewById(R.id.track_play_control_forward).performClick();
        // While paused, forward leaves the position at 15 000. Once resumed, forward adds 5 000
        // and rewind takes 5 000 off.
        assertEquals(15000, player.getPosition());
        dialog.findViewById(R.id.track_play_control_fab).performClick();
        dialog.findViewById(R.id.track_play_control_forward).performClick();
        assertEquals(20000, player.getPosition());
        dialog.findViewById(R.id.track_play_control_rewind).performClick();
        assertEquals(15000, player.getPosition());

        dialog.findViewById(R.id.track_play_open).performClick();
        assertEquals("https://www.deezer.com/track/1010", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.track_play_close).performClick();
        assertFalse(dialog.isShowing());
        // After the dialog closes, a seek no longer moves its bar, which stays at 50.
        shadowOf(Looper.getMainLooper()).idle();
        player.seek(0);
        assertEquals(50, ((ProgressBar) dialog.findViewById(R.id.track_play_track_progress)).getProgress());
    }

    @Test
    public void theSameTrackKeepsPlayingButRestartsOnceStopped() {
        play(10);
        TrackPlayer player = DeezerPlayerUtil.trackPlayer;
        // Asking again for the track that is playing keeps its 10 000 ms position. Once it is
        // paused, the same request restarts it from 0. The zero-second idle runs only the posted
        // switch to PLAYING, not the first 250 ms tick.
        play(0);
        assertEquals(10000, player.getPosition());
        player.pause();
        play(0);
        assertEquals(PlayerState.PLAYING, player.getPlayerState());
        assertEquals(0, player.getPosition());
    }
}

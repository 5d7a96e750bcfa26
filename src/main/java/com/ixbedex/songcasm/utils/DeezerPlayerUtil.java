/*
 * Shows a bottom-sheet preview player for one Deezer track, driven by a single shared TrackPlayer.
 * getTrackPlayer builds that player on first use from the shared DeezerConnect and keeps it in a
 * static field. playDeezerTrack inflates the sheet and tints it with the colour at
 * SongDetailsActivity.colors[trackColor]. It wires play/pause, 5-second seek and open-in-Deezer
 * buttons, and attaches progress and state listeners that are removed when the sheet is dismissed.
 * currentPlayingTrackId remembers the last requested track, so reopening the sheet for that track
 * can reflect the player's current state instead of always restarting.
 */
package com.ixbedex.songcasm.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.deezer.sdk.network.request.event.DeezerError;
import com.deezer.sdk.player.TrackPlayer;
import com.deezer.sdk.player.event.OnPlayerProgressListener;
import com.deezer.sdk.player.event.OnPlayerStateChangeListener;
import com.deezer.sdk.player.event.PlayerState;
import com.deezer.sdk.player.exception.TooManyPlayersExceptions;
import com.deezer.sdk.player.networkcheck.WifiAndMobileNetworkStateChecker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.song.SongDetailsActivity;

/**
 * Utility for playing track on from deezer
 */
public class DeezerPlayerUtil {

    /**
     * Static, so every dialog shares one player; it stays null while construction keeps failing.
     */
    public static TrackPlayer trackPlayer;

    /**
     * Builds the player only while the field is null; on TooManyPlayersExceptions or DeezerError
     * the trace is printed and null is returned, and the next call tries construction again.
     */
    public static TrackPlayer getTrackPlayer(final Context context, final Application app) {
        if (DeezerPlayerUtil.trackPlayer == null) {
            try {
                DeezerPlayerUtil.trackPlayer = new TrackPlayer(app, DeezerUtil.getDeezerConnect(context), new WifiAndMobileNetworkStateChecker());
            } catch (TooManyPlayersExceptions e) {
                e.printStackTrace();
            } catch (DeezerError deezerError) {
                deezerError.printStackTrace();
            }
        }
        return DeezerPlayerUtil.trackPlayer;
    }

    /**
     * Id of the track last passed to playDeezerTrack; it starts at 0, so a first call with any
     * nonzero id takes the plain playTrack branch.
     */
    public static long currentPlayingTrackId;

    /**
     * Plays the deezer track for 30s
     *
     * @param activity
     * @param title     title
     * @param artistTXT artist
     * @param imgURL    image url
     * @param trackId   track id
     */
    public static void playDeezerTrack(final Activity activity, final String title, final String artistTXT, final String imgURL, final Long trackId) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);

        // Inflated with no parent because the dialog receives the view through setContentView at
        // the end of the method.
        final View view = LayoutInflater.from(activity).inflate(R.layout.track_play_dialog_view, null, false);
        final AppCompatTextView titleTXT = view.findViewById(R.id.track_play_title);
        final AppCompatTextView artistNameTXT = view.findViewById(R.id.track_play_artist_name);
        final AppCompatTextView titleBottomTXT = view.findViewById(R.id.track_play_title_bottom);
        final AppCompatImageView closeButton = view.findViewById(R.id.track_play_close);
        final ProgressBar overallProgress = view.findViewById(R.id.track_play_progress);
        final ProgressBar progress30s = view.findViewById(R.id.track_play_track_progress);
        final FloatingActionButton playPauseButton = view.findViewById(R.id.track_play_control_fab);
        final AppCompatImageView forwardButton = view.findViewById(R.id.track_play_control_forward);
        final AppCompatImageView rewindButton = view.findViewById(R.id.track_play_control_rewind);
        final AppCompatButton openInDeezerButton = view.findViewById(R.id.track_play_open);
        final AppCompatButton playingFromDeezer = view.findViewById(R.id.track_play_playing);
        final AppCompatImageView imageView = view.findViewById(R.id.track_play_image);
        final RelativeLayout container = view.findViewById(R.id.track_play_background);

        // set correct color
        playPauseButton.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(SongDetailsActivity.colors[SongDetailsActivity.trackColor])));
        forwardButton.setSupportImageTintList(ColorStateList.valueOf(activity.getResources().getColor(SongDetailsActivity.colors[SongDetailsActivity.trackColor])));
        rewindButton.setSupportImageTintList(ColorStateList.valueOf(activity.getResources().getColor(SongDetailsActivity.colors[SongDetailsActivity.trackColor])));
        container.setBackgroundColor(activity.getResources().getColor(SongDetailsActivity.colors[SongDetailsActivity.trackColor]));
        playingFromDeezer.setTextColor(activity.getResources().getColor(SongDetailsActivity.colors[SongDetailsActivity.trackColor]));
        // setProgressTintList exists only from API 21, so older devices keep the default progress
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progress30s.setProgressTintList(ColorStateList.valueOf(activity.getResources().getColor(SongDetailsActivity.colors[SongDetailsActivity.trackColor])));
        }

        // The cover is loaded only when a URL is given; otherwise the image view keeps its layout
        // default.
        if (imgURL != null) {
            Glide.with(activity).load(imgURL).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
        }

        closeButton.setOnClickListener(v -> bottomSheetDialog.dismiss());
        // The numeric id is turned into a string by concatenation before building the Deezer track
        // link.
        openInDeezerButton.setOnClickListener(v -> IntentHelper.openTrackInDeezer("" + trackId, activity));

        titleTXT.setText(title);

        artistNameTXT.setText(artistTXT);
        titleBottomTXT.setText(title);
        // Fetched before the click listeners so each lambda captures this same player reference.
        final TrackPlayer trackPlayer = getTrackPlayer(activity, activity.getApplication());

        // Toggle: PLAYING pauses, PAUSED resumes, and any other state requests the track again by
        // id.
        playPauseButton.setOnClickListener(v -> {
            final PlayerState playerState = trackPlayer.getPlayerState();
            if (playerState == PlayerState.PLAYING) {
                trackPlayer.pause();
            } else if (playerState == PlayerState.PAUSED) {
                trackPlayer.play();
            } else {
                trackPlayer.playTrack(trackId);
            }

        });

        // Seeks only while playing; positions are in milliseconds, so a position of 12000 jumps to
        // 17000.
        forwardButton.setOnClickListener(v -> {
            if (trackPlayer.getPlayerState() == PlayerState.PLAYING) {
                trackPlayer.seek(trackPlayer.getPosition() + 5000L);
            }
        });

        // Same rule as forward, so a position of 20000 moves back to 15000.
        rewindButton.setOnClickListener(v -> {
            if (trackPlayer.getPlayerState() == PlayerState.PLAYING) {
                trackPlayer.seek(trackPlayer.getPosition() - 5000L);
            }
        });

        // If no player could be built, the method stops here, so no listeners are attached,
        // currentPlayingTrackId is left unchanged and the sheet is never shown.
        if (trackPlayer == null) {
            return;
        }
        final OnPlayerProgressListener progressListener = timePosition -> {
            // timePosition is in milliseconds against a 30 s preview. For example, 15000
            // gives 100 * 15000 / 30000 = 50 percent.
            final double p = 100L * timePosition / 30000L;
            Log.d("TK_PLAYER_PROGRESS", timePosition + " p:" + p);
            progress30s.setProgress((int) p);
        };

        // Views are changed inside runOnUiThread, so updates land on the UI thread whichever
        // thread delivers the callback. The spinner shows only for WAITING_FOR_DATA, PLAYING shows
        // the pause icon, and every other state shows the play icon.
        final OnPlayerStateChangeListener stateListener = (playerState, timePosition) -> activity.runOnUiThread(() -> {
                    overallProgress.setVisibility(View.GONE);
                    if (playerState == PlayerState.WAITING_FOR_DATA) {
                        overallProgress.setVisibility(View.VISIBLE);
                    } else if (playerState == PlayerState.PLAYING) {
                        overallProgress.setVisibility(View.GONE);
                        playPauseButton.setImageResource(R.drawable.ic_round_pause_24);
                    } else {
                        overallProgress.setVisibility(View.GONE);
                        playPauseButton.setImageResource(R.drawable.ic_round_play_arrow_24);
                    }
                }
        );
        trackPlayer.addOnPlayerProgressListener(progressListener);
        trackPlayer.addOnPlayerStateChangeListener(stateListener);
        // The shared player outlives the dialog, so dismissing it drops its listeners.
        bottomSheetDialog.setOnDismissListener(dialog -> {
            trackPlayer.removeOnPlayerProgressListener(progressListener);
            trackPlayer.removeOnPlayerStateChangeListener(stateListener);
        });

        // Same track reopened: INITIALIZING shows the spinner and PLAYING shows the pause icon,
        // both leaving playback alone. Any other state shows the play icon and requests the track
        // again. A different id goes straight to playTrack, switching the shared player to the new
        // track.
        if (currentPlayingTrackId == trackId) {
            final PlayerState playerState = trackPlayer.getPlayerState();

            overallProgress.setVisibility(View.GONE);
            if (playerState == PlayerState.INITIALIZING) {
                overallProgress.setVisibility(View.VISIBLE);
            } else if (playerState == PlayerState.PLAYING) {
                overallProgress.setVisibility(View.GONE);
                playPauseButton.setImageResource(R.drawable.ic_round_pause_24);
            } else {
                overallProgress.setVisibility(View.GONE);
                playPauseButton.setImageResource(R.drawable.ic_round_play_arrow_24);
                trackPlayer.playTrack(trackId);
            }

        } else {
            trackPlayer.playTrack(trackId);
        }

        // Stored after playback is requested so the next call can tell whether it is reopening the
        // same track.
        currentPlayingTrackId = trackId;
        // The content is attached and shown only after the listeners are registered and playback
        // has been requested.
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }
}

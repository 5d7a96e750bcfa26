// Stand-in for the Deezer Android SDK's player, which is not served here: it makes no sound.
package com.deezer.sdk.player;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.deezer.sdk.network.connect.DeezerConnect;
import com.deezer.sdk.network.request.event.DeezerError;
import com.deezer.sdk.player.event.OnPlayerProgressListener;
import com.deezer.sdk.player.event.OnPlayerStateChangeListener;
import com.deezer.sdk.player.event.PlayerState;
import com.deezer.sdk.player.exception.TooManyPlayersExceptions;
import com.deezer.sdk.player.networkcheck.NetworkStateChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the 30-second preview of a track: the position, in milliseconds, advances on the main
 * looper while PLAYING and the preview ends at 30 000 ms.
 */
public class TrackPlayer {
    private static final long PREVIEW_MS = 30000L;
    private static final long TICK_MS = 250L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPlayerProgressListener> progressListeners = new ArrayList<>();
    private final List<OnPlayerStateChangeListener> stateListeners = new ArrayList<>();
    private final Runnable tick = this::tick;
    private PlayerState state = PlayerState.STOPPED;
    private long position;

    public TrackPlayer(Application application, DeezerConnect deezerConnect, NetworkStateChecker checker)
            throws TooManyPlayersExceptions, DeezerError {
    }

    /**
     * The track id is ignored in this stub, so every id gives the same silent 30 000 ms preview,
     * whereas the SDK's player streams the track with that id.
     */
    public void playTrack(long trackId) {
        handler.removeCallbacks(tick);
        position = 0;
        setState(PlayerState.WAITING_FOR_DATA);
        handler.post(() -> {
            if (state == PlayerState.WAITING_FOR_DATA) setState(PlayerState.PLAYING);
        });
    }

    public void play() {
        if (state == PlayerState.PAUSED) setState(PlayerState.PLAYING);
    }

    public void pause() {
        if (state == PlayerState.PLAYING) setState(PlayerState.PAUSED);
    }

    public void seek(long positionMs) {
        position = Math.max(0, Math.min(PREVIEW_MS, positionMs));
        reportProgress();
    }

    public long getPosition() {
        return position;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void addOnPlayerProgressListener(OnPlayerProgressListener listener) {
        progressListeners.add(listener);
    }

    public void addOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void removeOnPlayerProgressListener(OnPlayerProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void removeOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        stateListeners.remove(listener);
    }

    private void setState(PlayerState newState) {
        state = newState;
        handler.removeCallbacks(tick);
        if (newState == PlayerState.PLAYING) handler.postDelayed(tick, TICK_MS);
        for (OnPlayerStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayerStateChange(newState, position);
        }
    }

    /**
     * Position moves in 250 ms steps posted on the main looper, not by following real audio
     * playback.
     */
    private void tick() {
        position = Math.min(PREVIEW_MS, position + TICK_MS);
        reportProgress();
        if (position == PREVIEW_MS) {
            setState(PlayerState.PLAYBACK_COMPLETED);
        } else {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void reportProgress() {
        for (OnPlayerProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onPlayerProgress(position);
        }
    }
}

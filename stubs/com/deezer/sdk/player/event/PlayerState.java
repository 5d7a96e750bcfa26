// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.player.event;

public enum PlayerState {
    INITIALIZING, WAITING_FOR_DATA, PLAYING, PAUSED, PLAYBACK_COMPLETED, STOPPED
}

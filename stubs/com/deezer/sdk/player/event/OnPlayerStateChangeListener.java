// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.player.event;

/** Told each change of a player's state, with the play position in milliseconds. */
public interface OnPlayerStateChangeListener {
    void onPlayerStateChange(PlayerState state, long timePosition);
}

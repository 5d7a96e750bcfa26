// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.player.event;

/** Told the play position, in milliseconds, as it moves. */
public interface OnPlayerProgressListener {
    void onPlayerProgress(long timePosition);
}

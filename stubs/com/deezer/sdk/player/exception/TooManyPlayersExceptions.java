// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.player.exception;

public class TooManyPlayersExceptions extends Exception {
}

// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.network.request.event;

public class DeezerError extends Exception {
}

// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.network.request;

/** The order of a search's results; the stand-in keeps the catalogue's order, its ranking. */
public enum SearchResultOrder {
    Ranking
}

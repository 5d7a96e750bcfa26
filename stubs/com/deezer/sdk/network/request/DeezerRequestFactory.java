// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.network.request;

/** Builds the search requests: path "search/track", "search/artist" or "search/album" with the query as "q". */
public final class DeezerRequestFactory {
    private DeezerRequestFactory() {
    }

    public static DeezerRequest requestSearchTracks(String query, SearchResultOrder order) {
        return search("track", query, order);
    }

    public static DeezerRequest requestSearchArtists(String query, SearchResultOrder order) {
        return search("artist", query, order);
    }

    public static DeezerRequest requestSearchAlbums(String query, SearchResultOrder order) {
        return search("album", query, order);
    }

    private static DeezerRequest search(String kind, String query, SearchResultOrder order) {
        DeezerRequest request = new DeezerRequest("search/" + kind);
        request.addParam("q", query);
        request.addParam("order", order.name());
        return request;
    }
}

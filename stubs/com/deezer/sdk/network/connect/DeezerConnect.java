// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.network.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.deezer.sdk.model.Album;
import com.deezer.sdk.model.Artist;
import com.deezer.sdk.model.PaginatedList;
import com.deezer.sdk.model.Track;
import com.deezer.sdk.network.request.DeezerRequest;
import com.deezer.sdk.network.request.event.JsonRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the search requests from the catalogue that ships beside these classes
 * (com/deezer/sdk/catalogue.json: albums, each with its artist and tracks), off the main thread.
 */
public class DeezerConnect {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Track> tracks = new ArrayList<>();
    private final List<Album> albums = new ArrayList<>();
    private final List<Artist> artists = new ArrayList<>();

    public DeezerConnect(Context context, String appId) {
    }

    /**
     * The SDK sends this request to Deezer's web service. This stub instead searches its local
     * catalogue on one shared worker thread and posts the result to the main looper.
     */
    public void requestAsync(DeezerRequest request, JsonRequestListener listener) {
        EXECUTOR.execute(() -> {
            try {
                PaginatedList<?> result = search(request);
                mainHandler.post(() -> listener.onResult(result, request.getId()));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onException(e, request.getId()));
            }
        });
    }

    private PaginatedList<?> search(DeezerRequest request) throws Exception {
        loadCatalogue();
        String query = request.getParams().get("q").toLowerCase(Locale.ROOT);
        List<?> entries = "search/track".equals(request.getPath()) ? tracks : "search/album".equals(request.getPath()) ? albums
                : "search/artist".equals(request.getPath()) ? artists : null;
        List<Object> matches = new ArrayList<>();
        for (Object entry : entries) {
            for (String name : names(entry)) {
                if (name.toLowerCase(Locale.ROOT).contains(query)) {
                    matches.add(entry);
                    break;
                }
            }
        }
        int index = Math.min(Integer.parseInt(request.getParams().getOrDefault("index", "0")), matches.size());
        int limit = Integer.parseInt(request.getParams().getOrDefault("limit", "25"));
        return new PaginatedList<>(matches.subList(index, Math.min(matches.size(), index + limit)), matches.size());
    }

    /** The title or name of an entry, and its artist's name. */
    private static String[] names(Object entry) {
        if (entry instanceof Track) return new String[]{((Track) entry).getTitle(), ((Track) entry).getArtist().getName()};
        if (entry instanceof Album) return new String[]{((Album) entry).getTitle(), ((Album) entry).getArtist().getName()};
        return new String[]{((Artist) entry).getName()};
    }

    /** Reads the catalogue once, on the executor's thread. */
    private void loadCatalogue() throws Exception {
        if (!albums.isEmpty()) return;
        Gson gson = new Gson();
        Map<Long, Artist> artistsById = new LinkedHashMap<>();
        try (InputStreamReader reader = new InputStreamReader(
                DeezerConnect.class.getResourceAsStream("/com/deezer/sdk/catalogue.json"), StandardCharsets.UTF_8)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject album = element.getAsJsonObject();
                JsonArray albumTracks = album.remove("tracks").getAsJsonArray();
                for (JsonElement trackElement : albumTracks) {
                    JsonObject track = trackElement.getAsJsonObject();
                    track.add("album", album);
                    track.add("artist", album.get("artist"));
                    tracks.add(gson.fromJson(track, Track.class));
                }
                Album parsed = gson.fromJson(album, Album.class);
                albums.add(parsed);
                artistsById.putIfAbsent(parsed.getArtist().getId(), parsed.getArtist());
            }
        }
        artists.addAll(artistsById.values());
    }
}

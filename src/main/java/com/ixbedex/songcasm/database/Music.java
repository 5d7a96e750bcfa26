/*
 * Gson maps JSON fields by name onto these fields, and the same model is written back out as JSON
 * when a song is stored or passed to another screen. Each nested type holds one level of the JSON.
 * The path from a music to an outside id runs music, externalMetadata, deezer or spotify, track,
 * id. YouTube instead uses a single vid. Any level may be null when the JSON lacks it, so readers
 * check each step.
 */
package com.ixbedex.songcasm.database;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one matched music, also the stored form of a library entry. The ids of the
 * external services are kept as text.
 */
public class Music {
    private String title;
    private List<Artist> artists;
    /**
     * Without this mapping Gson would look for the key "externalMetadata" and leave the field null
     * on every parsed result.
     */
    @SerializedName("external_metadata")
    private ExternalMetadata externalMetadata;
    /**
     * Has no SerializedName, so its JSON key is the field name itself. It holds whatever image the
     * cards, the song page and the sheet load, which may be an album cover rather than an artist
     * picture.
     */
    private String artistImageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public ExternalMetadata getExternalMetadata() {
        return externalMetadata;
    }

    public void setExternalMetadata(ExternalMetadata externalMetadata) {
        this.externalMetadata = externalMetadata;
    }

    public String getArtistImageUrl() {
        return artistImageUrl;
    }

    public void setArtistImageUrl(String artistImageUrl) {
        this.artistImageUrl = artistImageUrl;
    }

    /**
     * Only the name is kept. The constructor lets code build an artist from a Deezer object
     * without going through JSON.
     */
    public static class Artist {
        private String name;

        public Artist(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Deezer is the only service with a setter. YouTube and Spotify ids can arrive only from
     * parsed JSON.
     */
    public static class ExternalMetadata {
        private Youtube youtube;
        private ExternalService deezer;
        private ExternalService spotify;

        public Youtube getYoutube() {
            return youtube;
        }

        public ExternalService getDeezer() {
            return deezer;
        }

        public void setDeezer(ExternalService deezer) {
            this.deezer = deezer;
        }

        public ExternalService getSpotify() {
            return spotify;
        }
    }

    public static class Youtube {
        private String vid;

        public String getVid() {
            return vid;
        }
    }

    /** "deezer" or "spotify". */
    public static class ExternalService {
        private ExternalTrack track;

        public ExternalService(ExternalTrack track) {
            this.track = track;
        }

        public ExternalTrack getTrack() {
            return track;
        }
    }

    public static class ExternalTrack {
        /**
         * Kept as a String, so a numeric Deezer id is stored with String.valueOf and must be
         * parsed back with Long.valueOf before playing.
         */
        private String id;

        public ExternalTrack(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.model;

public class Album {
    private String title;
    private String cover;
    private Artist artist;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return cover;
    }

    public Artist getArtist() {
        return artist;
    }
}

// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.model;

public class Track {
    private long id;
    private String title;
    private Artist artist;
    private Album album;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Artist getArtist() {
        return artist;
    }

    public Album getAlbum() {
        return album;
    }
}

// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.model;

public class Artist {
    private long id;
    private String name;
    private String picture;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return picture;
    }
}

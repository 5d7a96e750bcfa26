package com.ixbedex.songcasm.database;

/**
 * Gson model of an identification result: its metadata holds the matched musics.
 */
public class ARCloudMusicResponse {
    private Metadata metadata;

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }
}

package com.ixbedex.songcasm.database;

import java.util.List;

/**
 * The "metadata" part of an identification result: the matched musics, best match first.
 */
public class Metadata {
    private List<Music> music;

    public List<Music> getMusic() {
        return music;
    }

    public void setMusic(List<Music> music) {
        this.music = music;
    }
}

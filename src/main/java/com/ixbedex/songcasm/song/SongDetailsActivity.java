/*
 * Two paths meet here, both through the "result_string" extra. onCreate parses that JSON, takes
 * the first music, picks a colour from its title and adds a TrackDetailsFragment for it.
 * startSongActivityForTrack goes the other way: it turns a Deezer track, album or artist into a
 * Music, wraps it in the same response shape and starts this activity. So search results and
 * identification results share one format.
 */
package com.ixbedex.songcasm.song;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.deezer.sdk.model.Album;
import com.deezer.sdk.model.Artist;
import com.deezer.sdk.model.Track;
import com.google.gson.Gson;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.database.ARCloudMusicResponse;
import com.ixbedex.songcasm.database.Metadata;
import com.ixbedex.songcasm.database.Music;
import com.ixbedex.songcasm.song.fragments.TrackDetailsFragment;

import java.util.Collections;

/**
 * The page of one song: the first music of the ARCloudMusicResponse JSON in the extra
 * "result_string", below a toolbar in the song's colour.
 */
public class SongDetailsActivity extends AppCompatActivity {

    /** trackColor indexes colors for the shown song; the player uses it too. */
    public static int[] colors = {R.color.song_red, R.color.song_blue, R.color.song_green, R.color.song_purple};
    /**
     * Static, so it is overwritten by every onCreate: the page created last decides the colour for
     * everyone who reads it.
     */
    public static int trackColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_details);
        ARCloudMusicResponse response = new Gson().fromJson(getIntent().getStringExtra("result_string"), ARCloudMusicResponse.class);
        // The extra must hold at least one music. get(0) fails on an empty list.
        Music music = response.getMetadata().getMusic().get(0);
        // String.valueOf turns a null title into "null". floorMod keeps the index between 0 and 3
        // even for a negative hash: -5 gives 3, where -5 % 4 would give -1 and break the array
        // lookup.
        trackColor = Math.floorMod(String.valueOf(music.getTitle()).hashCode(), colors.length);

        Toolbar toolbar = findViewById(R.id.song_details_toolbar);
        toolbar.setBackgroundColor(getResources().getColor(colors[trackColor]));
        toolbar.setNavigationOnClickListener(view -> finish());
        // On recreation the fragment manager restores the fragment itself. Replacing it again
        // would build a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.song_details_container, TrackDetailsFragment.newInstance(music)).commit();
        }
    }

    /** Opens the page for whichever of a Deezer track, album or artist is given. */
    public static void startSongActivityForTrack(Track track, Album album, Artist artist, Activity activity) {
        Music music = new Music();
        if (track != null) {
            music.setTitle(track.getTitle());
            // The artist argument is replaced by the track's own artist. Precedence is track, then
            // album, then artist.
            artist = track.getArtist();
            Music.ExternalMetadata externalMetadata = new Music.ExternalMetadata();
            // Only a track gets a Deezer id, as the text of its long id. Album and artist pages
            // carry no external metadata, so their play button stays hidden.
            externalMetadata.setDeezer(new Music.ExternalService(new Music.ExternalTrack(String.valueOf(track.getId()))));
            music.setExternalMetadata(externalMetadata);
        } else if (album != null) {
            music.setTitle(album.getTitle());
            artist = album.getArtist();
        } else {
            // With only an artist, its name becomes both the title and the artist.
            music.setTitle(artist.getName());
        }
        music.setArtists(Collections.singletonList(new Music.Artist(artist.getName())));
        // The album cover wins whenever an album is passed, including the album passed with a
        // track. Otherwise the artist picture is used; for a track that is the track's artist.
        music.setArtistImageUrl(album != null ? album.getCoverUrl() : artist.getPictureUrl());

        Metadata metadata = new Metadata();
        metadata.setMusic(Collections.singletonList(music));
        ARCloudMusicResponse response = new ARCloudMusicResponse();
        response.setMetadata(metadata);
        // Serialized to JSON so the page reads this music exactly as it reads an identification
        // result.
        activity.startActivity(new Intent(activity, SongDetailsActivity.class).putExtra("result_string", new Gson().toJson(response)));
    }
}

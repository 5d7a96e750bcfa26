/*
 * Keeps a locally stored library of recognized songs and shows it as a two-column grid of cards.
 * Each song lives in one SharedPreferences string set as a Gson-serialized Music, and the static
 * addToLibrary, removeFromLibrary and getRecentMusics read or rewrite that set from any Context.
 * loadRecent refills the grid from storage on every onStart and again after the "more" bottom
 * sheet is dismissed. Card actions either open SongDetailsActivity with the song wrapped as a
 * recognition response, open the track's extra-options sheet, or play it through Deezer when a
 * Deezer track id is present.
 */
package com.ixbedex.songcasm.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.database.ARCloudMusicResponse;
import com.ixbedex.songcasm.database.Metadata;
import com.ixbedex.songcasm.database.Music;
import com.ixbedex.songcasm.home.adapters.LibraryAdapter;
import com.ixbedex.songcasm.song.SongDetailsActivity;
import com.ixbedex.songcasm.song.fragments.TrackDetailsFragment;
import com.ixbedex.songcasm.utils.DeezerPlayerUtil;
import com.ixbedex.songcasm.utils.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LibraryFragment extends Fragment {

    /**
     * Preference file name and key of the string set that holds the library; each element is one
     * Music serialized to JSON by Gson.
     */
    private static String librarySharedPreference = "LIBRARY";
    private static String recentMusicRecognized = "recent_musics";
    RecyclerView recyclerView;
    RelativeLayout emptyBox;
    /**
     * Passed to the adapter once in onCreateView; loadRecent clears and refills this same list
     * instead of replacing it, so the adapter keeps seeing current data.
     */
    List<Music> musicList = new ArrayList<>();
    LibraryAdapter.LibraryActionsListener libraryActionsListener = new LibraryAdapter.LibraryActionsListener() {
        @Override
        public void onSelected(Music music, int position) {
            // Builds a response object whose metadata holds a one-element music list with the
            // chosen song, and sends it as JSON under "result_string" so the details screen
            // receives the same shape it gets for a recognized song.
            ARCloudMusicResponse arCloudMusicResponse = new ARCloudMusicResponse();
            Metadata metadata = new Metadata();
            List<Music> musics = new ArrayList<>();
            musics.add(music);
            metadata.setMusic(musics);
            arCloudMusicResponse.setMetadata(metadata);
            Intent intent = new Intent(getContext(), SongDetailsActivity.class);
            intent.putExtra("result_string", new Gson().toJson(arCloudMusicResponse));
            getContext().startActivity(intent);
        }

        @Override
        public void onMoreClicked(Music music, int position) {
            // Only the first artist's name is used; with no artists the name stays an empty
            // string.
            String artistName = "";
            if (music.getArtists() != null && !music.getArtists().isEmpty()) {
                artistName += music.getArtists().get(0).getName();
            }

            // Each external id stays null when its YouTube, Deezer or Spotify block, or that
            // block's track, is absent, and is passed on as null.
            String vid = null, deezerID = null, spotifyID = null;
            if (music.getExternalMetadata() != null) {
                if (music.getExternalMetadata().getYoutube() != null)
                    vid = music.getExternalMetadata().getYoutube().getVid();

                if (music.getExternalMetadata().getDeezer() != null && music.getExternalMetadata().getDeezer().getTrack() != null)
                    deezerID = music.getExternalMetadata().getDeezer().getTrack().getId();

                if (music.getExternalMetadata().getSpotify() != null && music.getExternalMetadata().getSpotify().getTrack() != null)
                    spotifyID = music.getExternalMetadata().getSpotify().getTrack().getId();
            }

            bottomSheetDialog = TrackDetailsFragment.showTrackMore(
                    music.getTitle(),
                    artistName,
                    music.getArtistImageUrl(),
                    deezerID,
                    spotifyID,
                    vid,
                    null,
                    getActivity(),
                    true);

            // reload the library once the sheet closes
            bottomSheetDialog.setOnDismissListener(dialog -> {
                loadRecent();
            });
        }

        @Override
        public void onPlayMusic(Music music, int position) {
            String artistName = "";
            if (music.getArtists() != null && !music.getArtists().isEmpty()) {
                artistName += music.getArtists().get(0).getName();
            }

            // Playback happens only when a Deezer track id exists; the string id is parsed to a
            // Long for the player, and a song without one does nothing.
            if (music.getExternalMetadata() != null && music.getExternalMetadata().getDeezer() != null && music.getExternalMetadata().getDeezer().getTrack() != null) {
                String id = music.getExternalMetadata().getDeezer().getTrack().getId();
                if (id != null) {
                    DeezerPlayerUtil.playDeezerTrack(getActivity(), music.getTitle(), artistName, music.getArtistImageUrl(), Long.valueOf(id));
                }

            }
        }
    };
    BottomSheetDialog bottomSheetDialog;
    LibraryAdapter libraryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);

        recyclerView = view.findViewById(R.id.library_fragment_recycler);
        emptyBox = view.findViewById(R.id.library_fragment_empty_box);

        // The grid uses two columns with 12 dp spacing converted to pixels for the current screen
        // density.
        libraryAdapter = new LibraryAdapter(musicList);
        libraryAdapter.setLibraryActionsListener(libraryActionsListener);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, SpacingItemDecoration.dpToPx(getContext(), 12), true));
        recyclerView.setAdapter(libraryAdapter);

        libraryAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading here rather than once in onCreateView picks up songs added or removed while
        // the fragment was not visible.
        loadRecent();
    }

    /**
     * Must run after onCreateView, since it uses the adapter and the empty-state box that are set
     * there.
     */
    public void loadRecent() {
        if (getContext() != null) {
            this.musicList.clear();
            this.musicList.addAll(getRecentMusics(getContext()));
        }

        // When the fragment has no Context the list is left as it was, but the adapter is still
        // notified and the empty box still follows the current list.
        this.libraryAdapter.notifyDataSetChanged();

        if (this.musicList.isEmpty()) {
            emptyBox.setVisibility(View.VISIBLE);
        } else {
            emptyBox.setVisibility(View.GONE);
        }
    }

    public static void addToLibrary(Music music, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(librarySharedPreference, Context.MODE_PRIVATE);
        // The set returned by getStringSet is only read; its entries are copied into a new set
        // that is then written back.
        Set<String> currentStringSet = sharedPreferences.getStringSet(recentMusicRecognized, new ArraySet<>());
        if (currentStringSet != null) {
            // The new song's JSON is added and the old entries follow, so a song whose JSON equals
            // an existing entry is stored only once.
            Set<String> newLibrary = new ArraySet<>();
            newLibrary.add(new Gson().toJson(music));
            newLibrary.addAll(currentStringSet);
            sharedPreferences.edit().remove(recentMusicRecognized).apply();
            sharedPreferences.edit().putStringSet(recentMusicRecognized, newLibrary).apply();
        }
    }

    public static void removeFromLibrary(String title, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(librarySharedPreference, Context.MODE_PRIVATE);
        Set<String> currentStringSet = sharedPreferences.getStringSet(recentMusicRecognized, new ArraySet<>());
        // Starts empty and keeps only the entries whose title does not match, so every stored song
        // with that title is removed, not just the first one.
        Set<String> newStringSet = new ArraySet<>();
        if (currentStringSet != null) {
            for (String music : currentStringSet) {
                Music existingMusic = new Gson().fromJson(music, Music.class);
                // Both titles are trimmed before comparing, so " Hello " and "Hello" count as the
                // same song; the comparison is case-sensitive.
                if (!existingMusic.getTitle().trim().equals(title.trim())) {
                    newStringSet.add(music);
                }
            }
            sharedPreferences.edit().remove(recentMusicRecognized).apply();
            sharedPreferences.edit().putStringSet(recentMusicRecognized, newStringSet).apply();
        }
    }

    public static List<Music> getRecentMusics(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(librarySharedPreference, Context.MODE_PRIVATE);
        // Returns an empty list when nothing is stored; otherwise one Music per stored JSON
        // string, in the set's iteration order.
        Set<String> currentStringSet = sharedPreferences.getStringSet(recentMusicRecognized, new ArraySet<>());
        List<Music> musics = new ArrayList<>();
        if (currentStringSet != null) {
            for (String stringMusic : currentStringSet) {
                musics.add(new Gson().fromJson(stringMusic, Music.class));
            }
        }
        return musics;
    }
}

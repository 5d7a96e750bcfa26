/*
 * newInstance stores the Music as JSON in the fragment arguments. onCreateView parses it back,
 * pulls out the first artist and the Deezer, Spotify and YouTube ids with null checks at every
 * level, and binds the views. Play is shown only when a Deezer id exists. More opens
 * showTrackMore, which is static so other screens can open the same sheet with their own inLibrary
 * flag. The sheet shows each row only when its condition holds, and fetches the YouTube title on a
 * background thread before posting it back to the UI thread.
 */
package com.ixbedex.songcasm.song.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.database.Music;
import com.ixbedex.songcasm.home.fragments.LibraryFragment;
import com.ixbedex.songcasm.utils.DeezerPlayerUtil;
import com.ixbedex.songcasm.utils.IntentHelper;
import com.ixbedex.songcasm.utils.SimpleYouTubeHelper;

/**
 * Shows one music: its image, title and artist, a play button for its Deezer preview and a more
 * button for its sheet.
 */
public class TrackDetailsFragment extends Fragment {

    public static TrackDetailsFragment newInstance(Music music) {
        Bundle arguments = new Bundle();
        // Arguments survive recreation of the fragment, so the music travels as a JSON string and
        // is parsed again in every onCreateView.
        arguments.putString("music", new Gson().toJson(music));
        TrackDetailsFragment fragment = new TrackDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_details, container, false);
        Music music = new Gson().fromJson(requireArguments().getString("music"), Music.class);
        // A missing or empty artist list gives an empty artist, which is passed on to the player
        // and the sheet.
        String artist = music.getArtists() == null || music.getArtists().isEmpty() ? "" : music.getArtists().get(0).getName();
        Music.ExternalMetadata external = music.getExternalMetadata();
        // trackId returns null when the service or its track is missing, so each id is null if any
        // link in its chain is absent.
        String deezerId = external == null ? null : trackId(external.getDeezer());
        String spotifyId = external == null ? null : trackId(external.getSpotify());
        String vid = external == null || external.getYoutube() == null ? null : external.getYoutube().getVid();

        ImageView image = view.findViewById(R.id.track_details_image);
        Glide.with(image).load(music.getArtistImageUrl()).placeholder(R.drawable.placeholder_art).into(image);
        ((TextView) view.findViewById(R.id.track_details_title)).setText(music.getTitle());
        ((TextView) view.findViewById(R.id.track_details_artist)).setText(artist);
        View play = view.findViewById(R.id.track_details_play);
        // Play is hidden without a Deezer id, so the Long.valueOf below runs only on a present id.
        play.setVisibility(deezerId == null ? View.GONE : View.VISIBLE);
        play.setOnClickListener(v -> DeezerPlayerUtil.playDeezerTrack(getActivity(), music.getTitle(), artist,
                music.getArtistImageUrl(), Long.valueOf(deezerId)));
        // inLibrary is false here, so the sheet offers add and not remove.
        view.findViewById(R.id.track_details_more).setOnClickListener(v -> showTrackMore(music.getTitle(), artist,
                music.getArtistImageUrl(), deezerId, spotifyId, vid, music, getActivity(), false));
        return view;
    }

    private static String trackId(Music.ExternalService service) {
        return service == null || service.getTrack() == null ? null : service.getTrack().getId();
    }

    /** Shows the sheet of a song, each row only when what it needs is given. */
    public static BottomSheetDialog showTrackMore(String title, String artist, String imageUrl, String deezerId, String spotifyId,
                                                  String youtubeVid, Music music, Activity activity, boolean inLibrary) {
        // The dialog is created first so the remove and add listeners can dismiss it after they
        // act.
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // Inflated with a null root because the view is attached by dialog.setContentView below.
        View view = LayoutInflater.from(activity).inflate(R.layout.track_more_sheet, null, false);
        ((TextView) view.findViewById(R.id.more_title)).setText(title);
        ((TextView) view.findViewById(R.id.more_artist)).setText(artist);
        ImageView image = view.findViewById(R.id.more_image);
        Glide.with(activity).load(imageUrl).placeholder(R.drawable.placeholder_art).into(image);

        // Each row is shown only when the value its action needs is non-null.
        row(view, R.id.more_deezer, deezerId != null, v -> IntentHelper.openTrackInDeezer(deezerId, activity));
        row(view, R.id.more_spotify, spotifyId != null, v -> IntentHelper.openInSpotify(title, artist, spotifyId, activity));
        row(view, R.id.more_youtube, youtubeVid != null, v -> activity.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + youtubeVid))));
        // Share is always shown. Its text comes from the share_text resource filled with the title
        // and the artist.
        row(view, R.id.more_share, true, v -> IntentHelper.shareText(title, activity.getString(R.string.share_text, title, artist), activity));
        // Remove matches the library entry by title alone, so it needs only the title, not the
        // Music object.
        row(view, R.id.more_remove, inLibrary, v -> {
            LibraryFragment.removeFromLibrary(title, activity);
            dialog.dismiss();
        });
        // Remove needs inLibrary and add needs its negation, so the two rows never show together.
        // Add also needs the Music object.
        row(view, R.id.more_add, music != null && !inLibrary, v -> {
            LibraryFragment.addToLibrary(music, activity);
            dialog.dismiss();
        });

        if (youtubeVid != null) {
            ImageView thumbnail = view.findViewById(R.id.more_youtube_image);
            Glide.with(activity).load(SimpleYouTubeHelper.getImageUrlQuietly(youtubeVid)).placeholder(R.drawable.placeholder_art).into(thumbnail);
            TextView videoTitle = view.findViewById(R.id.more_youtube_title);
            // getTitleQuietly reads from the network, so it runs off the main thread.
            new Thread(() -> {
                String fetched = SimpleYouTubeHelper.getTitleQuietly(youtubeVid);
                // A null title leaves whatever text the layout already holds. The view is changed
                // only on the UI thread, through runOnUiThread.
                if (fetched != null) {
                    activity.runOnUiThread(() -> videoTitle.setText(fetched));
                }
            }).start();
        }
        dialog.setContentView(view);
        dialog.show();
        // Returning the dialog lets a caller inspect its rows after it has been shown.
        return dialog;
    }

    /**
     * A hidden row still gets its listener, but a GONE view receives no clicks.
     */
    private static void row(View sheet, int id, boolean shown, View.OnClickListener listener) {
        View row = sheet.findViewById(id);
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.setOnClickListener(listener);
    }
}

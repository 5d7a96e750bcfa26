package com.ixbedex.songcasm.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.ixbedex.songcasm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * helper class to get all important information to share
 */
public class IntentHelper {


    public static final String SMS = "I used Shazam to discover Savage Love by Jason Derulo.";

    private IntentHelper() {
        // Does not need to be instantiated
    }

    /**
     * opens the song in spotify
     * @param title
     * @param artist
     * @param trackIdSpotify
     * @param context
     */
    public static void openInSpotify(final String title, final String artist, final String trackIdSpotify, final Context context) {
        // Spotify URI scheme. If no installed app handles it, startActivity throws
        // ActivityNotFoundException, which is caught below and shown as a toast.
        final String s = "spotify:track:" + trackIdSpotify;
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // title and artist are used only for this log line.
            Log.d("SpotifyIntent", title + " ," + artist);
            Toast.makeText(context, context.getText(R.string.spotiy_not_found), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * opens the track in deezer
     *
     * @param trackId id of the track, which should be opened
     * @param context remember this is used in the activities
     */
    public static void openTrackInDeezer(final String trackId, final Context context) {
        // A plain https link, so a browser can open it if no Deezer app claims it.
        final String trackString = "https://www.deezer.com/track/" + trackId;
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trackString));
        context.startActivity(intent);
    }

    /**
     * @param subject        das des betreff
     * @param textToBeShared der eigentliche text
     * @param context        context natürlich
     */
    public static void shareText(final String subject, final String textToBeShared, final Context context) {
        final List<Intent> targetedShareIntents = new ArrayList<Intent>();
        // The text travels as EXTRA_TEXT and the subject as EXTRA_SUBJECT, so any app accepting
        // text/plain can receive both.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToBeShared);

        final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("sms_body", textToBeShared);
        smsIntent.setType("vnd.android-dir/mms-sms");

        // here only the share intent
        targetedShareIntents.add(shareIntent);

        // The chooser lets the user pick the target app on every call instead of reusing a
        // default.
        final Intent chooser = Intent.createChooser(shareIntent, "Select app to share");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooser);

    }

}

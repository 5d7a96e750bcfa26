package com.ixbedex.songcasm.utils;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Just resolves correctly the image url and also the title, witout any key
 */
public class SimpleYouTubeHelper {


    private SimpleYouTubeHelper() {
        // just a static helper class
    }

    // builds the thumbnail image url for the video id
    public static String getImageUrlQuietly(final String videoUrlID) {
        // A null id gives null. This only builds a URL and does no network access.
        if (videoUrlID != null) {
            try {
                // Passing the id through a watch URL and reading "v" back cuts it at '&' or '#'.
                // For example, "abc&t=10" yields "abc".
                final String id = Uri.parse("https://www.youtube.com/watch?v=" + videoUrlID).getQueryParameter("v");
                return String.format("http://img.youtube.com/vi/%s/0.jpg", id);
            } catch (UnsupportedOperationException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    // fetches the video title from the oembed endpoint
    public static String getTitleQuietly(final String videoUrlID) {
        // This call performs a blocking network read, so it must run off the main thread. Any I/O
        // failure or missing "title" field returns null.
        if (videoUrlID != null) {
            try {
                final String queryString = "https://www.youtube.com/watch?v=" + videoUrlID;
                final URL url = new URL("http://www.youtube.com/oembed?url=" + queryString + "&format=json");
                Log.d("SongYoutube", "URL string: " + url.toString());

                final String contents = IOUtils.toString(url);
                final JSONObject jsonObject = new JSONObject(contents);
                return jsonObject.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}

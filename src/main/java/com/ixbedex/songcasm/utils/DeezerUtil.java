/*
 * Creates one DeezerConnect with the configured app id the first time it is requested and hands
 * that same instance to every later caller, including the track player.
 */
package com.ixbedex.songcasm.utils;

import android.content.Context;

import com.deezer.sdk.network.connect.DeezerConnect;

public class DeezerUtil {

    private DeezerUtil(){
        // hidden constructor
    }
    // only one instance is available
    public static DeezerConnect deezerConnect;

    public static DeezerConnect getDeezerConnect(final Context context) {
        if (deezerConnect == null) {
            deezerConnect = new DeezerConnect(context, AppConfig.DEEZER_APPID);
        }
        return deezerConnect;
    }
}

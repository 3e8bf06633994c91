package com.obvetor.hiobot.config;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for android-gif-drawable, whose GIF decoder is native code with no build for this host: its views
 * show a GIF as ImageView does (a still picture), as the library itself does for a resource it cannot decode.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class StillGifs {

    @Implementation
    protected static boolean setResource(ImageView view, boolean background, int resId) {
        return false;
    }
}

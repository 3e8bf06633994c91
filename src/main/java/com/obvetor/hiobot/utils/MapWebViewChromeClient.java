/*
 * Adjusts WebView browser behavior. Progress updates are ignored, geolocation prompts are answered
 * with a grant for the asking origin, and requests for new windows are served by the same WebView.
 */
package com.obvetor.hiobot.utils;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MapWebViewChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants access for this origin without retaining the decision beyond the current page, so
        // the prompt can come back.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(view);
        // The new window is the existing view, so a page that opens a window loads that content in
        // place; returning true tells WebView the request was handled.
        resultMsg.sendToTarget();
        return true;
    }

}

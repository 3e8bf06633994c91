package com.obvetor.hiobot.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Holds the WebView of a screen that shows a web page (the robot's map, the table selection),
 * with the settings those pages need, and follows the screen's resume and pause.
 */
public class WebViewHolder {
    private final WebView webView;

    public WebViewHolder(Context context) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public WebView getView() {
        return webView;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }
}

/*
 * Relays page-start, page-finish and load-error events of a WebView to one listener given at
 * construction, so the caller can react to page loading. None of these overrides call the
 * WebViewClient superclass, and with a null listener the events are dropped.
 */
package com.obvetor.hiobot.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MapWebViewClient extends WebViewClient {
    private OnMapWebViewEventListener onMapWebViewEventListener;

    public MapWebViewClient(OnMapWebViewEventListener onMapWebViewEventListener)
    {
        this.onMapWebViewEventListener = onMapWebViewEventListener;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap)
    {
        if (this.onMapWebViewEventListener != null) this.onMapWebViewEventListener.onPageStart(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url)
    {
        if (this.onMapWebViewEventListener != null) this.onMapWebViewEventListener.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
        if (this.onMapWebViewEventListener != null) this.onMapWebViewEventListener.onReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * Implementers receive each event with the same arguments WebView passed to the client.
     */
    public interface OnMapWebViewEventListener{
        void onPageStart(WebView webView, String url, Bitmap bitmap);
        void onPageFinished(WebView webView, String url);
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}

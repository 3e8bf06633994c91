/*
 * Presentation on a secondary display that loads a page from the controller's host into a WebView
 * and positions it according to the controller's version. Both the host IP and the version are
 * read in onCreate, so the controller must be able to supply them when the screen is first shown.
 */
package com.obvetor.hiobot;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obvetor.hiobot.utils.MapWebViewChromeClient;
import com.obvetor.hiobot.utils.MapWebViewClient;
import com.obvetor.hiobot.utils.WebViewHolder;
import com.obvetor.hioscreen.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuxScreenMap extends Presentation
{

    private Context context;
    private WebView mWebView;
    private WebViewHolder instance;
    private FrameLayout webLayout;
    private MainController controller;


    public AuxScreenMap(Context outerContext, Display display, MainController controller)
    {

        super(outerContext, display);

        this.context = outerContext;
        this.controller=controller;
        // The window type is set in the constructor, before the window is shown.
        getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_aux_screenmap);

        // The WebView comes from WebViewHolder rather than from the layout, so it is added to
        // web_layoutaux in code.
        instance = new WebViewHolder(context);

        mWebView = instance.getView();

        mWebView.setWebChromeClient(new MapWebViewChromeClient());
        mWebView.setWebViewClient(new MapWebViewClient(null));

        webLayout=(FrameLayout)findViewById(R.id.web_layoutaux);

        // Plain HTTP to the bare host IP, with no port or path.
        String url = "http://" + controller.getHostIP();
        mWebView.loadUrl(url);

        // Clears any previous child so the frame holds only this WebView at index 0.
        webLayout.removeAllViews();
        webLayout.addView(mWebView, 0);

        // Takes the first run of three single digits joined by dots and drops the dots. For
        // example, "2.1.9" becomes 219 and "2.1.8" becomes 218; with no match the value stays 0.
        String version = controller.getVersion();
        Pattern relVer = Pattern.compile("\\d\\.\\d\\.\\d");
        Matcher m = relVer.matcher(version);
        int msVer = 0;
        if(m.find()){
            msVer = Integer.parseInt(m.group().replace(".", ""));
        }
        // Read after addView, which gives the WebView the frame's default layout params;
        // FrameLayout params extend MarginLayoutParams, so the cast holds.
        ViewGroup.MarginLayoutParams marginParams= (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();

        // From 219 up, the WebView fills its parent, shifted left and up by negative margins.
        // Lower or unparsed versions get a fixed 1600 by 1000 size with a larger left shift.
        if (msVer >= 219) {
            marginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            marginParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            marginParams.leftMargin = -280;
            marginParams.topMargin = -140;
        }else {
            marginParams.width = 1600;
            marginParams.height = 1000;
            marginParams.leftMargin = -390;
            marginParams.topMargin = -140;
        }


        mWebView.setLayoutParams(marginParams);
    }
}

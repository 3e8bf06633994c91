/*
 * Builds Android views and places each one at an absolute spot inside a RelativeLayout through
 * left and top margins, adds it to the container and returns it or leaves it there. The shorter
 * overloads fill in defaults and call the full version: labels get a font of pxToDp(28), grey
 * 0xFF777777 and START gravity, and text boxes get pxToDp(28). The caller supplies each view id.
 * Every label shares one typeface that is loaded from the app assets the first time a label is
 * made and kept in a static field.
 */
package com.obvetor.common.db.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.popups.FormLine;
import com.obvetor.hioscreen.popups.FormShape;

public class ComponentCreator {
    /**
     * Stays null until the first addLabel call, then is reused by every later label.
     */
    private static Typeface segoeCondensedTypeface;

    public static TextView addLabel(int id, int x, int y, String text, int width, Context context, RelativeLayout container) {
        return addLabel(id, x, y, text, width, context, container,
                Utils.pxToDp(28), 0xFF777777, Gravity.START);
    }

    public static TextView addLabel(int id, int x, int y, String text, int width, Context context, RelativeLayout container, int size) {
        return addLabel(id, x, y, text, width, context, container, size, 0xFF777777, Gravity.START);
    }

    /**
     * size is taken as raw pixels (COMPLEX_UNIT_PX), so callers pass values already converted, as
     * the overloads do with Utils.pxToDp.
     */
    public static TextView addLabel(int id, int x, int y, String text, int width, Context context, RelativeLayout container, int size, int color, int gravity) {
        if (segoeCondensedTypeface == null) {
            segoeCondensedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Segoe Condensed.ttf");
        }
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(color);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // setFlags replaces all paint flags with just anti-alias and subpixel text.
        label.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        label.setWidth(width);
        label.setHeight(Utils.pxToDp(52));

        // The typeface is set on both the view and its paint.
        label.setTypeface(segoeCondensedTypeface);
        label.getPaint().setTypeface(segoeCondensedTypeface);
        label.getPaint().setAntiAlias(true);

        // The layout box is a fixed pxToDp(350) by pxToDp(65) whatever width is passed; width goes
        // only to setWidth.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                Utils.pxToDp(350),
                Utils.pxToDp(65));

        // The left and top margins give the position from the container's top-left corner; the
        // right and bottom margins stay 0.
        layoutParams.setMargins(x, y, 0, 0);
        label.setLayoutParams(layoutParams);
        label.setId(id);
        label.setGravity(gravity);
        container.addView(label, layoutParams);
        return label;
    }

    public static EditText addTextBox(int id, int x, int y, int width, Context context, RelativeLayout container) {
        return addTextBox(id, x, y, width, context, container, Utils.pxToDp(28));
    }

    /**
     * fontSize is in raw pixels, like the label size.
     */
    public static EditText addTextBox(int id, int x, int y, int width, Context context, RelativeLayout container, int fontSize) {
        EditText textBox = new EditText(context);
        textBox.setWidth(width);
        textBox.setSingleLine(true);
        textBox.setTextColor(0xFF555555);
        textBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        textBox.setBackgroundResource(R.drawable.textbox);
        textBox.setImeOptions(5);

        // The background shows textboxfocused when the box has focus. After it loses focus it
        // shows textbox if the box can still take focus, or textboxdisabled if not. The change
        // happens only on a focus change.
        textBox.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                view.setBackgroundResource(R.drawable.textboxfocused);
            else if (view.isFocusable())
                view.setBackgroundResource(R.drawable.textbox);
            else
                view.setBackgroundResource(R.drawable.textboxdisabled);
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(x, y, 0, 0);
        textBox.setLayoutParams(layoutParams);
        textBox.setId(id);
        // Added without a params argument, so the params set on the view just above are used.
        container.addView(textBox);
        return textBox;
    }
    /**
     * Masks the typed text with the standard password transformation and keeps the default font
     * size.
     */
    public static EditText addPasswordTextBox(int id, int x, int y, int width, Context context, RelativeLayout container) {
        EditText textBox = addTextBox(id, x, y, width, context, container);
        textBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
        return textBox;
    }

    /**
     * Places the image at the left edge, x = 0.
     */
    public static ImageView addImage(int id, int y, int imageResource, Context context, RelativeLayout container, boolean ignoreScale) {
        return addImage(id, 0, y, imageResource, context, container, ignoreScale);
    }

    public static ImageView addImage(int id, int x, int y, int imageResource, Context context, RelativeLayout container, boolean ignoreScale) {
        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(x, y, 0, 0);
        image.setLayoutParams(lp);
        image.setImageResource(imageResource);
        image.setId(id);
        // The scale changes only how the image is drawn, around its centre. The layout box keeps
        // the unscaled size, so an image 100 px wide at scale 1.5 is drawn 150 px wide but takes
        // up 100 px.
        if (Utils.getScale() != 1 && !ignoreScale) {
            image.setScaleX((float) Utils.getScale());
            image.setScaleY((float) Utils.getScale());
        }
        container.addView(image, lp);
        return image;
    }

    /**
     * The view uses the given width and fills the container's height.
     */
    public static WebView addWebview(int id, int x, int y, int width, Context context, RelativeLayout container) {
        WebView webView = new WebView(context);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such pages never show.
                handler.cancel();
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(x, y, 0, 0);
        webView.setLayoutParams(lp);
        webView.setId(id);
        container.addView(webView, lp);
        return webView;
    }

    /**
     * fromX and fromY set the margin and are also passed, with toX and toY, to FormLine. The pen
     * size is 1.
     */
    public static void addLine(int id, int fromX, int fromY, int toX, int toY, int color, Context context, RelativeLayout container) {
        FormLine line = new FormLine(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(fromX, fromY, 0, 0);
        line.setLayoutParams(layoutParams);
        line.setColor(color);
        line.setCoordinates(fromX, fromY, toX, toY);
        line.setDiscontinued(false);
        line.setPenSize(1);
        line.setId(id);
        container.addView(line);
    }

    /**
     * The shape bounds start at 0,0 and measure width by height; the margins alone decide where
     * the shape sits.
     */
    public static void addShape(int id ,int x, int y, int width, int height, Drawable shape, Context context, RelativeLayout container) {
        FormShape formShape = new FormShape(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(x, y, 0, 0);
        formShape.setLayoutParams(layoutParams);
        formShape.setId(id);
        formShape.setBounds(new Rect(0, 0, width, height));
        formShape.setShape(shape);
        container.addView(formShape);
    }
}

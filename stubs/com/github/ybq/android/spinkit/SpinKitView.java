// Stand-in for com.github.ybq.android.spinkit.SpinKitView of the SpinKit loading-spinner library
// (Android-Spinkit; no registry here serves it). Used by two binding classes
// (LoadingDialogViewBinding, CancelableLoadingDialogViewBinding) for the spinner of the loading
// dialogs. Like the library's view it is an indeterminate ProgressBar with the constructors a layout
// inflater uses; it draws the platform's plain spinning progress circle instead of SpinKit's
// animations, and setColor tints it. SpinKit's own XML attributes (SpinKit_Style, SpinKit_Color) are
// not read.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    private int color = 0xFFFFFFFF;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setIndeterminate(true);
    }

    /** The spinner's colour (ARGB). */
    public void setColor(int color) {
        this.color = color;
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public int getColor() {
        return color;
    }
}

/*
 * State and geometry a control exposes so an ICustomControlTemplate can paint it.
 */
package com.obvetor.hioscreen.popups;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface ICustomControl {
    boolean isEnabled();
    Bitmap getImage();
    Bitmap getSelectedImage();
    int getId();
    Rect getBounds();
    String getCaption();
    boolean isTouched();


}

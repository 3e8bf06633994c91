/*
 * Pluggable painter that replaces a control's own drawing when set.
 */
package com.obvetor.hioscreen.popups;

import android.graphics.Canvas;

public interface ICustomControlTemplate {
    void draw(Canvas canvas, ICustomControl control);
}

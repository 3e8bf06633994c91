/*
 * Toolbar control that shows the chosen item type as a thumbnail inside a white nine-patch frame;
 * Toolbar sets the type and its thumbnail together.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.toolBar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class ToolbarItemSelector extends ToolbarControl {

    private int itemType;
    private NinePatchDrawable background = ImageLibrary.INSTANCE.getNinePatch(R.drawable.whiteframe);
    private Bitmap image;

    public void setItemType(int type) {
        itemType = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemImage(Bitmap bmp) {
        image = bmp;
    }

    public void draw(Canvas canvas) {
        // The frame dims to alpha 80 when the control is disabled or faded, while the thumbnail
        // dims only when it is faded.
        if (isEnabled() && !isFaded())
            background.getPaint().setAlpha(255);
        else
            background.getPaint().setAlpha(80);
        // The frame is stretched to the current bounds on every draw, so a moved control needs no
        // other update.
        background.setBounds(getBounds());
        background.draw(canvas);
        if (image != null) {
            Paint p = null;
            if (isFaded())
                p = fadedPaint;
            // The thumbnail is inset 9 by 6 scaled pixels from the frame's top-left corner and
            // gets fadedPaint only while faded.
            DrawBitmapHelper.drawBitmap(canvas,image,getBounds().left + ScreenHelper.getScaled(9),getBounds().top + ScreenHelper.getScaled(6),p);
        }
    }

}

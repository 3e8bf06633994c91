/*
 * Draws and toggles one row selection marker inside a rectangle. The touch handlers track a press
 * that starts and ends inside the bounds and flip the selection on release, returning true so the
 * caller can react. draw then picks a bitmap from CustomViewerResources by selection state and by
 * the orientation captured in setOrientationMode. A disabled selector ignores touches but still
 * draws.
 */
package com.obvetor.hiobot.customViewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;

public class CustomViewerRowSelector
{
    private Rect bounds;
    /**
     * When true, draw fills the bounds plus a few scaled pixels below them, even if the selector
     * is hidden.
     */
    private boolean paintBackground;
    // Press state variables
    private boolean isPressed = false;
    // State variables
    private boolean isSelected = false;
    private boolean isEnabled = true;
    private boolean isVisible = true;
    private boolean isSelectionUnknown = false;
    /**
     * Updated only when setOrientationMode is called; false selects the large bitmaps.
     */
    private boolean isHorizontalMode = true;
    private Paint paint;

    /**
     * Takes a width and height and converts them to right and bottom, e.g. left 10 with width 40
     * gives right 50.
     */
    public CustomViewerRowSelector(int left, int top, int width, int height, boolean paintBackground)
    {
        int right = left + width;
        int bottom = top + height;
        bounds = new Rect(left, top, right, bottom);

        this.paintBackground = paintBackground;

        paint = new Paint();
        paint.setColor(0xffefefef);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setBackgroundColor(int color)
    {
        paint.setColor(color);
    }

    /**
     * Returns the live Rect; setBounds changes it in place, so held references follow later moves.
     */
    public Rect getBounds()
    {
        return bounds;
    }

    public void setBounds(int left, int top, int width, int height)
    {
        int right = left + width;
        int bottom = top + height;

        bounds.set(left, top, right, bottom);
    }

    public void setOrientationMode()
    {
        isHorizontalMode = ScreenHelper.isHorizontal;
    }

    public boolean isPressed()
    {
        return isPressed;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
        this.isSelectionUnknown = false;
    }

    public void setSelectionUnknown()
    {
        // isSelected is left as it was, so a touch-up toggle while the state is unknown inverts
        // that hidden value and clears unknown.
        this.isSelectionUnknown = true;
    }

    public void setEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public void setVisible(boolean isVisible)
    {
        this.isVisible = isVisible;
    }


    /*********************************
     * Screen Events
     *********************************/

    private boolean testHit(int x, int y)
    {
        if (isEnabled == false)
        {
            return false;
        }

        return bounds.contains(x, y);
    }

    public void handleTouchDown(int x, int y)
    {
        if (isEnabled == false)
        {
            return;
        }

        if (testHit(x, y))
        {
            isPressed = true;
        }
    }

    public boolean handleTouchUp(int x, int y)
    {
        if (isEnabled == false)
        {
            return false;
        }

        // Toggles only when both the press and the release land inside the bounds; e.g. with
        // bounds (0,0)-(40,40), a down at (5,5) and an up at (50,5) clear the press and return
        // false.
        if (testHit(x, y) && isPressed)
        {
            setSelected(!isSelected);
            isPressed = false;

            return true;
        }

        isPressed = false;
        return false;
    }

    public void handleTouchCancel()
    {
        isPressed = false;
    }

    /*********************************
     * Drawing
     *********************************/
    public void draw(Canvas canvas, CustomViewerResources res)
    {
        if (paintBackground)
        {
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom + ScreenHelper.getScaled(4), paint);
        }

        if (!isVisible)
        {
            return;
        }

        Bitmap image;
        // The unknown state takes precedence over selection and uses the same bitmap in both
        // orientations.
        if (isSelectionUnknown)
        {
            image = res.getBitmap(CustomViewerResources.CHECK_UNKNOWN);
        }
        else if (isSelected)
        {
            image = res.getBitmap(getRowSelectorId());
        }
        else
        {
            image = res.getBitmap(getCheckUncheckedId());
        }

        if (image != null)
        {
            // Centers the image horizontally: bounds from 0 to 40 and a 20 px wide image give x =
            // 20 - 10 = 10; the top is inset by 3 scaled units.
            DrawBitmapHelper.drawBitmap(canvas, image, bounds.centerX() - image.getWidth() / 2, bounds.top + ScreenHelper.getScaled(3), null);
        }

    }

    private int getRowSelectorId()
    {
        if(isHorizontalMode)
        {
            return CustomViewerResources.ROW_SELECTOR;
        }
        else
        {
            return CustomViewerResources.LARGE_ROW_SELECTOR;
        }
    }

    private int getCheckUncheckedId()
    {
        if(isHorizontalMode)
        {
            return CustomViewerResources.CHECK_UNCHECKED;
        }
        else
        {
            return CustomViewerResources.LARGE_CHECK_UNCHECKED;
        }
    }
}

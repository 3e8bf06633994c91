package com.obvetor.hioscreen.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * View class supporting a custom background pattern tiled either horizontally or vertically.
 *
 */
public class TileView extends View
{

    private Bitmap  tile;

    private int     orientation;

    /**
     * Any other orientation value leaves both specs untouched in onMeasure, and onDraw tiles it
     * horizontally.
     */
    public static int VERTICAL_ORIENTATION = 1;
    public static int HORIZONTAL_ORIENTATION = 2;

    public TileView(Context context)
    {
        super(context);
        orientation = VERTICAL_ORIENTATION;
    }

    public TileView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        orientation = VERTICAL_ORIENTATION;
    }

    /**
     * In vertical mode the width is replaced by the tile width, and in horizontal mode the height
     * by the tile height. The parent's mode is kept. The other dimension passes through unchanged,
     * and with no tile the forced dimension is 0.
     */
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
        if (orientation == VERTICAL_ORIENTATION)
        {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((tile != null ? tile.getWidth() : 0), 
                                                            MeasureSpec.getMode(widthMeasureSpec));
        }
        else if (orientation == HORIZONTAL_ORIENTATION)
        {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((tile != null ? tile.getHeight() : 0), 
                                                            MeasureSpec.getMode(heightMeasureSpec));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Sets the background tile to use in repeating the View's background pattern.
     * @param bmp   The background tile bitmap
     */
    public void setTile(Bitmap bmp)
    {
        // Save our tile bitmap.
        tile = bmp;
        // The measured size depends on the tile's dimensions, so a new tile needs a new layout
        // pass.
        requestLayout();
    }

    /**
     * Sets the View's tiling orientation (vertical or horizontal).
     * @param orientation   VERTICAL_ORIENTATION or HORIZONTAL_ORIENTATION
     */
    public void setOrientation(int orientation)
    {
        // This does not request layout, so the new orientation takes effect on the next measure
        // and draw.
        this.orientation = orientation;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Draw our background pattern.
        if (tile != null)
        {
            // The step is the tile's extent along the tiling axis. For example, a 32 px tall tile
            // in a 100 px view is drawn at 0, 32, 64 and 96, and the last copy is clipped.
            int step = orientation == VERTICAL_ORIENTATION ? tile.getHeight() : tile.getWidth();
            int size = orientation == VERTICAL_ORIENTATION ? getMeasuredHeight() : getMeasuredWidth();
            for (int i = 0; i < size; i += step)
            {
                if (orientation == VERTICAL_ORIENTATION)
                {
                    canvas.drawBitmap(tile, 0, i, null);
                }
                else
                {
                    canvas.drawBitmap(tile, i, 0, null);
                }
            }
        }
    }

}

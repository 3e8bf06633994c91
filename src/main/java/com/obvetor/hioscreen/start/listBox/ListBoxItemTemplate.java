/*
 * Draws a list row for a Language value, at a fixed size shared by every row that uses this
 * template. An idle row gets a white nine-patch frame with grey text; a selected or touched row
 * gets a green frame with light text; a null value gets a thin grey outline. It also owns the
 * hot-area map that ListBoxItem searches to find which region a touch hit.
 */
package com.obvetor.hioscreen.start.listBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.start.language.Language;

import java.util.HashMap;

public class ListBoxItemTemplate {

    /**
     * Empty unless a caller fills it through getHotAreas(). Keys are the ids passed to the
     * selection listener, and rectangles are in row coordinates.
     */
    private final HashMap<Integer, Rect> hotAreas = new HashMap<>();

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thin light-grey stroke used only for rows whose data is null.
     */
    private final Paint emptyPaint;

    private final int width;

    private final NinePatchDrawable selectedBitmap;
    private final NinePatchDrawable frameBitmap;

    /**
     * The large flag selects a width of 500 instead of 300, both passed through Utils.pxToDp.
     * Height is fixed at 90 through the same conversion.
     */
    public ListBoxItemTemplate(Context context, boolean large) {

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(Utils.pxToDp(28));


        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setColor(Color.LTGRAY);
        emptyPaint.setStrokeWidth(0.7f);


        // Both drawables must be nine-patch resources, or these casts throw ClassCastException
        // while the template is being built.
        frameBitmap = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.whiteframe, null);
        selectedBitmap = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.greenframe, null);


        if (large) width = Utils.pxToDp(500);
        else width = Utils.pxToDp(300);
    }

    public HashMap<Integer, Rect> getHotAreas() {

        return hotAreas;
    }

    public int getWidth() {

        return width;
    }

    public int getHeight() {

        return Utils.pxToDp(90);
    }

    /**
     * Data must be a Language or null; any other type throws ClassCastException at the cast. Both
     * frames are re-bounded on every draw, so the one drawable instance serves every row.
     */
    public void draw(final Canvas canvas, final boolean isSelected, final boolean isTouched, final Object data) {

        Language o = (Language) data;

        if (o != null) {

            if (!isSelected && !isTouched) {

                frameBitmap.setBounds(0, 0, getWidth(), getHeight());

                frameBitmap.draw(canvas);

                textPaint.setColor(0xFF777777);

            } else {

                selectedBitmap.setBounds(0, 0, getWidth(), getHeight());

                selectedBitmap.draw(canvas);

                textPaint.setColor(0xFFEFEFEF);
            }


            // save and restore bracket the translate so that the text offset does not shift
            // anything drawn later on this canvas.
            canvas.save();

            final String text = o.getName();

            // The text wraps at 280 and is offset by 30,30. These values are raw canvas units, not
            // converted through Utils.pxToDp like the row size.
            StaticLayout sl = new StaticLayout(text, textPaint, 280, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            canvas.translate(30, 30);

            sl.draw(canvas);

            canvas.restore();

        } else

            canvas.drawRect(2, 3, getWidth() - 2, getHeight() - 3, emptyPaint);
    }
}

/*
 * Draws the fixed "Language" and "Sound" captions above the sound detail grid, at the same x
 * positions as the row columns. The view does not measure itself from content: it reports whatever
 * size was last passed to setSize, so setSize must be called before layout or the header measures
 * 0 by 0.
 */
package com.obvetor.hiobot.sound.soundDetailGrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;

public class SoundDetailGridHeader extends View {
    private int width;
    private int height;
    private final TextPaint textPaint;

    public SoundDetailGridHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        int sizeText;

        // Vertical layout adds 10 to the base of 20, which gives a scaled text size of 30 against
        // 20 in horizontal layout.
        if (ScreenHelper.isHorizontal) {
            sizeText = 0;
        } else {
            sizeText = 10;
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());
        textPaint.setTextSize(ScreenHelper.getScaled(sizeText + 20));
        textPaint.setColor(0xFF777777);
    }

    public void setMargins(int marginLeft, int marginTop) {
        // Margins change only when layout parameters are already present, which happens once the
        // view sits in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(marginLeft, marginTop, 0, 0);
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size spec from the parent is ignored, and the stored width and height are used as
        // they are.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int tabX = ScreenHelper.getScaled(10);
        int tabY = ScreenHelper.getScaled(21);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(MsgCloud.getMessage("Language"), tabX, tabY, textPaint);
        // Example: the second caption starts at scaled(10) + LANGUAGE_WIDTH + scaled(10), the same
        // x as the row's name column, which is colX * 2 + LANGUAGE_WIDTH.
        tabX = tabX + SoundDetailGridColumn.LANGUAGE_WIDTH + ScreenHelper.getScaled(10);
        canvas.drawText(MsgCloud.getMessage("Sound"), tabX, tabY, textPaint);
    }

    public void clear() {
        invalidate();
    }

    private enum ColorStyle {
        disabled,
        gray,
        green,
        red,
        blue
    }
}

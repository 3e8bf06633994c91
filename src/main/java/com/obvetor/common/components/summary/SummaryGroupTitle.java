/*
 * Non-interactive heading for a group of summary controls: a small gray title line with a large
 * green info line beneath it in the Bebas typeface. The constructor's description becomes the info
 * text, and either text can be replaced later, with null hiding that line. It never reports clicks
 * and ignores enable requests, but setBounds has to be called before draw.
 */
package com.obvetor.common.components.summary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;

public class SummaryGroupTitle implements ISummaryControl {

    private int id;
    private String title;
    private String info;
    private boolean fixed = false;
    private Rect bounds;  
    private Paint titlePaint;
    private Paint infoPaint;
    private boolean isVisible = true;

    public SummaryGroupTitle(Context context, int id, String title, String description) {

        this.id = id;
        this.title = title;
        this.info = description;
        
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(0xffaaaaaa);
        titlePaint.setTextSize(ScreenHelper.getScaled(19));
                
        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setColor(0xff70a965);
        infoPaint.setTextSize(ScreenHelper.getScaled(33));
        infoPaint.setTypeface(CustomTypeFace.getBebasTypeface());        
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getHeight() {
        // Scaled 58 leaves room for the info baseline at scaled 56, near the bottom.
        return ScreenHelper.getScaled(58);
    }

    @Override
    public void setBounds(int x, int y, int width, int height){
        // The right edge is pulled in by scaled 20 from x + width.
        bounds = new Rect(x, y, width + x - ScreenHelper.getScaled(20), height + y);
    }

    public void setInfo(String info){
        this.info = info;
    }

    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public void setVisibility(boolean val) {
        this.isVisible = val;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Ignored: the heading has no enabled state, and isEnabled always returns true.
     */
    @Override
    public void setEnabled(boolean val) {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setFixed(boolean val) {
        this.fixed = val;
    }

    @Override
    public boolean isFixed() {
        return fixed;
    }

    @Override
    public void draw(Canvas canvas) {
        // The title baseline is at scaled 20 and the info at 56, both inset by 3; null texts are
        // skipped rather than drawn.
        if (title != null)
            canvas.drawText(title, bounds.left + ScreenHelper.getScaled(3), bounds.top + ScreenHelper.getScaled(20), titlePaint);

        if (info != null)
            canvas.drawText(info, bounds.left + ScreenHelper.getScaled(3), bounds.top + ScreenHelper.getScaled(56), infoPaint);
    }

    @Override
    public boolean isClicked(int x, int y) {
        return false;
    }
}

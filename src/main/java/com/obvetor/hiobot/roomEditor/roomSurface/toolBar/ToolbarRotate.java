/*
 * Rotation dial that turns a touch into an angle of 0 to under 360 degrees around the centre of
 * its bounds and maps that angle to one of eight orientations in 45-degree steps. testHit stores
 * the angle, getOrientation reads it back, initializeAngle sets it from an item's orientation, and
 * draw rotates the dial bitmap to match.
 */
package com.obvetor.hiobot.roomEditor.roomSurface.toolBar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class ToolbarRotate extends ToolbarControl {

    /**
     * Degrees: 0 points straight down from the centre, 90 right, 180 up and 270 left.
     */
    private double currentAngle;
    private Bitmap rotator;
    private Matrix matrix = new Matrix();
    private Paint rotPaint;
    private Paint circlePaint = new Paint();
    private TextPaint textPaint;

    public ToolbarRotate() {
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0xFFDDDDDD);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFEEEEEE);
        textPaint.setTextSize(ScreenHelper.getScaled(19));
        textPaint.setTextAlign(Paint.Align.CENTER);
        rotator = ImageLibrary.INSTANCE.getImage(R.drawable.rotator);
        rotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rotPaint.setDither(true);
        rotPaint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.save();
        matrix.reset();
        // The bitmap is rotated about its unscaled centre, then scaled and moved to the bounds'
        // top-left; at angle 180 (orientation 1) it is drawn unrotated.
        matrix.setRotate(-(float) currentAngle + 180, rotator.getWidth() / 2, rotator.getHeight() / 2);
        matrix.postScale((float) ScreenHelper.getScale(), (float) ScreenHelper.getScale());
        matrix.postTranslate(b.left, b.top);
        if (isFaded())
            rotPaint.setAlpha(80);
        else
            rotPaint.setAlpha(255);
        canvas.drawBitmap(rotator, matrix, rotPaint);
        canvas.restore();
    }

    /**
     * Initialization of current angle on base of orientation value.
     *
     * @param orientation
     */
    public void initializeAngle(int orientation) {
        // Inverse of getOrientation: each orientation maps to the middle of its angle range, so
        // orientation 2 gives 135, which reads back as 2. Values outside 1 to 8 leave the angle
        // unchanged.
        switch (orientation) {
            case 1:
                currentAngle = 180;
                break;
            case 2:
                currentAngle = 135;
                break;
            case 3:
                currentAngle = 90;
                break;
            case 4:
                currentAngle = 45;
                break;
            case 5:
                currentAngle = 0;
                break;
            case 6:
                currentAngle = 315;
                break;
            case 7:
                currentAngle = 270;
                break;
            case 8:
                currentAngle = 225;
                break;
        }
    }

    @Override
    public boolean testHit(int x, int y) {
        boolean result = super.testHit(x, y);
        if (result) {
            // atan2 takes the horizontal offset first, so the angle is measured from straight
            // down: a touch right of centre gives 90, one directly above gives 180, and one to the
            // left gives -90, which becomes 270 below.
            currentAngle = Math.atan2(x - getBounds().centerX(), y - getBounds().centerY()) * 180 / Math.PI;
            if (currentAngle < 0)
                currentAngle += 360;
        }
        return result;
    }

    /**
     * Orientation matching the current rotation angle.
     *
     * @return
     */
    public int getOrientation() {
        // Checks run in order, so a shared boundary such as 67 goes to the earlier range (4), and
        // angles above 292 up to 338 fall through to 6. Example: 100 lies between 67 and 112 and
        // returns 3.
        if (currentAngle >= 0 && currentAngle < 22 || currentAngle > 338 && currentAngle < 360)
            return 5;
        if (currentAngle >= 22 && currentAngle <= 67)
            return 4;
        if (currentAngle >= 67 && currentAngle <= 112)
            return 3;
        if (currentAngle >= 112 && currentAngle <= 157)
            return 2;
        if (currentAngle >= 157 && currentAngle <= 202)
            return 1;
        if (currentAngle >= 202 && currentAngle <= 247)
            return 8;
        if (currentAngle >= 247 && currentAngle <= 292)
            return 7;
        return 6;
    }

}

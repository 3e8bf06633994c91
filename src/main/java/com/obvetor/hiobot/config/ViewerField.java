/*
 * Holds the position, size, value and press state of one on-screen form field, along with the hit
 * areas for its side button and optional check box. The constructors place the field and derive
 * the check box position from the label position. setPy and setPxCheck move the field later, but
 * they change the check coordinates only when hasCheck is true. The test*Hit methods map a touch
 * point to the box, the button or the check. They use a vertical band that starts 25 scaled units
 * above py.
 */
package com.obvetor.hiobot.config;

import android.graphics.Bitmap;

import com.obvetor.common.screen.ScreenHelper;

public class ViewerField {

    public int fieldType;
    public int px;
    public int py;
    public int width;
    public int pxCheck;
    public int pyCheck;

    /**
     * Default box height. Only the constructor that takes an int height replaces it.
     */
    public int height = ScreenHelper.getScaled(29);
    public Bitmap buttonImage;
    public String caption = "";
    public int pxLabel;
    public int pyLabel;

    public int intValue;
    public double doubleValue;
    public String value;
    public boolean booleanValue;
    public boolean isPressed = false;
    public boolean isButtonPressed = false;
    public boolean isCheckPressed = false;
    public boolean isEnabled = true;
    public Bitmap bitmapValue;

    public boolean hasCheck = false;

    public ViewerField(int fieldType, String caption, int pxLabel, int px,
                       int py, int width) {
        this.fieldType = fieldType;
        this.caption = caption;
        this.pxLabel = pxLabel;
        this.px = px;
        this.py = py;
        this.width = width;
        // Derived here even though hasCheck is still false, so a field gets check coordinates
        // before any setter runs. Example at scale 1: pxLabel 10 and width 200 give pxCheck 460.
        this.pxCheck = pxLabel + width + ScreenHelper.getScaled(250);
        this.pyCheck = py - ScreenHelper.getScaled(20);
    }

    public ViewerField(int fieldType, String caption, int pxLabel, int px,
                       int py, int width, Bitmap buttonImg) {
        this(fieldType, caption, pxLabel, px, py, width);
        this.buttonImage = buttonImg;
    }

    public ViewerField(int fieldType, String caption, int pxLabel, int px,
                       int py, int width, int height) {
        this(fieldType, caption, pxLabel, px, py, width);
        this.height = height;
    }

    /**
     * Does nothing unless hasCheck is already true, so set hasCheck before calling this.
     */
    public void setPxCheck(int pxCheck) {
        if (hasCheck) {
            this.pxCheck = pxCheck;
        }
    }

    /**
     * py always changes, but pyCheck follows it only when hasCheck is true. Otherwise it keeps the
     * value derived at construction.
     */
    public void setPy(int py) {
        this.py = py;
        if (hasCheck) {
            this.pyCheck = py - ScreenHelper.getScaled(20);
        }
    }

    public boolean testHit(int x, int y) {

        // The left and right edges are inclusive, and the top edge is exclusive. At scale 1, with
        // py 100 and height 29, a hit needs y in (75, 104].
        if (x >= px && x <= px + width && y > py - ScreenHelper.getScaled(25)
                && y <= py - ScreenHelper.getScaled(25) + height) {
            return true;
        }
        return false;
    }

    public boolean testButtonHit(int x, int y) {

        // The button area is 60 scaled units wide and sits directly right of the box, sharing its
        // vertical band. A point exactly at px + width counts for both testHit and this test.
        if (x >= px + width
                && x <= px + width + ScreenHelper.getScaled(60)
                && y > py - ScreenHelper.getScaled(25)
                && y <= py - ScreenHelper.getScaled(25) + height) {
            return true;
        }
        return false;
    }

    public boolean testCheckHit(int x, int y) {
        // The check area is a square 30 scaled units on a side, anchored at pxCheck and pyCheck,
        // with every edge inclusive.
        if (pxCheck <= x && x <= pxCheck + ScreenHelper.getScaled(30)
                && pyCheck <= y && y <= pyCheck + ScreenHelper.getScaled(30)) {
            return true;
        }
        return false;
    }
}

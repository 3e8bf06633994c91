/*
 * Holds the column ids and scaled pixel widths shared by the sound detail rows and the header that
 * lines up with them.
 */
package com.obvetor.hiobot.sound.soundDetailGrid;

import com.obvetor.common.screen.ScreenHelper;

public class SoundDetailGridColumn {
    /**
     * These ids start at 100 so they do not overlap the SoundGridColumn ids, which start at 200.
     */
    public final static int LANGUAGE = 100;
    public final static int NAME = 101;
    public final static int DELETE = 102;

    public static int LANGUAGE_WIDTH = ScreenHelper.getScaled(200);
    public static int NAME_WIDTH = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 350 : 400);
    public static int DELETE_WIDTH = ScreenHelper.getScaled(50);
}

/*
 * Holds the column and button ids and the scaled widths shared by SoundGridRow and the child rows
 * of the sound grid.
 */
package com.obvetor.hiobot.sound.soundGrid;

import com.obvetor.common.screen.ScreenHelper;

public class SoundGridColumn {
    public final static int NAME = 200;
    public final static int ACTIVE = 201;
    public final static int EXPAND = 202;
    public final static int ADD = 203;

    public static int NAME_WIDTH = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 350 : 400);
    public static int ACTIVE_WIDTH = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 40 : 70);
    public static int EXPAND_WIDTH =  ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 40 : 70);
    /**
     * The add column is as wide as the name column, 350 or 400 scaled depending on layout.
     */
    public static int ADD_WIDTH =  ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 350 : 400);
}

/*
 * Maps eight fixed color ids to opaque ARGB background colors, falling back to the shared app
 * background for anything else.
 */
package com.obvetor.common.components.colorStyle;

public final class ColorStyle {

    public static final int GREEN = 1;
    public static final int ORANGE = 2;
    public static final int BLUE = 3;
    public static final int BROWN = 4;
    public static final int RED = 5;
    public static final int VIOLET = 6;
    public static final int PINK = 7;
    public static final int OLIVE = 8;

    /**
     * A switch picks the color for ids 1 to 8. Any other id, including 0 or a negative number,
     * returns AppColors.background as it reads at call time, so reassigning that static field
     * changes the fallback.
     */
    public static int getBackgroundColor(int colorId)
    {
        int color;

        switch (colorId)
        {
            case GREEN:
                color = 0xFF70A965;
                break;
            case ORANGE:
                color = 0xFFE6A11B;
                break;
            case BLUE:
                color = 0xFF44A7E4;
                break;
            case BROWN:
                color = 0xFF876D63;
                break;
            case RED:
                color = 0xFFB54B4B;
                break;
            case VIOLET:
            	color = 0xFF8D2EBB;
                break;
            case PINK:
                color = 0xFFE04D92;
                break;
            case OLIVE:
                color = 0xFF808000;
                break;
            default:
            	color = AppColors.background;
                break;
        }

        return color;
    }

}

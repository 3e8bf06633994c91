/*
 * Holds the default app background as a mutable, opaque ARGB int.
 */
package com.obvetor.common.components.colorStyle;

public class AppColors {

    public static int background = 0xFFEFEFEF;

}

package com.obvetor.hiobot.controls;

/**
 * Stores the general colors used in the application
 */
public class AppColors  {
	/**
	 * Opaque ARGB light grey; not final, so any code can reassign it.
	 */
	public static int background = 0xFFEFEFEF;
}

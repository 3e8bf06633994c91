package com.obvetor.common.screen;

import android.app.Activity;
import android.view.View;

/**
 * System bars of an activity's window.
 */
public class ScreenUtils {

	/**
	 * Hides the navigation bar and the status bar for good: they stay hidden even after a swipe
	 * from the edge, which only shows them over the content for a moment.
	 */
	public static void hideBottomUIMenu(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	/**
	 * Immersive mode for the content: the status bar is hidden and the layout runs under it, while
	 * the navigation bar stays available. A swipe from the top edge shows the status bar for a
	 * moment.
	 */
	public static void setImmersive(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}
}

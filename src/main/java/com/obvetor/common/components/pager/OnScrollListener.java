/*
 * Callbacks a scroller fires as scrolled content starts, moves and stops.
 */
package com.obvetor.common.components.pager;

import android.graphics.RectF;

public interface OnScrollListener {
	
	/**
	 * Scroller passes one reused rect each time, so copy it before keeping it.
	 */
	void onScrollChanged(RectF newPosition);
	void onScrollEnd();
	void onScrollStart();
}

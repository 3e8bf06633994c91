/*
 * Page cache callbacks, implemented by CachedPageViewer to request more data and display loaded
 * pages.
 */
package com.obvetor.common.components.pageViewer;

import java.util.List;

public interface OnCacheEventListener {
	public void onCachePageRequested(int itemIndex);
	public void onCachePageLoaded(int pageIndex, List<Object> items);
}

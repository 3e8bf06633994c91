/*
 * Events CachedPageViewer forwards to its single listener: data requests sized at items per page
 * times cached pages, page changes, item selections and first data assignment.
 */
package com.obvetor.common.components.pageViewer;

public interface OnCachedPageViewerEventListener {

	public void onPageRequested(CachedPageViewer sender, int itemIndex, int itemCount);
	public void onPageChanged(CachedPageViewer sender, int pageIndex);
	public void onItemSelected(CachedPageViewer sender, Object dataContext, int areaClickId);
	public void onDataSourceAssigned(CachedPageViewer sender, int recordCount, Object selectedItem);
}

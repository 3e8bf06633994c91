/*
 * PageViewer events for load requests, page changes and item (de)selection; areaClickId is 0
 * unless PVPage.testHit matched a hot area.
 */
package com.obvetor.common.components.pageViewer;

public interface OnPageViewerEventListener {

	public void onPageLoadRequested(PageViewer sender, int pageIndex);	
	public void onPageChanged(PageViewer sender, int pageIndex);
	public void onItemDeselected(PageViewer sender, Object dataContext, int areaClickId);
	public void onItemSelected(PageViewer sender, Object dataContext, int areaClickId);
}

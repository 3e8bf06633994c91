/*
 * Places the paged selection widgets in pixels scaled by ScreenHelper. Offsets depend on
 * orientation and, in horizontal orientation, on whether the screen is 4:3 or 16:9. Most setters
 * fetch the view's existing RelativeLayout.LayoutParams and change its margins, so those views
 * must already belong to a RelativeLayout. setTitle records that a title is shown, which pushes
 * the page viewer down in any later setPageViewer call.
 */
package com.obvetor.common.components.pagedselection;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetor.common.components.pageViewer.PageViewer;
import com.obvetor.common.components.pager.Pager;
import com.obvetor.common.components.title.TitleView;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.keyboardInput.LayoutHelper;

public class LayoutHelperPagedSelection extends LayoutHelper {

	/**
	 * Set only by setTitle and never cleared, so a title offset stays for every later layout pass.
	 */
	protected boolean titleVisible = false;
	protected int summaryWidth = 0;
	
	public LayoutHelperPagedSelection(Activity activity) {
		super(activity);
	}
	
	public void setSummary(PagedSelectionSummary summary) {
		// In horizontal orientation, a resolution other than the two cases leaves both
		// summaryWidth and the summary bounds unchanged.
		if (isOrientationHorizontal()) {
			switch(ScreenHelper.screenResolution) {
			case RES4_3:
				summaryWidth = ScreenHelper.getScaled(280);
				// The summary sits below a top band of 60 scaled units and fills the rest of the
				// screen height.
				summary.setBounds(0, ScreenHelper.getScaled(60), summaryWidth, ScreenHelper.screenHeight - ScreenHelper.getScaled(60));
				break;
			case RES16_9:
				summaryWidth = ScreenHelper.getScaled(360);
				summary.setBounds(0, ScreenHelper.getScaled(60), summaryWidth, ScreenHelper.screenHeight - ScreenHelper.getScaled(60));
				break;
			}
		} else {
			summaryWidth = ScreenHelper.getScaled(280);
			summary.setBounds(0, ScreenHelper.getScaled(60), summaryWidth, ScreenHelper.screenHeight - ScreenHelper.getScaled(60));
		}
	}
	
	public void setPageViewer(PageViewer pageViewer, int pageViewerWidth) {
		RelativeLayout.LayoutParams pageViewerLayoutParams = (RelativeLayout.LayoutParams) pageViewer.getLayoutParams();
		// Extra vertical offset in unscaled units, added before scaling: 55 when horizontal and 65
		// when vertical, but only once a title is set.
		int y = 0;
		if (titleVisible)
			y = isOrientationHorizontal() ? 55 : 65;
		if (isOrientationHorizontal()) {
			switch(ScreenHelper.screenResolution) {
			case RES4_3:
				pageViewerLayoutParams.setMargins(ScreenHelper.getScaled(310), ScreenHelper.getScaled(70 + y), 0, 0);
				break;
			case RES16_9:
				pageViewerLayoutParams.setMargins(ScreenHelper.getScaled(390), ScreenHelper.getScaled(80 + y), 0, 0);
				break;
			}
			pageViewer.setItemWidth(pageViewerWidth);
			// For example, with no title the height is screenHeight minus scaled(70), which fills
			// the screen below the top margin.
			pageViewer.setSize(pageViewerWidth + ScreenHelper.getScaled(10), ScreenHelper.screenHeight - ScreenHelper.getScaled(70 + y));
		} else {
			pageViewerLayoutParams.setMargins(ScreenHelper.getScaled(285), ScreenHelper.getScaled(70 + y), 0, 0);
			// The width is worked out in unscaled units: a 800 px wide screen at scale 1.0 gives
			// 800 - 340 = 460. That gives items of 460 by 100 and a viewer width of scaled(470).
			int width = (int)(ScreenHelper.screenWidth/ScreenHelper.getScale()-340.0);			
			
			pageViewer.setItemSize(width, 100);
			pageViewer.setSize(ScreenHelper.getScaled(width+10), ScreenHelper.screenHeight - ScreenHelper.getScaled(70 + y));
		}
	}
	
	public void setTitle(TitleView title, int width){
		RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		if (isOrientationHorizontal()) {
			switch(ScreenHelper.screenResolution) {
			case RES4_3:
				titleLayoutParams.setMargins(ScreenHelper.getScaled(270), ScreenHelper.getScaled(14), 0, 0);
				break;
			case RES16_9:
				titleLayoutParams.setMargins(ScreenHelper.getScaled(380), ScreenHelper.getScaled(4), 0, 0);
				break;
			}
		} else {
			titleLayoutParams.setMargins(ScreenHelper.getScaled(270), ScreenHelper.getScaled(4), 0, 0);
		}
		// The title is 12 unscaled units wider than the width passed in, scaled.
		titleLayoutParams.width = ScreenHelper.getScaled(width + 12);
		titleVisible = true;
	}

	public void setPager(Pager pager, int pageViewerWidth) {
		RelativeLayout.LayoutParams pagerLayoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
		pager.setOrientation(Pager.Orientation.vertical);
		pager.setDesignMode(false);
		if (isOrientationHorizontal()) {
			switch(ScreenHelper.screenResolution) {
			case RES4_3:
				// pageViewerWidth is already scaled, so it is added after scaling: at scale 1.0 on
				// 4:3 this gives 295 + 380 = 675 px.
				pagerLayoutParams.setMargins(ScreenHelper.getScaled(295) + pageViewerWidth, ScreenHelper.getScaled(85), 0, 0);
				pager.setSize(ScreenHelper.getScaled(70), ScreenHelper.screenHeight - ScreenHelper.getScaled(110));
				break;
			case RES16_9:
				pagerLayoutParams.setMargins(ScreenHelper.getScaled(405) + pageViewerWidth, ScreenHelper.getScaled(85), 0, 0);
				pager.setSize(ScreenHelper.getScaled(70), ScreenHelper.screenHeight - ScreenHelper.getScaled(110));
				break;
			}
		} else {
			// In vertical orientation the pager is a strip 50 scaled units wide along the right
			// edge.
			pagerLayoutParams.setMargins(ScreenHelper.screenWidth - ScreenHelper.getScaled(50), ScreenHelper.getScaled(70), 0, 0);
			pager.setSize(ScreenHelper.getScaled(50), ScreenHelper.screenHeight - ScreenHelper.getScaled(70));
		}
	}	

	public void setBackgroundImage(ImageView imageView, boolean isVisible) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// Anchors the image 310 scaled units from the right and bottom edges. INVISIBLE hides it
		// but keeps its space.
		layoutParams.setMargins(ScreenHelper.screenWidth - ScreenHelper.getScaled(310), ScreenHelper.screenHeight - ScreenHelper.getScaled(310), 0, 0);
		if (isVisible) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

}

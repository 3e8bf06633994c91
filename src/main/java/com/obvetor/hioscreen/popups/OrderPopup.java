/*
 * Builds a fixed-size window and fills it with order headers and lines for one order header.
 * initialize must run first, because it creates the title, the scrollable items container and the
 * PaintResults painter used by the other methods. setOrder then clears and refills the container.
 * hide empties the container and resets the painter so the next fill starts from a blank layout.
 * The close image calls back the registered listener.
 */
package com.obvetor.hioscreen.popups;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.component.ComponentCreator;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.painting.PaintResults;

import java.util.List;

// Popup showing the unserved lines of an order header, grouped by order, with a title and a close button
public class OrderPopup extends RelativeLayout {
	
	/**
	 * Window size in pixels, computed once in initialize from orientation and screen size;
	 * centerInScreen uses it too.
	 */
	private int WINDOW_WIDTH, WINDOW_HEIGHT;
	
	private TextView titleView;
	private RelativeLayout itemsLayout;
	private OrderPopupListener listener;
	
	private PaintResults paint;
	
	public OrderPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initialize(final MainActivity mainActivity) {
		int closeImage = R.drawable.close, topOffset = 0;
		
		// Landscape takes a third of the screen width and the full height less a border top and
		// bottom. Portrait takes its width from screenHeight and its height from screenWidth, each
		// less fixed offsets.
		if(Utils.isAndroidHorizontal(mainActivity)) {
			int borderOffset = Utils.pxToDp(65);
			WINDOW_WIDTH = (int)Utils.screenWidth / 3;	
			WINDOW_HEIGHT = (int)Utils.screenHeight - borderOffset * 2;	
		}
		else {
			// In portrait, 10 is added to the title label's size argument.
			topOffset = 10;
			int borderOffset = Utils.pxToDp(200);
			WINDOW_WIDTH = (int)Utils.screenHeight - Utils.pxToDp(300);
			WINDOW_HEIGHT = (int)Utils.screenWidth - borderOffset * 2;
		}
		
		// Window background
		ComponentCreator.addShape(0, 0, 0, WINDOW_WIDTH, WINDOW_HEIGHT, ResourcesCompat.getDrawable(mainActivity.getResources(), R.drawable.messagebox, null), mainActivity, this);
		
		titleView = ComponentCreator.addLabel(1, Utils.pxToDp(15), Utils.pxToDp(5), "", WINDOW_WIDTH, mainActivity, this, 35 + topOffset, Color.WHITE, Gravity.CENTER);
				
		ImageView closeButton = ComponentCreator.addImage(2, WINDOW_WIDTH - Utils.pxToDp(45), Utils.pxToDp(20), closeImage, mainActivity, this, !Utils.isAndroidHorizontal(mainActivity));
		// White divider under the title; its y offset of 65 is also the top of the scroll area
		// below.
		ComponentCreator.addLine(3, Utils.pxToDp(30), Utils.pxToDp(65), WINDOW_WIDTH - Utils.pxToDp(40), Utils.pxToDp(65), Color.WHITE, mainActivity, this);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close click does not hide the popup itself; the listener must do that.
				if(listener != null)
					listener.onClose();
			}
		});

		final ScrollView pickerScrollView = new ScrollView(mainActivity);
		
		// The scroll area starts just under the divider (65 plus a 3 gap) and stops 18 short of
		// the bottom; it is 40 narrower than the window.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WINDOW_WIDTH - Utils.pxToDp(40), WINDOW_HEIGHT - Utils.pxToDp(65) - Utils.pxToDp(18));
		lp.setMargins(Utils.pxToDp(30), Utils.pxToDp(65) + Utils.pxToDp(3), 0, 0);
		
		pickerScrollView.setLayoutParams(lp);
		addView(pickerScrollView);
	    
	    itemsLayout = new RelativeLayout(mainActivity);
	    // Full width and content-driven height, so the ScrollView scrolls once the painted rows
	    // grow taller than the area.
	    itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    
	    pickerScrollView.addView(itemsLayout);
		
	    paint = new PaintResults(mainActivity);
	    // PaintResults appears to track layout state across calls, so it is reset here and again
	    // in hide before each new fill.
	    paint.initializeLayout();
	}
	
	public void setOrderPopupListener(OrderPopupListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Rows are grouped by order number in the order the database returns the orders. An order with
	 * no unserved lines in this header gets neither a heading nor rows.
	 */
	public void setOrder(Hsc__ScreenOrderHeader receivedResult) {
		setTitle(receivedResult.getDescription());
		clearOptions();	
		
		List<Hsc__ScreenOrder> orders = Utils.getDB().get_All_Hsc__ScreenOrders();
		
		for(Hsc__ScreenOrder order : orders) {
			if (receivedResult.hasUnservedLinesWithOrder(order.getOrderNumber())) {
				paint.addHeader(order, receivedResult, true, itemsLayout);

				// Every line of the header with a matching order number is expanded, whatever its
				// served state, once the order has passed the unserved check.
				for (Hsc__ScreenOrderLine line : receivedResult.getLines()) {

					if (line.getOrder() == order.getOrderNumber()) {
						List<Hsc__ScreenOrderLine> mainLines = PaintResults.getPaintingsFromLine(line);
						
						for (int j = 0; j < mainLines.size(); j++) {
							Hsc__ScreenOrderLine mainOrder = mainLines.get(j);
							// The state is read from each painting's own visibleStates list at
							// that painting's position j in the expanded list.
							int visibleState = mainOrder.visibleStates.get(j);
							
							paint.addLine(mainOrder, visibleState, true, itemsLayout);
							
							// A modifier row is added only when the painting has modifiers.
							if (mainOrder.getModifiers().size() > 0) {
								paint.addModifier(mainOrder, visibleState, true, itemsLayout);
							}
						}
					}
				}
			}
		}
	}
	
	public void show() {
	    setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		// Rows are removed before hiding, so a later show without setOrder shows an empty list.
		itemsLayout.removeAllViews();
		
	    setVisibility(View.INVISIBLE);

	    paint.initializeLayout();
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void clearOptions() {
		itemsLayout.removeAllViews();
	}
	
	public void centerInScreen(DisplayMetrics metrics) {
		// Margins put the window's centre at the screen's centre: widthPixels 1920 and
		// WINDOW_WIDTH 640 give leftMargin 960 - 320 = 640. The popup's layout params must be
		// RelativeLayout.LayoutParams.
		int leftMargin = metrics.widthPixels / 2 - WINDOW_WIDTH / 2, 
			topMargin = metrics.heightPixels / 2 - WINDOW_HEIGHT / 2;
			((RelativeLayout.LayoutParams)OrderPopup.this.getLayoutParams()).setMargins(leftMargin, topMargin, 0, 0);
	}
}
